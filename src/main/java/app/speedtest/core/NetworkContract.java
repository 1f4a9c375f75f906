/*
 * Classifies the device's current connection and answers whether a network can be used. Every
 * method goes through getActiveNetworkInfo, which returns null for a null context, so callers fall
 * back to NETWORK_NONE or false instead of crashing. getNetworkType first checks the connection
 * state, then the transport type, and only for mobile transports grades the radio subtype into a
 * generation.
 */
package app.speedtest.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Reads the active network. isConnected and isNetworkAvailable take no context and use
 * SpeedTestApp.appContext, so both report false until SpeedTestApp.init has run.
 */
public class NetworkContract {

    /**
     * label is the text sent as the "network" field of a result.
     */
    public enum NetworkType {
        NETWORK_2G("2G"),
        NETWORK_3G("3G"),
        NETWORK_4G("4G"),
        NETWORK_5G("5G"),
        NETWORK_ETHERNET("ethernet"),
        NETWORK_WIFI("wifi"),
        NETWORK_NONE("none"),
        NETWORK_UNKNOWN("unknown");

        public String label;

        NetworkType(String label) {
            this.label = label;
        }
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        // getActiveNetworkInfo can itself return null when no network is active; callers treat
        // that as no connection.
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    /**
     * Mobile networks are graded by their subtype, e.g. LTE gives NETWORK_4G and NR NETWORK_5G.
     */
    public static NetworkType getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network that is present but still connecting or already disconnected counts as
        // NETWORK_NONE, the same as having none.
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.NETWORK_WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.NETWORK_ETHERNET;
            case ConnectivityManager.TYPE_MOBILE:
                // Only mobile falls through to the subtype switch; every other transport, e.g.
                // Bluetooth or VPN, has already returned NETWORK_UNKNOWN.
                break;
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NetworkType.NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NetworkType.NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN is graded together with LTE as 4G.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NetworkType.NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkType.NETWORK_5G;
            // Unlisted subtypes, including NETWORK_TYPE_UNKNOWN, give NETWORK_UNKNOWN, so a
            // connected mobile network is never reported as NETWORK_NONE here.
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }

    public static boolean isConnected() {
        NetworkInfo info = getActiveNetworkInfo(SpeedTestApp.getAppContext());
        // True only while connected, which isNetworkAvailable does not require: available means a
        // connection is possible, so it can be true before one is made.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetworkInfo(SpeedTestApp.getAppContext());
        return info != null && info.isAvailable();
    }
}
