/*
 * Drives WifiActivity under Robolectric against a shadowed WifiManager. setUp fakes four scan
 * results, saves one network, reports another as connected, then launches the activity and drains
 * the main looper. The tests read the RecyclerView rows, tap them to open a dialog and press its
 * buttons, then check the shadow's saved and enabled state.
 */
package com.zennora.cn.ui.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.haw.cn.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.util.Arrays;

import backend.Backend;

/**
 * Connected Home-AP, saved Office, open Cafe and secured Lab, in that order.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiActivityTest {
    private WifiManager wifiManager;
    private int officeId;
    private WifiActivity activity;

    @BeforeClass
    public static void loopback() throws IOException {
        // Starts the shared local server once per class loader and points the speedtest system
        // properties at it, before setUp creates any activity.
        Backend.shared();
    }

    private static ScanResult scan(String ssid, String capabilities) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.capabilities = capabilities;
        return result;
    }

    @Before
    public void setUp() {
        wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifiManager).setScanResults(Arrays.asList(scan("Home-AP", "[WPA2-PSK-CCMP]"),
                scan("Office", "[WPA2-PSK-CCMP]"), scan("Cafe", "[ESS]"), scan("Lab", "[WPA2-PSK-CCMP]")));
        WifiConfiguration office = new WifiConfiguration();
        // Saved SSIDs are wrapped in double quotes, as WifiManager stores them; the id kept here
        // is the one the Office confirm must enable.
        office.SSID = "\"Office\"";
        officeId = wifiManager.addNetwork(office);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home-AP");
        shadowOf(wifiManager).setConnectionInfo(info);
        activity = Robolectric.setupActivity(WifiActivity.class);
        // Runs the work the activity posted while starting, so the rows and refresh state the
        // tests read are settled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        // A holder exists only for a row already laid out; for any other position the holder is
        // null and this throws.
        return ((RecyclerView) activity.findViewById(R.id.rc_wifi)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row, then the dialog's view. */
    private Dialog tap(int position, int viewId) {
        row(position).performClick();
        // Takes the newest dialog without a looper pass, so the row click must show its dialog at
        // once.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(viewId).performClick();
        return dialog;
    }

    @Test
    public void listsScannedNetworksWithStatus() {
        // Loading has ended, and all four scanned networks are listed.
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.refresh_layout)).isRefreshing());
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.rc_wifi)).getAdapter().getItemCount());
        TextView status = row(0).findViewById(R.id.tv_connect_status);
        assertEquals("已连接", status.getText().toString());
        status = row(1).findViewById(R.id.tv_connect_status);
        assertEquals("已保存", status.getText().toString());
        assertEquals(View.GONE, row(2).findViewById(R.id.tv_connect_status).getVisibility());
        assertEquals("Cafe", ((TextView) row(2).findViewById(R.id.tv_name)).getText().toString());

        activity.findViewById(R.id.left_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dialogActionsReachWifiManager() {
        wifiManager.setWifiEnabled(false);
        // Wi-Fi is off, so the connected row's dialog turns it on; the looper pass lays the dialog
        // out for the width check.
        row(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View root = ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // The dialog content is 280 dp wide in pixels, rounded: at density 2.0 that is 560.
        assertEquals(Math.round(280 * activity.getResources().getDisplayMetrics().density), root.getWidth());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(wifiManager.isWifiEnabled());

        tap(1, R.id.tv_confirm);
        // Confirm on the saved Office row enables the id that addNetwork returned in setUp.
        assertEquals(officeId, (int) shadowOf(wifiManager).getLastEnabledNetwork().first);
        tap(1, R.id.tv_cancel);
        assertFalse(shadowOf(wifiManager).isNetworkEnabled(officeId));

        tap(2, R.id.tv_confirm);
        // Cafe had no saved entry, so its id is known only from the last network the confirm
        // enabled.
        int cafeId = shadowOf(wifiManager).getLastEnabledNetwork().first;
        assertEquals("\"Cafe\"", shadowOf(wifiManager).getWifiConfiguration(cafeId).SSID);

        row(3).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_password)).setText("secret");
        dialog.findViewById(R.id.tv_confirm).performClick();
        // The last enabled network is the one the Lab confirm added; its SSID and typed password
        // are both stored quoted, and the dialog must close.
        WifiConfiguration lab = shadowOf(wifiManager).getWifiConfiguration(shadowOf(wifiManager).getLastEnabledNetwork().first);
        assertEquals("\"Lab\"", lab.SSID);
        assertEquals("\"secret\"", lab.preSharedKey);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rejectedPasswordShowsToast() {
        // The looper pass below delivers this supplicant error to the activity's receiver before
        // the toast is read.
        activity.sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("连接失败，请确认您的密码是否正确！", ShadowToast.getTextOfLatestToast());
    }
}
