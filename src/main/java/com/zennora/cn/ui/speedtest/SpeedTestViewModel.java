/*
 * A ViewModel with no state, obtained by SpeedTestActivity.
 */
package com.zennora.cn.ui.speedtest;

import androidx.lifecycle.ViewModel;

public class SpeedTestViewModel extends ViewModel {
}
