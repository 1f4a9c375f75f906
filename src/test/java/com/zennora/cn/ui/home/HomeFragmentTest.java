/*
 * Tests the home tab of MainActivity: the Wi-Fi name or connect prompt, the permission request and
 * its refusal toast, the card that opens the Wi-Fi list, and the safety check run on the connected
 * network. Each test first stores first_launch as false, so the consent dialog never covers the
 * screen. launch builds the activity and idles the main looper so posted work has run. connectWifi
 * sets the shadow connectivity, the Wi-Fi connection info and the scan results together, so every
 * reader sees the same network.
 */
package com.zennora.cn.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.haw.cn.R;
import com.zennora.cn.MainActivity;
import com.zennora.cn.ui.safedetection.ReviewSafetyDetectActivity;
import com.zennora.cn.ui.wifi.WifiActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * JUnit creates a new instance for each test, so this field always holds the current test's
     * application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void loopback() throws IOException {
        Backend.shared();
    }

    @Before
    public void noConsentDialog() {
        app.getSharedPreferences("app_wifi", Context.MODE_PRIVATE).edit().putBoolean("first_launch", false).commit();
    }

    /** Wi-Fi as the active network, joined to ssid, which is also the one scan result. */
    private void connectWifi(String ssid) {
        // The active network is Wi-Fi type, connected and available, so connectivity checks report
        // Wi-Fi.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifiManager).setConnectionInfo(info);
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.capabilities = "[WPA2-PSK-CCMP][ESS]";
        shadowOf(wifiManager).setScanResults(Collections.singletonList(result));
    }

    private static MainActivity launch() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String wifiName(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_wifi_name)).getText().toString();
    }

    @Test
    public void showsConnectedNameOrPrompt() {
        // Before any Wi-Fi is set up, the home tab must show the connect prompt string.
        assertEquals(app.getString(R.string.please_connect_wifi), wifiName(launch()));
        connectWifi("Home-AP");
        // Scan results are emptied after connecting, so the shown name must come from the
        // connection info alone.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.emptyList());
        assertEquals("Home-AP", wifiName(launch()));
    }

    @Test
    public void asksForPermissionsAndToastsWhenRefused() {
        // Set before launch, so the rationale flag for fine location is already true when the
        // activity asks for permissions.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        MainActivity activity = launch();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));

        // Every requested permission is refused by filling the array with PERMISSION_DENIED,
        // instead of the zero-filled array that means granted.
        int[] refused = new int[request.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未授权权限，部分功能不能使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cardTapOpensWifiListAfterFlip() {
        MainActivity activity = launch();
        // Back from another tab rebuilds the home view; the card still flips once per interval.
        activity.findViewById(R.id.navigation_notifications).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        View card = activity.findViewById(R.id.fl_parent_wifi);
        // The rebuilt card must start disabled and become tappable after 5 s of looper time.
        assertFalse(card.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(card.isEnabled());
        card.performClick();
        assertEquals(WifiActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void safetyCheckNeedsWifiAndEndsOnResult() {
        MainActivity activity = launch();
        activity.findViewById(R.id.tv_home_safe_inspection).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without Wi-Fi the tap only shows a toast and starts nothing.
        assertEquals("请先连接wifi", ShadowToast.getTextOfLatestToast());

        connectWifi("Home-AP");
        // Launched again after connectWifi so the home tab reads the connected state.
        activity = launch();
        activity.findViewById(R.id.tv_home_safe_inspection).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ReviewSafetyDetectActivity check = Robolectric.buildActivity(ReviewSafetyDetectActivity.class, intent).setup().get();
        assertEquals("Home-AP", ((TextView) check.findViewById(R.id.tv_wifi_name)).getText().toString());
        // 16 s of looper time lets the rows finish; row 5 must show the success icon, and the top
        // panel must hide as the result panel shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));

        RecyclerView rows = check.findViewById(R.id.rv_detect_list);
        ImageView lastIcon = rows.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.iv_detect_status);
        assertEquals(R.mipmap.detection_success_blue, shadowOf(lastIcon.getDrawable()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, check.findViewById(R.id.rl_top).getVisibility());
        assertEquals(View.VISIBLE, check.findViewById(R.id.ll_safe_result).getVisibility());

        // a finished row bound again shows its result and does not run the check again
        rows.getAdapter().notifyItemChanged(0);
        // A rotation of 0 after 200 ms shows the rebound row does not spin again, and it keeps the
        // success icon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ImageView firstIcon = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_detect_status);
        assertEquals(0f, firstIcon.getRotation(), 0);
        assertEquals(R.mipmap.detection_success_blue, shadowOf(firstIcon.getDrawable()).getCreatedFromResId());
    }
}
