/*
 * Tests the main activity's first-launch consent, its bottom-navigation tabs, and the settings
 * rows that open web pages. Consent is tracked by the first_launch boolean in the app_wifi
 * preferences. The privacy dialog shows while it is true, agreeing stores false so later launches
 * skip the dialog, and disagreeing exits with status 0 and leaves the flag unchanged. openTab
 * writes false first, so the tab tests never see the dialog.
 */
package com.zennora.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.haw.cn.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void loopback() throws IOException {
        Backend.shared();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("app_wifi", Context.MODE_PRIVATE);
    }

    private static DialogFragment privacyDialog(MainActivity activity) {
        // The dialog fragment is added through a transaction, so the looper is idled before the
        // lookup by tag; null means no dialog is showing.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("dialog_fragment");
    }

    @Test
    public void launchShowsTabsAndAsksConsentOnce() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Menu menu = ((BottomNavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertEquals(3, menu.size());
        assertEquals("首页", activity.getSupportActionBar().getTitle().toString());

        DialogFragment dialog = privacyDialog(activity);
        assertTrue(dialog.getDialog().isShowing());
        assertTrue(((TextView) dialog.getView().findViewById(R.id.privacy_content)).getText().toString().contains("《隐私政策》"));
        dialog.getView().findViewById(R.id.btn_agreen).performClick();
        assertFalse(prefs().getBoolean("first_launch", true));
        assertNull(privacyDialog(activity));

        // A new activity reads the stored false and must show no dialog.
        assertNull(privacyDialog(Robolectric.setupActivity(MainActivity.class)));
    }

    @Test
    public void disagreeExits() {
        DialogFragment dialog = privacyDialog(Robolectric.setupActivity(MainActivity.class));
        // A temporary SecurityManager catches the exit: it allows every permission check so the
        // test keeps running, and checkExit throws with the status, which the catch compares
        // against 0.
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.getView().findViewById(R.id.tv_disagreen).performClick();
            fail();
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Put back in finally so later tests run under the JVM's previous checks.
            System.setSecurityManager(old);
        }
        // Disagreeing must leave the flag at its default true, so consent is asked again at the
        // next launch.
        assertTrue(prefs().getBoolean("first_launch", true));
    }

    private static MainActivity openTab(int id) {
        // commit writes synchronously, so the value is stored before the activity reads it.
        prefs().edit().putBoolean("first_launch", false).commit();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(id);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void dashboardShowsItsText() {
        TextView text = openTab(R.id.navigation_dashboard).findViewById(R.id.text_dashboard);
        assertEquals("This is dashboard fragment", text.getText().toString());
    }

    @Test
    public void settingsRowsOpenTheirPages() {
        MainActivity activity = openTab(R.id.navigation_notifications);
        activity.findViewById(R.id.rl_user_agreement).performClick();
        assertEquals("https://docs.example/legal/terms_of_service.html",
                shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        activity.findViewById(R.id.rl_privacy).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();

        // The privacy intent is passed to a real WebViewActivity to check that its url extra is
        // the page its WebView loads.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("https://docs.example/legal/privacy.html",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertFalse(page.isFinishing());

        // With an empty url extra the page must finish right after setup.
        intent.putExtra("url", "");
        assertTrue(Robolectric.buildActivity(WebViewActivity.class, intent).setup().get().isFinishing());
    }
}
