/*
 * Drives the SDK's speed-test fragment inside SpeedTestActivity from end to end. Each test builds
 * the activity, waits until the node's sponsor shows, then taps views or sends broadcasts and
 * polls the fragment's fields. Shared state is reset around every test: the RxJava computation
 * scheduler is replaced by one TestScheduler, and SdkConfig's key flag, permission list and count
 * flag are set to a closed gate before and after. This way no test inherits another's gate.
 * Waiting goes through until, which moves both clocks, and received, which polls the server's
 * request queue.
 */
package cn.dalvetix.speedtest_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrevia.speedtest_api.http.bean.ServerListsBean;
import com.dalrevia.speedtest_widget.DashboardView;
import com.zennora.cn.ui.speedtest.SpeedTestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.sdk.SdkConfig;
import backend.Backend;
import cn.dalvetix.speedtest_sdk.testnode.ChangeTestNodeActivity;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * The speed-test screen as the app hosts it (SpeedTestActivity), against the backend stand-in. The main looper and
 * RxJava's computation scheduler (the 100 ms samples and the 15 s phases) run on test time; HTTP runs for real on
 * loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedtestFragmentTest {

    /**
     * Returned for every computation scheduler by the hook set in passedNothing, so timed Rx work
     * only moves when until or a test advances it.
     */
    private final TestScheduler clock = new TestScheduler();
    /**
     * Kept so close can pause, stop and destroy the activity; it stays null in tests that never
     * build one.
     */
    private ActivityController<SpeedTestActivity> host;
    private SpeedtestFragment fragment;

    @BeforeClass
    public static void loopback() throws Exception {
        Backend.shared();
    }

    @Before
    public void passedNothing() {
        // Set before the activity is built, because a scheduler obtained before the hook is
        // installed stays on real time.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // Closed gate: no valid key and no permissions, but a count still left, so each test opens
        // only what it needs through passGate.
        SdkConfig.sdkKeyLegal = false;
        SdkConfig.permissions = Arrays.asList();
        SdkConfig.hasSpeedTestCount = true;
    }

    @After
    public void close() {
        if (host != null) {
            host.pause().stop().destroy();
        }
        // Puts the default schedulers back so later classes in the same sandbox run on real time.
        RxJavaPlugins.reset();
        // the gate as a new process has it, for the classes that share this sandbox
        SdkConfig.sdkKeyLegal = false;
        SdkConfig.permissions = Arrays.asList();
        SdkConfig.hasSpeedTestCount = true;
    }

    /** Runs the main looper and the Rx clock 100 ms a step (background threads meanwhile work) until done holds. */
    private void until(String what, BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each step, so one that already holds costs nothing; 1500
        // steps of 100 ms allow 150 s of test time.
        for (int step = 0; !done.getAsBoolean(); step++) {
            assertTrue("timed out waiting for " + what, step < 1500);
            clock.advanceTimeBy(100, TimeUnit.MILLISECONDS);
            // Both clocks move by the same 100 ms so Rx timers and main-looper delays stay in
            // step, and the 20 ms sleep gives the loopback HTTP threads real time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private void loadScreen() throws InterruptedException {
        host = Robolectric.buildActivity(SpeedTestActivity.class).setup();
        fragment = (SpeedtestFragment) host.get().getSupportFragmentManager()
                .findFragmentById(com.haw.cn.R.id.speedtest_fragment);
        // Every test that calls this starts with this node's sponsor on screen.
        until("the node", () -> "郑州电信".contentEquals(fragment.sponsorView.getText()));
    }

    private void passGate(String... permissions) {
        // The gate stays open with these permission names until close resets it.
        SdkConfig.sdkKeyLegal = true;
        SdkConfig.permissions = Arrays.asList(permissions);
    }

    @Test
    public void loadShowsNearestNodeAndLocation() throws Exception {
        loadScreen();
        assertEquals("郑州-电信", fragment.locationView.getText().toString());
        assertEquals("China电信", fragment.networkLabel.getText().toString());
        assertEquals(View.VISIBLE, fragment.networkIcon.getVisibility());
        assertEquals(View.INVISIBLE, fragment.downloadProgress.getVisibility());
    }

    @Test
    public void failedNodeRequestOffersRetry() throws Exception {
        Backend backend = Backend.shared();
        backend.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the path containing /hello fails with 500; every other request still goes
                // to the backend's own dispatch.
                return request.getPath().contains("/hello") ? new MockResponse().setResponseCode(500) : backend.dispatch(request);
            }
        });
        try {
            host = Robolectric.buildActivity(SpeedTestActivity.class).setup();
            until("the retry dialog", () -> host.get().getSupportFragmentManager().findFragmentByTag("request_error_dialog") != null);
        } finally {
            // Restored in finally, even after a timeout, because every test and class shares this
            // server.
            backend.server.setDispatcher(backend);
        }
    }

    @Test
    public void startTapStopsAtLicenceAndNetwork() throws Exception {
        loadScreen();
        // With the gate still closed from passedNothing, the tap only shows the network error
        // panel and starts no test.
        fragment.startButton.performClick();
        assertEquals(View.VISIBLE, fragment.networkErrorPanel.getVisibility());
        assertEquals(View.GONE, fragment.errorLayout.getVisibility());
        assertFalse(fragment.testRunning);

        passGate("speedtest", "speedtest_func");
        SdkConfig.hasSpeedTestCount = false; // as a licence answer with code 40603 leaves it
        fragment.startButton.performClick();
        assertEquals("抱歉，您购买的测速次数已用完", ShadowToast.getTextOfLatestToast());
        assertFalse(fragment.testRunning);

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the tap must be refused; the error dialog arrives through a
        // fragment transaction, hence the looper idle before it is looked up.
        shadowOf(cm).setActiveNetworkInfo(null);
        fragment.startButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fragment.testRunning);
        assertNotNull(host.get().getSupportFragmentManager().findFragmentByTag("net_work_error_dialog"));
    }

    /** Waits for the backend to get a request whose path starts with prefix, running the screen meanwhile. */
    private void received(String prefix) throws Exception {
        // Requests that don't match are taken and thrown away; about 150 polls of up to 100 ms
        // each bound the wait near 15 s.
        for (int step = 0; ; step++) {
            RecordedRequest request = Backend.shared().server.takeRequest(100, TimeUnit.MILLISECONDS);
            if (request != null && request.getPath().startsWith(prefix)) {
                return;
            }
            assertTrue("no request to " + prefix, step < 150);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Forgets the requests that the backend got so far. */
    private void dropReceived() throws Exception {
        // Returns as soon as a zero-wait poll finds the queue empty.
        while (Backend.shared().server.takeRequest(0, TimeUnit.SECONDS) != null) {
        }
    }

    @Test
    public void permissionAnswerUploadsDeviceRecord() throws Exception {
        loadScreen();
        ShadowActivity.PermissionsRequest asked = shadowOf(host.get()).getLastRequestedPermission();
        // Requests from loading are dropped so received below can only match an upload caused by
        // the permission answer.
        dropReceived();
        // all granted (PERMISSION_GRANTED is 0)
        host.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        received("/api/v2/user-device/record");
    }

    @Test
    public void connectivityBroadcastsSetTheScreenAndSendTheCheck() throws Exception {
        loadScreen();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // Emptied so the first received below matches the check sent for the lost network, and the
        // second the one sent when it returns.
        dropReceived();
        shadowOf(cm).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(change);
        until("the network hint", () -> fragment.hintText.getVisibility() == View.VISIBLE);
        assertEquals(SpeedtestFragment.TestState.ERROR_NET, fragment.state);
        received("/api/v2/sdk/app/isRequestSdkAppSuccess");

        // The NetworkInfo saved before going offline is put back, restoring the connected state
        // the screen loaded with.
        shadowOf(cm).setActiveNetworkInfo(online);
        RuntimeEnvironment.getApplication().sendBroadcast(change);
        until("the start view", () -> fragment.hintText.getVisibility() == View.GONE);
        received("/api/v2/sdk/app/isRequestSdkAppSuccess");
    }

    @Test
    public void fullTestBehindGateShowsAndStoresResults() throws Exception {
        loadScreen();
        passGate("speedtest", "data");
        fragment.startButton.performClick();
        // The flag is already set by the click itself, before either clock moves.
        assertTrue(fragment.testRunning);
        // Every phase runs on test time, so the whole test finishes within until's 150 s limit.
        until("the stored result", () -> fragment.state == SpeedtestFragment.TestState.FINISH);

        assertTrue(fragment.pingValue.getText().toString().matches("\\d+"));
        assertTrue(fragment.jitterValue.getText().toString().matches("\\d+"));
        assertTrue(fragment.downloadValue.getText().toString().matches("[\\d.]+"));
        assertTrue(fragment.uploadValue.getText().toString().matches("[\\d.]+"));
        assertTrue(fragment.packetLossValue.getText().toString().matches("\\d+"));
        assertTrue(fragment.downloadGraph.isComplete() && fragment.uploadGraph.isComplete());
        // The shadow application records sent broadcasts; one must carry the SDK action and a
        // download extra.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(intent -> "cn.dalvetix.sdk".equals(intent.getAction()) && intent.hasExtra("download")));
    }

    @Test
    public void stopDuringDownloadGoesBackToIdle() throws Exception {
        loadScreen();
        passGate("speedtest");
        fragment.startButton.performClick();
        // Also waits for the wave animator, so the stop tap lands while the download animation
        // runs.
        until("the download", () -> fragment.state == SpeedtestFragment.TestState.DOWNLOAD
                && fragment.waveView.animator != null);
        fragment.refreshButton.performClick();
        until("the idle screen", () -> !fragment.testRunning && fragment.state == SpeedtestFragment.TestState.READY);
        // Jumps past a 15 s phase and idles 2 s, so any timer left by the stopped run would fire
        // here; the asserts below require the idle screen to stay unchanged.
        clock.advanceTimeBy(20, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(SpeedtestFragment.TestState.READY, fragment.state);
        assertEquals(View.GONE, fragment.refreshButton.getVisibility());
        assertEquals(View.INVISIBLE, fragment.dashboard.getVisibility());
        assertTrue(fragment.startButton.isEnabled());
        assertEquals("-", fragment.pingValue.getText().toString());
    }

    @Test
    public void gaugeTakesANewTargetFromWhereTheNeedleStands() throws Exception {
        loadScreen();
        DashboardView dashboard = fragment.dashboard;
        // Idling 2 s after setPercent(100) lets the needle settle at 100 before the new target is
        // set.
        dashboard.setPercent(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        boolean[] ended = {false};
        // setPercent(0) right after the animation starts must not fire its end callback, and
        // lastValue must still read the 100 the needle stood at.
        dashboard.animateToPercent(dashboard.speedScale.getMaxValue(), () -> ended[0] = true);
        dashboard.setPercent(0);
        assertFalse(ended[0]);
        assertEquals(100, dashboard.lastValue, 0);
    }

    private ChangeTestNodeActivity openChooser() {
        fragment.sponsorView.performClick();
        // peek leaves the started intent queued; pick later takes it with
        // getNextStartedActivityForResult to hand the result back to the host.
        ShadowActivity.IntentForResult started = shadowOf(host.get()).peekNextStartedActivityForResult();
        return Robolectric.buildActivity(ChangeTestNodeActivity.class, started.intent).setup().get();
    }

    private void pick(ChangeTestNodeActivity chooser, View row) throws Exception {
        row.performClick();
        // A row tap must finish the chooser with RESULT_OK, and its result intent is delivered to
        // the host as the answer to the intent that opened the chooser.
        assertTrue(chooser.isFinishing());
        Intent result = shadowOf(chooser).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        shadowOf(host.get()).receiveResult(shadowOf(host.get()).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, result);
    }

    @Test
    public void nodeChooserListsSearchesPicksAndPages() throws Exception {
        loadScreen();
        passGate("speedtest", "node");
        ChangeTestNodeActivity chooser = openChooser();
        // The first page holds 10 nodes; scrolling to position 10 below loads the next page,
        // bringing the list to 12.
        assertEquals(10, chooser.nodeList.size());
        chooser.searchEt.setText("北京");
        chooser.searchBtn.performClick();
        until("the search", () -> chooser.searchNodeList.size() == 2);
        assertEquals(View.VISIBLE, chooser.searchList.getVisibility());
        chooser.searchEt.setText("拉萨");
        chooser.searchBtn.performClick();
        until("the empty search", () -> chooser.emptyLl.getVisibility() == View.VISIBLE);
        // Extra looper time lets the search list lay out its now-empty contents before its
        // children are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, chooser.searchList.getChildCount());

        chooser.searchEt.setText("");
        chooser.nodesList.scrollToPosition(10);
        until("the next page", () -> chooser.nodeList.size() == 12);

        chooser.nodesList.scrollToPosition(11);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 11 is only bound after the scroll and a looper idle, so only then can its view
        // holder be found.
        RecyclerView.ViewHolder row = chooser.nodesList.findViewHolderForAdapterPosition(11);
        String sponsor = chooser.nodeList.get(11).getSponsor();
        pick(chooser, row.itemView);
        assertEquals(sponsor, fragment.sponsorView.getText().toString());
        File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "_select_speednode_cache_file.cache");
        // Polled, since the saved file may appear only after the pick returns.
        until("the saved node", () -> saved.exists() && read(saved).contains(sponsor));

        ChangeTestNodeActivity quick = openChooser();
        ServerListsBean first = quick.nodeList.get(0);
        // The quick-test button must pick the first node, which differs from the row 11 sponsor,
        // so the sponsor text has to change.
        pick(quick, quick.quickTestTv);
        assertEquals(first.getSponsor(), fragment.sponsorView.getText().toString());
        assertNotEquals(sponsor, first.getSponsor());
    }

    /**
     * Returns empty text while the file is missing or unreadable, which keeps the polling
     * condition false instead of throwing.
     */
    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
