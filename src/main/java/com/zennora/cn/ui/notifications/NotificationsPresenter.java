/*
 * An empty presenter, typed to HomeFragment as its view.
 */
package com.zennora.cn.ui.notifications;

import com.zennora.cn.base.BasePresenter;
import com.zennora.cn.ui.home.HomeFragment;

public class NotificationsPresenter extends BasePresenter<HomeFragment> {

}
