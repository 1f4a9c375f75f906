/*
 * Pairs a connection flag with the network type; both fields are public and mutable.
 */
package app.speedtest.model;

import app.speedtest.core.NetworkContract;

public class NetworkState {
    public boolean connected;
    public NetworkContract.NetworkType networkType;

    public NetworkState(boolean connected, NetworkContract.NetworkType networkType) {
        this.connected = connected;
        this.networkType = networkType;
    }
}
