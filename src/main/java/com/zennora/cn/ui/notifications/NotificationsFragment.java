/*
 * Shows two rows that open fixed legal pages (privacy policy and terms of service) in
 * WebViewActivity, passing the address as the "url" extra. BaseFragment drives it through
 * initView, initData, getLayoutId and getPresenter.
 */
package com.zennora.cn.ui.notifications;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.haw.cn.R;
import com.zennora.cn.WebViewActivity;
import com.zennora.cn.base.BaseFragment;

public class NotificationsFragment extends BaseFragment {


    /**
     * Overwrites the shared Intent's "url" extra with the terms-of-service page, then launches it.
     */
    private void openTermsOfService(Intent mIntent, View v) {
        mIntent.putExtra("url", "https://docs.example/legal/terms_of_service.html");
        startActivity(mIntent);
    }

    private void openPrivacyPolicy(Intent mIntent, View v) {
        mIntent.putExtra("url", "https://docs.example/legal/privacy.html");
        startActivity(mIntent);
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // Both rows must exist in fragment_notifications, or setting their listeners fails with a
        // null view.
        RelativeLayout privacy = rootView.findViewById(R.id.rl_privacy);
        RelativeLayout userAgreement = rootView.findViewById(R.id.rl_user_agreement);
        // Both rows share one Intent, and each click overwrites its "url" extra before handing it
        // to startActivity(), so the latest click sets the page.
        Intent mIntent = new Intent(requireContext(), WebViewActivity.class);
        privacy.setOnClickListener(v -> openPrivacyPolicy(mIntent, v));
        userAgreement.setOnClickListener(v -> openTermsOfService(mIntent, v));
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_notifications;
    }

    public NotificationsPresenter createPresenter() {
        return new NotificationsPresenter();
    }

    @Override
    public Object getPresenter() {
        // Each call builds a new NotificationsPresenter through createPresenter instead of
        // returning a stored instance.
        return createPresenter();
    }
}
