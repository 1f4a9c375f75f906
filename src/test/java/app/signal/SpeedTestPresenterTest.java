/*
 * Drives SpeedTestPresenter against the shared Backend server through a dynamic-proxy view. Every
 * view call except getContext is recorded by method name, and await pumps the Robolectric main
 * looper until a named call appears. The tests cover the licence refusal at attach, server
 * selection with a fallback to the cached list, the three ping paths, the device record, the
 * transfer rates, and the rule that only the last estimates reach the stored record. requests
 * drains the server's queue, so each read sees only what arrived since the previous drain.
 */
package app.signal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import app.callback.ResultCallback;
import app.callback.Task;
import app.network.ApiClient;
import app.sdk.SdkConfig;
import app.serverlist.SpeedTestController;
import app.serverlist.SpeedTester;
import app.serverlist.SpeedUnits;

import com.dalrevia.bus.EventBus;
import com.dalrevia.ping.event.SpeedEvent;
import com.dalrevia.speedtest_api.http.bean.LocationInfoBean;
import com.dalrevia.speedtest_api.http.bean.ServerListsBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Proxy;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import backend.Backend;

/**
 * The presenter against the backend stand-in, through a view that records the last arguments of
 * each call it gets.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedTestPresenterTest {
    /**
     * Static because loopback fetches it once for every test.
     */
    private static Backend backend;
    /**
     * Concurrent because the presenter's threads write while the test thread polls. A repeated
     * call overwrites the earlier entry, so only its last arguments remain.
     */
    private final Map<String, Object[]> calls = new ConcurrentHashMap<>();
    /**
     * Every attached presenter, including the offline one, so that detach releases each view.
     */
    private final List<SpeedTestPresenter> presenters = new ArrayList<>();
    private final ResultCallback<ServerListsBean, LocationInfoBean> reported = (server, location) -> calls.put("onResult", new Object[]{server, location});
    /**
     * No test awaits this entry, so a failure shows up as a timeout waiting for onResult.
     */
    private final Task failed = () -> calls.put("failed", new Object[0]);

    @BeforeClass
    public static void loopback() throws Exception {
        backend = Backend.shared();
    }

    @After
    public void detach() {
        presenters.forEach(SpeedTestPresenter::detachView);
    }

    private SpeedTestPresenter attach() {
        SpeedTestPresenter presenter = new SpeedTestPresenter();
        presenter.attachView((SpeedTestContract.SpeedTestView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SpeedTestContract.SpeedTestView.class}, (proxy, method, args) -> {
                    // getContext gets the Robolectric application and is not recorded. Every other
                    // method returns null, which fits only void or reference-returning view
                    // methods.
                    if (method.getName().equals("getContext")) {
                        return RuntimeEnvironment.getApplication();
                    }
                    // A call without arguments arrives with null args and is stored as an empty
                    // array, so indexing stays safe.
                    calls.put(method.getName(), args == null ? new Object[0] : args);
                    return null;
                }));
        presenters.add(presenter);
        return presenter;
    }

    /** Runs the main looper until the view got the call, for at most the seconds given. */
    private Object[] await(String call, int seconds) throws InterruptedException {
        // The deadline is checked before each round, so a missing call fails with the names that
        // did arrive. With 20 seconds there are at most a thousand 20 ms sleeps.
        for (long end = System.currentTimeMillis() + seconds * 1000L; !calls.containsKey(call); Thread.sleep(20)) {
            assertTrue("no " + call + " in " + calls.keySet(), System.currentTimeMillis() < end);
            // Runs the tasks posted to the main looper, here on the test thread.
            ShadowLooper.idleMainLooper();
        }
        return calls.get(call);
    }

    /** The requests that the backend got since the last call whose path starts with prefix, with their bodies. */
    private static String requests(String prefix) throws Exception {
        StringBuilder seen = new StringBuilder();
        // Each take waits 200 ms, so the loop ends after a quiet 200 ms. Requests that do not
        // match are still consumed.
        for (RecordedRequest r; (r = backend.server.takeRequest(200, TimeUnit.MILLISECONDS)) != null; ) {
            if (r.getPath().startsWith(prefix)) {
                // The body is URL-decoded, so form fields such as nodes=[101, can be matched as
                // plain text.
                seen.append(r.getPath()).append(' ').append(URLDecoder.decode(r.getBody().readUtf8(), "UTF-8")).append('\n');
            }
        }
        return seen.toString();
    }

    @Test
    public void refusedLicenceShowsKeyInvalidAndKeepsTheGateShut() throws Exception {
        attach();
        // attach alone, with the backend's default check answer, must lead to showKeyInvalid.
        await("showKeyInvalid", 20);
        assertFalse(SdkConfig.sdkKeyLegal);
    }

    @Test
    public void requestServerReportsNodeAndLocationThenFallsBackToTheCachedList() throws Exception {
        SpeedTestPresenter presenter = attach();
        presenter.requestServer(reported, failed, 2);
        Object[] result = await("onResult", 20);
        assertEquals(101, ((ServerListsBean) result[0]).getId());
        assertEquals(34.75, ((LocationInfoBean) result[1]).getLat(), 1e-9);
        assertEquals(10, presenter.serverList.size());

        calls.clear();
        // Both the property and ApiClient.instance are saved so that finally restores them, and
        // later tests get the online client back.
        String nodes = System.getProperty("speedtest.nodes.url");
        ApiClient online = ApiClient.instance;
        // Connections to loopback port 1 are refused, so the node request fails and the presenter
        // must fall back to its cached list.
        System.setProperty("speedtest.nodes.url", "http://127.0.0.1:1/");
        // A new client is built after the property changes; the old instance keeps its address.
        ApiClient.instance = new ApiClient();
        try {
            SpeedTestPresenter offline = attach();
            offline.requestServer(reported, failed, 2);
            assertEquals(101, ((ServerListsBean) await("onResult", 20)[0]).getId());
            // Comparing the Gson output checks the same servers, order and fields without relying
            // on ServerListsBean.equals.
            assertEquals(new Gson().toJson(presenter.serverList), new Gson().toJson(offline.serverList));
        } finally {
            System.setProperty("speedtest.nodes.url", nodes);
            ApiClient.instance = online;
        }
    }

    private void ping(SpeedTestPresenter presenter, ServerListsBean server) throws Exception {
        // Cleared first, so the latency and jitter read below come from this ping.
        calls.clear();
        presenter.setSelectedServer(server);
        presenter.startPingSelectedServer(server, true);
        // showDownloadPhase marks the end of pinging; by then showLatency and showJitter must have
        // carried the presenter's final values.
        await("showDownloadPhase", 20);
        assertEquals(presenter.pingTime, calls.get("showLatency")[0]);
        assertEquals(presenter.jitter, calls.get("showJitter")[0]);
    }

    @Test
    public void pingByWebSocketByHostAndByHttpEachGivePingAndJitter() throws Exception {
        SpeedTestPresenter presenter = attach();
        // Taken straight from the repository, bypassing the presenter's selection.
        List<ServerListsBean> nodes = presenter.serverRepo.fetchServerList(1).blockingFirst().getData();
        ping(presenter, nodes.get(0));
        // The first node is pinged over WebSocket, and ten round trips are kept.
        assertEquals(10, presenter.socketPings.size());

        ping(presenter, nodes.get(1));
        // No hello request may reach the backend when the second node is pinged by host.
        assertEquals("", requests("/node/102/hello?r="));

        // ping refuses a broadcast address at once, so the HTTP pings take over
        JsonObject refused = new Gson().toJsonTree(nodes.get(1)).getAsJsonObject();
        // The JSON copy keeps every other field and changes only the host.
        refused.addProperty("host", "255.255.255.255");
        ping(presenter, new Gson().fromJson(refused, ServerListsBean.class));
        // A hello request carrying r=5 shows that the HTTP path ran at least that far.
        assertTrue(requests("/node/102/hello?r=").contains("?r=5"));
    }

    @Test
    public void deviceRecordSendsEachValueUnderItsField() throws Exception {
        // Product and device get values that must not appear in the record.
        ShadowBuild.setModel("M1");
        ShadowBuild.setProduct("P1");
        ShadowBuild.setDevice("D1");
        attach().scheduleNetworkCheck();
        String record = "";
        // Each requests call waits at least 200 ms, so fifty rounds give the scheduled check ten
        // seconds or more.
        for (int i = 0; i < 50 && record.isEmpty(); i++) {
            record = requests("/api/v2/user-device/record");
        }
        // The & on both sides rules out a prefix match. Vendor is Build.BRAND, which this test
        // leaves unchanged.
        assertTrue(record, record.contains("&model=M1&vendor=" + Build.BRAND + "&"));
        assertFalse(record, record.contains("P1") || record.contains("D1"));
    }

    @Test
    public void downloadAndUploadGiveRatesAndTheRecordCarriesThem() throws Exception {
        SpeedTestPresenter presenter = attach();
        presenter.requestServer(reported, failed, 2);
        await("onResult", 20);
        presenter.startDownloadRate();
        // The first argument of finishDownload is the rate, read as a double.
        assertTrue((double) await("finishDownload", 40)[0] > 0);
        presenter.startUploadRate();
        assertTrue((double) await("finishUpload", 40)[0] > 0);

        presenter.saveSpeedRecord();
        await("showRecord", 20);
        String record = requests("/api/v2/result/store");
        // The record's node list starts with node 101.
        assertTrue(record, record.contains("nodes=[101,"));
        // Formatted in the default locale, which this test leaves unchanged; the next test covers
        // another locale.
        assertTrue(record, record.contains("&download=" + String.format("%.2f", SpeedUnits.toMbps(presenter.maxDownloadRate, presenter.overhead)) + "&"));
        assertTrue(record, record.contains("&upload=" + String.format("%.2f", SpeedUnits.toMbps(presenter.maxUploadRate, presenter.overhead)) + "&"));
    }

    @Test
    public void resultsAreTheLastEstimatesAndNoLiveEventOrLocaleChangesTheRecord() throws Exception {
        SpeedTestPresenter presenter = attach();
        presenter.requestServer(reported, failed, 2);
        await("onResult", 20);
        // Replaces the real transfers with fixed estimates in bytes per second.
        presenter.speedTester = new SpeedTestController() {
            @Override
            public Flowable<Double> observeDownloadSpeed() {
                // The peak is 9e6, but maxDownloadRate must end up as the last value, 5e6.
                return Flowable.just(4e6, 9e6, 5e6);
            }

            @Override
            public Flowable<Double> observeUploadSpeed() {
                return Flowable.just(2e6, 7e6, 3e6);
            }
        };
        presenter.startDownloadRate();
        await("finishDownload", 20);
        // The live event posted after download finished must reach the view as updateDownload, yet
        // it must leave maxDownloadRate at 5e6.
        SpeedEvent live = new SpeedEvent(1);
        live.value = 1.0;
        EventBus.getDefault().post(live);
        assertEquals(18e6 * presenter.overhead / 10.0, (double) await("updateDownload", 20)[1], 1e-3);
        presenter.startUploadRate();
        await("finishUpload", 20);
        assertEquals(5e6, presenter.maxDownloadRate, 0);
        assertEquals(3e6, presenter.maxUploadRate, 0);

        Locale locale = Locale.getDefault();
        // The German locale writes a decimal comma, as in 42,00, so the record must use a point,
        // as in 42.00, to match.
        Locale.setDefault(Locale.GERMANY);
        try {
            presenter.saveSpeedRecord();
            await("showRecord", 20);
        } finally {
            Locale.setDefault(locale);
        }
        String record = requests("/api/v2/result/store");
        // The last download estimate, 5e6, converted and formatted with two decimals.
        assertTrue(record, record.contains("&download=" + String.format(Locale.US, "%.2f", SpeedUnits.toMbps(5e6, presenter.overhead)) + "&"));
    }

    @Test
    public void uploadAfterDownloadLeavesOneSampler() throws Exception {
        SpeedTestPresenter presenter = attach();
        // The tester is driven directly so that upload starts while download is still running.
        SpeedTester tester = presenter.speedTester.tester;
        tester.setServer(presenter.serverRepo.fetchServerList(1).blockingFirst().getData().get(0));
        tester.startDownload();
        tester.startUpload();
        // Gives both starts time to create their sampler threads.
        Thread.sleep(700);
        // Counts threads with any stack frame whose class name ends in SliceSampler, so a sampler
        // left over from download would make two.
        long samplers = Thread.getAllStackTraces().values().stream()
                .filter(stack -> Arrays.stream(stack).anyMatch(frame -> frame.getClassName().endsWith("SliceSampler"))).count();
        // Cancelled before the assertion, so a failure does not leave transfers running.
        tester.cancel();
        assertEquals(1, samplers);
    }
}
