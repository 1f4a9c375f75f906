/*
 * Translates a network type into the matching SdkResources.Network constant. NETWORK_NONE,
 * NETWORK_UNKNOWN and any value without its own case all map to NETWORK_UNKNOWN.
 */
package app.signal;

import app.speedtest.core.NetworkContract.NetworkType;
import cn.dalvetix.speedtest_sdk.SdkResources;

public class SignalLevelMapper {

    /**
     * A null networkType makes the switch throw NullPointerException before any case is checked.
     */
    public static int toSignalGrade(NetworkType networkType) {
        switch (networkType) {
            case NETWORK_2G:
                return SdkResources.Network.NETWORK_2G;
            case NETWORK_3G:
                return SdkResources.Network.NETWORK_3G;
            case NETWORK_4G:
                return SdkResources.Network.NETWORK_4G;
            case NETWORK_5G:
                return SdkResources.Network.NETWORK_5G;
            case NETWORK_ETHERNET:
                return SdkResources.Network.NETWORK_ETHERNET;
            case NETWORK_WIFI:
                return SdkResources.Network.NETWORK_WIFI;
            case NETWORK_NONE:
            case NETWORK_UNKNOWN:
            default:
                return SdkResources.Network.NETWORK_UNKNOWN;
        }
    }
}
