/*
 * Checks SdkKeyChecker.checkCertification against a local MockWebServer that serves one scripted
 * licence answer per call. The checker finds the server through the speedtest.check.url system
 * property. Each call puts the answer's permission array into SdkConfig and returns the gate's new
 * state. tearDown restores the property and resets the three SdkConfig fields, so no state leaks
 * between tests.
 */
package app.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/**
 * The rule the start gate rests on: codes 0 and 40603 with the speedtest permission make the key
 * legal, 40603 also uses up the quota; anything else leaves the gate as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkKeyCheckerTest {
    private final MockWebServer licence = new MockWebServer();
    /**
     * Read when the instance is built, so tearDown can put back what the property held before.
     */
    private final String url = System.getProperty("speedtest.check.url", "");

    @BeforeClass
    public static void loopback() throws Exception {
        Backend.shared();
    }

    @After
    public void tearDown() throws Exception {
        System.setProperty("speedtest.check.url", url);
        SdkConfig.sdkKeyLegal = false;
        SdkConfig.permissions = new ArrayList<>();
        SdkConfig.hasSpeedTestCount = true;
        licence.shutdown();
    }

    private boolean check(int code, String permissions) throws Exception {
        // Only the code and the raw permission items vary; the other data fields are fixed.
        licence.enqueue(new MockResponse().setBody("{\"code\":" + code + ",\"msg\":\"\",\"data\":{\"id\":1,\"user_id\":\"u\","
                + "\"name\":\"n\",\"app_type\":\"a\",\"developer_type\":\"d\",\"permission\":[" + permissions + "]}}"));
        // The property is set after the answer is queued, so the checker's single request meets
        // exactly that answer.
        System.setProperty("speedtest.check.url", licence.url("/api/v2/sdk/app/check").toString());
        return SdkKeyChecker.checkCertification();
    }

    @Test
    public void answerFillsPermissionsAndDecidesTheGate() throws Exception {
        assertTrue(check(40603, "\"SpeedTest\",\"speedtest_func\""));
        assertEquals(Arrays.asList("SpeedTest", "speedtest_func"), SdkConfig.permissions);
        assertTrue(SdkConfig.sdkKeyLegal);
        assertFalse(SdkConfig.hasSpeedTestCount);

        // Code 0 without the speedtest permission closes the gate and returns false.
        assertFalse(check(0, "\"data\""));
        assertFalse(SdkConfig.sdkKeyLegal);
        // The gate is opened by hand so the next check can show that code 40301 leaves it open.
        SdkConfig.sdkKeyLegal = true;
        assertFalse(check(40301, "\"speedtest\""));
        assertTrue(SdkConfig.sdkKeyLegal);
    }
}
