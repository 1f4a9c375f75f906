/*
 * Checks what the speed-test SDK has already set up when Robolectric hands out the application.
 * The singleton must hold the application as its context, its phone-state listener must be the one
 * registered with the telephony service, and its receiver must be registered for connectivity
 * broadcasts. The test then empties the server's request queue and sends one connectivity
 * broadcast. It steps the main looper until two licence posts have arrived and the server list is
 * set, then checks the post body, the selected node and that the licence flag is still false.
 */
package cn.dalvetix.speedtest_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import java.util.concurrent.TimeUnit;

import app.sdk.SdkConfig;
import backend.Backend;

/**
 * The SDK as WifiApplication starts it when Robolectric creates the application, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedTestSdkTest {

    @BeforeClass
    public static void loopback() throws Exception {
        // Runs once before the tests, so the shared backend whose server is read below already
        // exists; it is declared to throw, and a failure here fails the whole class.
        Backend.shared();
    }

    @Test
    public void initListensFetchesNodesAndChecksTheLicence() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SpeedTestSdk sdk = SpeedTestSdk.instance;
        assertSame(app, SpeedTestSdk.appContext);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The null check matters because a null field would otherwise equal a null shadow
        // listener; identity then proves that the SDK's own object is the one registered.
        assertTrue(sdk.phoneStateListener != null && sdk.phoneStateListener == shadowOf(telephony).getListener());
        Intent connectivity = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        assertTrue(shadowOf(app).getReceiversForIntent(connectivity).contains(SpeedTestSdk.netReceiver));

        // Android hands the sticky connectivity broadcast to a receiver as it registers; that runs the licence check
        MockWebServer server = Backend.shared().server;
        // Zero-wait polls empty the queue, so only requests caused by the broadcast below are
        // counted.
        while (server.takeRequest(0, TimeUnit.SECONDS) != null) {
        }
        app.sendBroadcast(connectivity);
        String licence = "";
        // two licence posts: the reachability check, then the certification
        for (int step = 0, posts = 0; posts < 2 || sdk.serverLists == null; step++) {
            assertTrue("no licence check or server list", step < 150);
            ShadowLooper.idleMainLooper();
            RecordedRequest request = server.takeRequest(100, TimeUnit.MILLISECONDS);
            if (request != null && request.getPath().equals("/api/v2/sdk/app/check")) {
                licence = request.getBody().readUtf8();
                posts++;
            }
        }
        ShadowLooper.idleMainLooper();
        // The body of the last matching post is checked by prefix only, and the whole body is the
        // failure message.
        assertTrue(licence, licence.startsWith("app_id=YOUR_APP_ID&key=YOUR_APP_KEY&"));
        assertEquals("郑州电信", sdk.selectedServer.getSponsor());
        assertFalse(SdkConfig.sdkKeyLegal);
    }
}
