/*
 * Wraps WifiManager for one screen. The constructor registers a broadcast receiver, and the
 * register methods each store a single listener. The receiver sends each broadcast to the state,
 * connection or list callback. The list is rebuilt from scan results and saved configurations on
 * every scan or network change, and the last built list is kept so that an authentication failure
 * can pass it back. Connect, forget and disconnect find saved networks by their quoted SSID, and
 * release must be the last call.
 */
package com.zennora.cn.ui.wifi.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * WifiController over Android's WifiManager. Scan, state and connection broadcasts reach the
 * listeners until release.
 */
public class WifiHelper implements WifiController {

    private final Context context;
    private final WifiManager wifiManager;
    private WifiListListener listListener;
    private WifiStateListener stateListener;
    private WifiConnectListener connectListener;
    /**
     * Replaced rather than cleared by each rebuild, so a list already given to a listener is never
     * changed afterwards.
     */
    private List<WifiItem> items = new ArrayList<>();

    /**
     * Registered without a handler, so onReceive and every listener call run on the main thread.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                if (stateListener != null) {
                    // The extra is used directly as an index. The default, WIFI_STATE_UNKNOWN, is
                    // 4, which maps to UNKNOWN; 3 maps to ENABLED.
                    stateListener.onStateChanged(WifiState.values()[intent.getIntExtra(
                            WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)]);
                }
            } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
                // Only a rejected password counts as a failed connection.
                if (connectListener != null && intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1)
                        == WifiManager.ERROR_AUTHENTICATING) {
                    // The default of -1 never matches, so supplicant broadcasts without an error
                    // are ignored.
                    connectListener.onConnectFailed(true, items);
                }
            } else {
                // Scan broadcasts only rebuild the list. A missing NetworkInfo counts as
                // disconnected.
                if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action) && connectListener != null) {
                    NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    connectListener.onConnectChanged(info != null && info.isConnected());
                }
                // New scan results or a connection change: the list and its statuses are rebuilt.
                notifyList();
            }
        }
    };

    /**
     * A new manager for each caller, because each releases its own.
     */
    public static WifiController create(Context context) {
        return new WifiHelper(context);
    }

    private WifiHelper(Context context) {
        this.context = context;
        // The receiver stays bound to the given context, not the application one, until release.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        IntentFilter filter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        // Broadcasts can arrive before any listener is set; the null checks drop them.
        context.registerReceiver(receiver, filter);
    }

    @Override
    public String getConnectedSsid() {
        // getSSID wraps a text name in quotes, while ScanResult.SSID has none, so every quote is
        // removed before comparing. For example, "Home" becomes Home.
        String ssid = wifiManager.getConnectionInfo().getSSID();
        return ssid == null ? null : ssid.replace("\"", "");
    }

    /**
     * The results arrive with the scan broadcast.
     */
    @Override
    public void startScan() {
        wifiManager.startScan();
    }

    /**
     * Starts a scan, so the first list comes without waiting for the system's next one.
     */
    @Override
    public void registerListListener(WifiListListener listListener) {
        this.listListener = listListener;
        startScan();
    }

    @Override
    public void registerStateListener(WifiStateListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public void registerConnectListener(WifiConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    @Override
    public boolean enableWifi() {
        // The boolean only reports whether the request was accepted; the new state arrives later
        // through WIFI_STATE_CHANGED_ACTION.
        return wifiManager.setWifiEnabled(true);
    }

    @Override
    public boolean forget(WifiItem item) {
        WifiConfiguration config = findConfig(item.getSsid());
        // Gives false when no saved configuration matches.
        return config != null && wifiManager.removeNetwork(config.networkId);
    }

    /**
     * Disables the saved configuration, so the system does not join it again by itself; that
     * takes the network down when it is the connected one, and leaves any other alone.
     */
    @Override
    public boolean disconnect(WifiItem item) {
        WifiConfiguration config = findConfig(item.getSsid());
        return config != null && wifiManager.disableNetwork(config.networkId);
    }

    /**
     * A saved network is joined by its configuration, any other as an open network.
     */
    @Override
    public boolean connect(WifiItem item) {
        WifiConfiguration config = findConfig(item.getSsid());
        // If addNetwork fails it returns -1, which makes enable return false without trying to
        // connect.
        return enable(config != null ? config.networkId : wifiManager.addNetwork(newConfig(item, null)));
    }

    @Override
    public boolean connectWithPassword(WifiItem item, String pass) {
        // Never looks up a saved configuration, so the saved one is not reused.
        return enable(wifiManager.addNetwork(newConfig(item, pass)));
    }

    @Override
    public void release() {
        // unregisterReceiver throws on a receiver that is not registered, so release may run only
        // once.
        context.unregisterReceiver(receiver);
        listListener = null;
        stateListener = null;
        connectListener = null;
    }

    private boolean enable(int networkId) {
        // Passing true makes the system disable the other networks so that it tries this one.
        return networkId != -1 && wifiManager.enableNetwork(networkId, true);
    }

    /**
     * A null password gives an open configuration, any other a WPA one.
     */
    private WifiConfiguration newConfig(WifiItem item, String pass) {
        WifiConfiguration config = new WifiConfiguration();
        // A text SSID must be quoted in a configuration: Home is stored as "Home", which is the
        // form findConfig compares.
        config.SSID = "\"" + item.getSsid() + "\"";
        if (pass == null) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            // This branch sets only the quoted passphrase and sets no key-management bit.
            config.preSharedKey = "\"" + pass + "\"";
        }
        return config;
    }

    private WifiConfiguration findConfig(String ssid) {
        // A null list is treated as no saved networks.
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                // The comparison is exact and case-sensitive, and the first match wins among
                // duplicates.
                if (("\"" + ssid + "\"").equals(config.SSID)) {
                    return config;
                }
            }
        }
        return null;
    }

    private void notifyList() {
        // Without a list listener the results are not read, and items keeps the last list.
        if (listListener == null) {
            return;
        }
        // Read once, so every item is compared with the same connected name.
        String connectedSsid = getConnectedSsid();
        WifiItem connectedItem = null;
        items = new ArrayList<>();
        for (ScanResult result : wifiManager.getScanResults()) {
            // Two access points of one connected network are both marked connected, and the later
            // one becomes connectedItem.
            WifiItem item = new WifiItemImpl(result, findConfig(result.SSID), result.SSID.equals(connectedSsid));
            if (item.isConnected()) {
                connectedItem = item;
            }
            items.add(item);
        }
        // connectedItem is null when no result matches, including when nothing is connected.
        listListener.onWifiListChanged(connectedItem, items);
    }
}
