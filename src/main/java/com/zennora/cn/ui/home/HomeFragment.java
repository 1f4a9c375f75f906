/*
 * Home screen that shows the connected Wi-Fi name, asks for Wi-Fi and location permissions through
 * its presenter, and routes taps to the speed test, Wi-Fi list and safety check screens. initView
 * finds the views that initData then fills and wires, so initView must run first. A
 * self-rescheduling runnable on the base class's mainHandler flips between the Wi-Fi label and the
 * Wi-Fi card every refreshInterval ms, and the container is clickable only while isWifiCardShow is
 * true. The Wi-Fi controller's listener keeps the name and SSID current, and onDestroyView
 * releases the controller and stops the flip loop.
 */
package com.zennora.cn.ui.home;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.haw.cn.R;
import com.zennora.cn.base.BaseFragment;
import com.zennora.cn.ui.safedetection.ReviewSafetyDetectActivity;
import com.zennora.cn.ui.speedtest.SpeedTestActivity;
import com.zennora.cn.ui.wifi.WifiActivity;
import com.zennora.cn.ui.wifi.manager.WifiHelper;
import com.zennora.cn.ui.wifi.manager.WifiItem;
import com.zennora.cn.ui.wifi.manager.WifiListListener;
import com.zennora.cn.ui.wifi.manager.WifiController;
import com.zennora.cn.util.DisplayUtils;
import com.zennora.cn.util.Logger;
import com.zennora.cn.util.StringUtils;

