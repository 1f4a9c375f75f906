/*
 * Checks that SpeedTestActivity holds the SDK's SpeedtestFragment in its speedtest_fragment
 * container and that its back button finishes the activity.
 */
package com.zennora.cn.ui.speedtest;

import static org.junit.Assert.assertTrue;

import com.haw.cn.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import backend.Backend;
import cn.dalvetix.speedtest_sdk.SpeedtestFragment;

@RunWith(RobolectricTestRunner.class)
public class SpeedTestActivityTest {

    @BeforeClass
    public static void loopback() throws IOException {
        Backend.shared();
    }

    @Test
    public void hostsSdkScreenAndBackCloses() {
        SpeedTestActivity activity = Robolectric.setupActivity(SpeedTestActivity.class);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.speedtest_fragment) instanceof SpeedtestFragment);
        activity.findViewById(R.id.button_back).performClick();
        // Checked right after the click with no looper idle, so the finish must happen during the
        // click itself.
        assertTrue(activity.isFinishing());
    }
}
