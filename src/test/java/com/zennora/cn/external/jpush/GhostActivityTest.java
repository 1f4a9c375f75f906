/*
 * Checks that GhostActivity writes the msg extra of each intent it receives, at creation and as a
 * new intent, to one log line under the JPushInterface tag, and that it finishes itself right
 * after it is created.
 */
package com.zennora.cn.external.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class GhostActivityTest {

    @BeforeClass
    public static void loopback() throws IOException {
        Backend.shared();
    }

    private static Intent wake(String msg) {
        return new Intent(RuntimeEnvironment.getApplication(), GhostActivity.class).putExtra("msg", msg);
    }

    @Test
    public void reportsEachDeliveredIntentAndFinishes() {
        ActivityController<GhostActivity> controller = Robolectric.buildActivity(GhostActivity.class, wake("first")).create();
        assertTrue(controller.get().isFinishing());
        // The activity is already finishing, yet a second delivered intent must still be logged,
        // giving two entries in delivery order.
        controller.newIntent(wake("second"));

        List<ShadowLog.LogItem> reports = ShadowLog.getLogsForTag("JPushInterface");
        assertEquals(2, reports.size());
        assertTrue(reports.get(0).msg.contains("first"));
        assertTrue(reports.get(1).msg.contains("second"));
    }
}
