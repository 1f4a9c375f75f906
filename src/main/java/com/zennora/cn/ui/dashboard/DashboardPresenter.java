/*
 * Presenter for the dashboard screen that adds nothing to BasePresenter.
 */
package com.zennora.cn.ui.dashboard;

import com.zennora.cn.base.BasePresenter;
import com.zennora.cn.ui.home.HomeFragment;

public class DashboardPresenter extends BasePresenter<HomeFragment> {
}
