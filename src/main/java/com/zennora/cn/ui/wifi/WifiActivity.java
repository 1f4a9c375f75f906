/*
 * Screen that lists nearby Wi-Fi networks and lets the user act on one. initData gets a controller
 * from WifiHelper, registers this activity for list, connect and state callbacks, and attaches a
 * WifiAdapter to the RecyclerView. The first load and each pull-to-refresh show the spinner until
 * onWifiListChanged replaces the adapter's items and clears it. Tapping a row opens a dialog
 * chosen by the item's flags, and the dialog's buttons call back into the controller. onDestroy
 * releases the controller.
 */
package com.zennora.cn.ui.wifi;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.haw.cn.R;
import com.zennora.cn.base.BaseActivity;
import com.zennora.cn.ui.dialog.ConnectDialog;
import com.zennora.cn.ui.dialog.ConnectedDialog;
import com.zennora.cn.ui.dialog.NoPassDialog;
import com.zennora.cn.ui.dialog.SavedDialog;
import com.zennora.cn.ui.wifi.manager.WifiConnectListener;
import com.zennora.cn.ui.wifi.manager.WifiHelper;
import com.zennora.cn.ui.wifi.manager.WifiItem;
import com.zennora.cn.ui.wifi.manager.WifiListListener;
import com.zennora.cn.ui.wifi.manager.WifiController;
import com.zennora.cn.ui.wifi.manager.WifiState;
import com.zennora.cn.ui.wifi.manager.WifiStateListener;
import com.zennora.cn.util.Logger;
import com.zennora.cn.util.StringUtils;

import java.util.List;

/**
 * Wi-Fi switching screen. It receives scan lists, connection changes and state changes from
 * WifiController.
 */
public class WifiActivity extends BaseActivity implements WifiListListener, WifiConnectListener, WifiStateListener {

    private RecyclerView recyclerView;
    private WifiAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private ImageView backButton;
    private WifiController wifiManager;

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Branch order matters: an item that is both connected and saved gets the connected dialog,
     * and the password dialog is reached only for secured networks that are neither connected nor
     * saved.
     */
    private void showWifiDialog(final WifiItem item) {
        if (item.isConnected()) {
            new ConnectedDialog(getActivity())
                    .setContent(item.getSsid())
                    .setListener(this::reconnect)
                    .show();
        } else if (item.isSaved()) {
            // Saved networks get two actions: setConnectListener triggers connect and setListener
            // triggers disconnect, both on the same item.
            new SavedDialog(getActivity())
                    .setContent(item.getSsid())
                    .setConnectListener(() -> connect(item))
                    .setListener(() -> disconnect(item))
                    .show();
        } else if (!item.isSecured()) {
            new NoPassDialog(getActivity())
                    .setContent(item.getSsid())
                    .setListener(() -> connect(item))
                    .show();
        } else {
            // For secured networks that are not saved, the typed password is passed on through
            // connectWithPassword.
            new ConnectDialog(getActivity())
                    .setListener(password -> connectWithPassword(item, password))
                    .show();
        }
    }

    private void connectWithPassword(WifiItem item, String password) {
        wifiManager.connectWithPassword(item, password);
    }

    private void forget(WifiItem item) {
        wifiManager.forget(item);
    }

    private void disconnect(WifiItem item) {
        wifiManager.disconnect(item);
    }

    private void connect(WifiItem item) {
        wifiManager.connect(item);
    }

    /**
     * The connected dialog's action lands here, and it only asks the controller to enable Wi-Fi.
     */
    private void reconnect() {
        wifiManager.enableWifi();
    }

    /**
     * The spinner stays on until the next onWifiListChanged turns it off.
     */
    private void scanWifi() {
        refreshLayout.setRefreshing(true);
        wifiManager.startScan();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Shows loading at once, and the first list callback clears it. This needs refreshLayout,
        // which bindUI looks up.
        refreshLayout.setRefreshing(true);
        wifiManager = WifiHelper.create(getActivity());
        wifiManager.registerListListener(this);
        wifiManager.registerConnectListener(this);
        wifiManager.registerStateListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new WifiAdapter(this);
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this::scanWifi);
        backButton.setOnClickListener(this::onBackClick);
        adapter.setListener(new OnItemClickListener<WifiItem>() {
            @Override
            public void onItemClick(WifiItem item) {
                showWifiDialog(item);
            }
        });
    }


    @Override
    public void onWifiListChanged(WifiItem connectedItem, List<WifiItem> canConnectItems) {
        adapter.setItems(canConnectItems);
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onStateChanged(WifiState wifiState) {
        Logger.logError("onStateChanged==" + wifiState);
    }


    /**
     * Posts to the inherited mainHandler, so callbacks on any thread can use it. Null or empty
     * text shows nothing.
     */
    public void showToast(final String toast) {
        if (StringUtils.isEmptyOrNull(toast)) {
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(WifiActivity.this, toast, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onConnectChanged(boolean isConnected) {
        Logger.logError("onConnectChanged==" + isConnected);
    }

    /**
     * Shows the same password hint toast whatever value isFailed holds.
     */
    @Override
    public void onConnectFailed(boolean isFailed, List<WifiItem> canConnectItems) {
        showToast("连接失败，请确认您的密码是否正确！");
    }

    /**
     * initData uses the views looked up here, so this must have run before it.
     */
    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        recyclerView = findViewById(R.id.rc_wifi);
        refreshLayout = findViewById(R.id.refresh_layout);
        backButton = findViewById(R.id.left_back);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("切换WiFi");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wifi;
    }

    @Override
    protected void onDestroy() {
        // Releases the controller created in initData before the base class tears down.
        wifiManager.release();
        super.onDestroy();
    }
}