import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener
        , WifiListListener {

    private HomeViewModel mViewModel;

    private TextView moneyButton;

    private TextView oneAccelerateButton;

    private TextView meButton;

    private TextView findWifiButton;

    private TextView speedButton;

    private TextView safeInspectionButton;

    private TextView wifiLabel;

    private RelativeLayout wifiCard;

    private FrameLayout wifiContainer;

    private AnimatorSet enterAnimation;

    private AnimatorSet exitAnimation;

    private boolean isWifiCardShow;

    private TextView wifiNameText;

    private WifiController wifiManager;

    private String wifiName;

    /**
     * Milliseconds between flips, used both for the first post and for each reschedule.
     */
    private int refreshInterval = 5000;

    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Rescheduling first keeps the loop going even if a later step throws, since the
                // catch swallows the exception.
                mainHandler.postDelayed(this, refreshInterval);
                // The animators are reinflated on every tick, giving fresh AnimatorSet instances
                // before their targets are set; requireContext throws once the fragment is
                // detached, and the catch absorbs that.
                loadFlipAnimators(requireContext());
                setCardDistance(requireContext(), wifiLabel, wifiCard);
                flipWifiCard();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 进入测速页面
     */
    private void openSpeedTest() {
        Intent intent = new Intent(getActivity(), SpeedTestActivity.class);
        startActivity(intent);
    }

    /**
     * 进入安全检测页面
     */
    private void openSafeDetection() {
        // wifiName holds the last SSID from onWifiListChanged and stays null until that callback
        // has delivered a non-null item.
        if (DisplayUtils.isWifiConnected(requireContext())) {
            Intent intent = new Intent(requireContext(), ReviewSafetyDetectActivity.class);
            intent.putExtra("wifiName", wifiName);
            startActivity(intent);
        } else {
            showToast("请先连接wifi");
        }
    }

    public void setCardDistance(Context context, TextView tv, RelativeLayout rl) {
        // Scales the camera distance with screen density, so density 2.0 gives 32000, keeping the
        // flip's perspective similar across screens.
        float distance = context.getResources().getDisplayMetrics().density * 16000;
        tv.setCameraDistance(distance);
        rl.setCameraDistance(distance);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public HomePermissionPresenter getPresenter() {
        return new HomePermissionPresenter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ((HomePermissionPresenter) getAttachedPresenter()).requestPermissions();

        // context here comes from the base class; the controller must exist before the listener is
        // registered and before onDestroyView calls release.
        wifiManager = WifiHelper.create(context);

        if (!DisplayUtils.isWifiConnected(requireContext())) {
            wifiNameText.setText(R.string.please_connect_wifi);
        } else {
            // Falls back to a fixed label when the connected SSID is empty or null;
            // getConnectedSsid is queried twice.
            wifiNameText.setText(!StringUtils.isEmptyOrNull(wifiManager.getConnectedSsid()) ? wifiManager.getConnectedSsid() : "无线网络");
        }

        // Registered here and released in onDestroyView(); onWifiListChanged then keeps the name current.
        wifiManager.registerListListener(this);

        speedButton.setOnClickListener(this);
        oneAccelerateButton.setOnClickListener(this);
        safeInspectionButton.setOnClickListener(this);
        meButton.setOnClickListener(this);
        findWifiButton.setOnClickListener(this);
        moneyButton.setOnClickListener(this);
        // Starts disabled to match isWifiCardShow being false; flipWifiCard enables it on its
        // first run.
        wifiContainer.setClickable(false);
        wifiContainer.setEnabled(false);
        wifiContainer.setOnClickListener(this);
        // The first flip happens one interval after setup, and from then on the runnable keeps
        // rescheduling itself.
        mainHandler.postDelayed(refreshRunnable, refreshInterval);
    }

    @Override
    public void onWifiListChanged(WifiItem currentWifiItem, List<WifiItem> wifiItems) {
        Logger.logError("onResume====" + currentWifiItem);
        // Null items are ignored, so the last known name stays on screen.
        if (currentWifiItem != null) {
            wifiName = currentWifiItem.getSsid();
            wifiNameText.setText(wifiName);
        }
    }

    public void loadFlipAnimators(Context context) {
        enterAnimation = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.anim_in);
        exitAnimation = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.anim_out);
    }

    @Override
    public void initView(View root) {
        super.initView(root);

        speedButton = root.findViewById(R.id.tv_home_net_speed);
        oneAccelerateButton = root.findViewById(R.id.tv_home_one_accelerate);
        safeInspectionButton = root.findViewById(R.id.tv_home_safe_inspection);
        meButton = root.findViewById(R.id.tv_home_me);
        findWifiButton = root.findViewById(R.id.tv_home_find_wifi);
        wifiLabel = root.findViewById(R.id.tv_home_wifi);
        wifiNameText = root.findViewById(R.id.tv_wifi_name);
        wifiCard = root.findViewById(R.id.rl_wifi);
        wifiContainer = root.findViewById(R.id.fl_parent_wifi);
        moneyButton = root.findViewById(R.id.tv_home_money);

        mViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
    }

    public void showToast(final String str) {
        if (StringUtils.isEmptyOrNull(str)) return;

        // Posting to the main handler lets the presenter's permission callback call this from any
        // thread; null or empty text shows nothing.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 翻转Wifi卡
     */
    public void flipWifiCard() {
        // Each call swaps the targets between card and label and inverts isWifiCardShow, so
        // consecutive calls alternate; clickability follows the flag.
        if (!isWifiCardShow) {
            // 开启点击
            wifiContainer.setClickable(true);
            wifiContainer.setEnabled(true);

            exitAnimation.setTarget(wifiCard);
            enterAnimation.setTarget(wifiLabel);

            exitAnimation.start();
            enterAnimation.start();

            isWifiCardShow = true;
        } else {
            // 关闭点击
            wifiContainer.setClickable(false);
            wifiContainer.setEnabled(false);

            exitAnimation.setTarget(wifiLabel);
            enterAnimation.setTarget(wifiCard);

            exitAnimation.start();
            enterAnimation.start();

            isWifiCardShow = false;
        }
    }

    // Release the wifi manager before the fragment's own teardown
    @Override
    public void onDestroyView() {
        wifiManager.release();
        // Removing the callback stops further flips that would touch views after they are
        // destroyed.
        mainHandler.removeCallbacks(refreshRunnable);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Only these three ids act; the other buttons registered in initData reach this switch and
        // are ignored.
        switch (v.getId()) {
            case R.id.tv_home_net_speed: {
                openSpeedTest();
            }
            break;
            case R.id.fl_parent_wifi: {
                Intent intent = new Intent(requireContext(), WifiActivity.class);
                startActivity(intent);
            }
            break;

            case R.id.tv_home_safe_inspection: {
                openSafeDetection();
            }
            break;

        }
    }
}
