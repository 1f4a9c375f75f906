/*
 * Collects device identifiers and system details: phone identifiers through TelephonyManager,
 * build fields, system properties via a shell command, and a network interface hardware address.
 * Each lookup catches its own exceptions and returns a fallback ("", null or a fixed address
 * string) instead of failing, so callers must accept empty values.
 */
package app.util;

import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.speedtest.core.SpeedTestApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.NetworkInterface;

public class DeviceUtils {
    public static String getDeviceId() {
        String result = "";
        try {
            TelephonyManager tm = (TelephonyManager) SpeedTestApp.getAppContext().getSystemService("phone");
            if (tm != null) {
                try {
                    // Without READ_PHONE_STATE the method returns "" before reading the device ID.
                    if (androidx.core.app.ActivityCompat.checkSelfPermission(SpeedTestApp.getAppContext(), "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                        return "";
                    }
                    result = tm.getDeviceId();
                } catch (Exception e) {
                    e.printStackTrace();
                    return result;
                }
            }
            return result;
        } catch (Exception e2) {
            e2.printStackTrace();
            return "";
        }
    }

    public static String getSubscriberId() {
        String result = "";
        try {
            TelephonyManager tm = (TelephonyManager) SpeedTestApp.getAppContext().getSystemService("phone");
            // tm is not null-checked here; a null service causes an exception that the catch below
            // turns into "".
            if (androidx.core.app.ActivityCompat.checkSelfPermission(SpeedTestApp.getAppContext(), "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            String subscriberId = tm.getSubscriberId();
            // A null subscriber ID becomes "", so this path always returns a non-null string.
            if (subscriberId != null) {
                return subscriberId;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    // Reads a system property through the "getprop" shell command; null on failure
    public static String getSystemProperty(String propName) {
        BufferedReader br = null;
        String line;
        try {
            // Runs getprop and reads only the first line of its output. If there is no output
            // line, readLine gives null.
            Process process = Runtime.getRuntime().exec("getprop " + propName);
            br = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            line = br.readLine();
            br.close();
            process.destroy();
        } catch (Exception e) {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e2) {
                }
            }
            return null;
        } catch (Throwable th) {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e3) {
                }
            }
            throw th;
        }
        try {
            br.close();
        } catch (IOException e4) {
        }
        return line;
    }

    public static String getMacAddress() {
        StringBuffer strBuf = new StringBuffer();
        try {
            // Tries eth1 first, then wlan0. If neither interface exists, the fixed fallback string
            // is returned.
            NetworkInterface networkInterface = NetworkInterface.getByName("eth1");
            if (networkInterface == null) {
                networkInterface = NetworkInterface.getByName("wlan0");
            }
            if (networkInterface == null) {
                return "02:00:00:00:00:02";
            }
            byte[] address = networkInterface.getHardwareAddress();
            // Each byte becomes two uppercase hex digits plus a colon. For example, bytes
            // 0x0A,0xFF give "0A:FF:", and the trailing colon is removed below.
            for (byte hex : address) {
                strBuf.append(String.format("%02X:", new Object[]{Byte.valueOf(hex)}));
            }
            if (strBuf.length() > 0) {
                strBuf.deleteCharAt(strBuf.length() - 1);
            }
            return strBuf.toString();
        } catch (Exception e) {
            // Also reached when getHardwareAddress returns null, because the loop then throws.
            e.printStackTrace();
            return "02:00:00:00:00:02";
        }
    }

    public static String getMiuiVersionTime() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Only when Build.MANUFACTURER exactly matches the hard-coded name (case-sensitive) is the
        // property read; otherwise the result is "". getSystemProperty may still return null.
        return (TextUtils.isEmpty(manufacturer) || !manufacturer.equals("Xiaomi")) ? "" : getSystemProperty("ro.miui.version.code_time");
    }
}
