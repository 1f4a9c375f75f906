/*
 * Runs a network speed test screen: it binds its views, asks the presenter for a test server and
 * the client location, and then runs ping, download and upload in that order as the presenter
 * calls back through the SpeedTestView methods. Two fields, state and testRunning, carry the
 * progress of a run. Every delayed runnable and dashboard-animation listener checks them before it
 * starts the next phase. Each phase begins only after the dashboard has animated back to zero, and
 * delayed starts go through uiHandler. onTestStopped clears the flag, cancels pending work and
 * restores the idle layout, and the colour theme depends on the SDK's RESOURCE permission.
 */
package cn.dalvetix.speedtest_sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.dalvetix.speedtest_sdk.animation.WidthAnimator;
import cn.dalvetix.speedtest_sdk.testnode.ChangeTestNodeActivity;

import com.google.gson.Gson;
import com.dalrevia.base.PresenterFragment;
import com.dalrevia.speedtest_api.http.bean.LocationInfoBean;
import com.dalrevia.speedtest_api.http.bean.ServerListsBean;
import com.dalrevia.speedtest_api.http.bean.SpeedRecordRespBean;
import com.dalrevia.speedtest_widget.DashboardView;
import com.dalrevia.speedtest_widget.ProgressView;
import com.dalrevia.speedtest_widget.ResultPanel;
import com.dalrevia.speedtest_widget.SpeedGraphicalView;
import com.dalrevia.speedtest_widget.SpeedStartView;
import com.dalrevia.speedtest_widget.SpeedWaveView;

import app.sdk.SdkAccessException;
import app.sdk.SdkConfig;
import app.speedtest.core.NetworkContract;
import app.speedtest.core.Presenter;
import app.callback.ResultCallback;
import app.callback.Task;
import app.speedtest.core.log.Logger;
import app.speedtest.model.NetworkState;
import app.serverlist.SpeedUnits;
import app.speedrange.SpeedRange;
import app.util.CollectionUtils;
import app.speedtest.util.SettingsLauncher;
import app.util.SettingsStore;
import app.util.ThrottleUtils;
import app.util.ToastUtils;
import app.signal.SignalLevelMapper;
import app.signal.SpeedTestContract;
import app.signal.SpeedTestPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view side of the speed-test contract and as the click listener for its buttons and
 * links. initView must bind the views before initData runs, because initData drives the start
 * button, dashboard and unit labels directly.
 */
public class SpeedtestFragment extends PresenterFragment implements View.OnClickListener, SpeedTestContract.SpeedTestView {

    public TextView hintText;

    public RelativeLayout speedRoot;

    public DashboardView dashboard;

    public TextView downloadLabel;
    
    public TextView downloadValue;

    public LinearLayout downloadPanel;

    public SpeedGraphicalView downloadGraph;

    public SpeedGraphicalView pingGraph;

    public SpeedGraphicalView uploadGraph;

    public TextView downloadDetail;

    public TextView uploadLabel;

    public TextView uploadValue;

    public LinearLayout uploadPanel;

    public TextView uploadDetail;

    public TextView pingLabel;

    public TextView pingValue;

    public TextView jitterLabel;

    public TextView jitterValue;

    public TextView packetLossLabel;

    public TextView packetLossValue;

    public LinearLayout speedPanel;

    public FrameLayout speedPanelFrame;

    public ImageView refreshButton;

    public ImageView logoIcon;

    public ImageView networkIcon;

    public ProgressView downloadProgress;

    public FrameLayout progressFrame;

    public TextView networkLabel;

    public RelativeLayout waveRoot;

    public SpeedWaveView waveView;

    public ImageView signalIcon;

    public ProgressView uploadProgress;

    public FrameLayout uploadProgressFrame;

    public TextView sponsorView;

    public ImageView sponsorIcon;

    public TextView locationView;

    public RelativeLayout resultLayout;

    public LinearLayout errorLayout;

    public SpeedStartView startButton;

    public TextView footerLabel;

    public LinearLayout nodePanel;

    public TextView nodeButton;

    public TextView downloadUnit;

    public TextView uploadUnit;

    public LinearLayout networkErrorPanel;

    public TextView websiteLinkOne;

    public TextView websiteLinkTwo;

    public LinearLayout startPanel;

    public TextView websiteLinkThree;

    /**
     * showResultWithAnim and hideMainView branch on this value. In INIT, REQ_CONF, READY and PING
     * they swap views instantly, and in any later state they animate. Comparisons use enum
     * identity, never the numeric code.
     */
    public TestState state = TestState.INIT;

    public Vibrator vibrator;

    /**
     * Set by beginTest and cleared by onTestStopped, showFinished, finishUpload and the retry path
     * in startPingTest. startTest returns early while it is set, and delayed runnables and the
     * download-to-upload listener return early once it is cleared.
     */
    public boolean testRunning = false;

    /**
     * Passed to startActivityForResult in openNodeChooser. onActivityResult compares the request
     * code against the literal 1, which equals this value, so the two must change together.
     */
    public final int nodeRequestCode = 1;

    /**
     * Every delayed phase start goes through this handler, so clearing it in onTestStopped
     * cancels all of them.
     */
    public Handler uiHandler = new Handler();

    /**
     * Holds a colour resource id, not a colour, and is resolved through getResources() each time
     * it is used. applyColorTheme may swap it for the default resource before resetSpeedColors and
     * setColorsForPhase read it.
     */
    public int downloadColorRes;

    /**
     * The upload counterpart of downloadColorRes, swapped by applyColorTheme in the same way and
     * read by the same methods.
     */
    public int uploadColorRes;

    /**
     * Starts with the themed colour resources, so they apply until applyColorTheme finds the
     * RESOURCE permission missing and switches to the default resources.
     */
    public SpeedtestFragment() {
        downloadColorRes = R.color.speed_download;
        uploadColorRes = R.color.speed_upload;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_speedtest;
    }

    /**
     * Passes the raw speed, narrowed to float, straight to the dashboard as its percent. No unit
     * conversion happens here, so the dashboard's speed scale from setSpeedRange decides where the
     * value lands.
     */
    @Override
    public void showDownloadSpeed(double speed) {
        dashboard.setPercent((float) speed);
    }

    @Override
    public void updateDownload(double speed, double dataUsed) {
        downloadValue.setText(((SpeedTestPresenter) presenter).getSpeedRange().getUnit().formatSpeed(speed));
        double dataUsedInUnit = SpeedUnits.convertByUnit(((SpeedTestPresenter) presenter).getSpeedRange().getUnit(), dataUsed, 1.0);
        downloadDetail.setText(
                getString(R.string.speed_detail_prefix) + " "
                        + ((SpeedTestPresenter) presenter).getSpeedRange().getUnit().formatNumber(dataUsedInUnit)
                        + SpeedUnits.unitLabel(((SpeedTestPresenter) presenter).getSpeedRange().getUnit())
        );
    }

    /**
     * Sends each sample to the download or upload graph depending on isDownload, always with 0 as
     * the second argument. Once a graph reports itself complete, later samples for it are dropped,
     * so a late progress call cannot add points after the final one.
     */
    @Override
    public void showProgress(double speed, int percent, boolean isDownload) {
        if (isDownload) {
            if (downloadGraph.isComplete()) {
                return;
            }
            downloadGraph.addSample(percent, 0, speed, true);
        } else {
            if (uploadGraph.isComplete()) {
                return;
            }
            uploadGraph.addSample(percent, 0, speed, true);
        }
    }

    /**
     * Writes the sponsor and builds the location line from up to two parts joined by a hyphen.
     * With a country code containing CN, or a sponsor without the marker text, the parts are city
     * and operator. With any other country code they are country and city, and with no country
     * code they are city and operator. Missing parts are left out, for example a city of X with no
     * operator gives just X.
     */
    private void showServerName(ServerListsBean node) {
        sponsorView.setText(node.getSponsor());
        StringBuilder locationBuilder = new StringBuilder();
        boolean hasPart = false;
        if (!TextUtils.isEmpty(node.getCountry_code())) {
            // The check uses contains, not equals, so any code holding the letters CN takes the
            // city-operator branch. Because of short-circuit evaluation, the sponsor is read only
            // when the code lacks CN, and then it must be non-null.
            if (node.getCountry_code().contains("CN") || !node.getSponsor().contains("云测节点")) {
                if (node.getCity() != null) {
                    locationBuilder.append(node.getCity());
                    hasPart = true;
                }
                if (node.getOperator() != null) {
                    // The hyphen is added only when a first part was written, so a node with only
                    // an operator of Y shows Y with no leading hyphen.
                    if (hasPart) {
                        locationBuilder.append("-");
                    }
                    locationBuilder.append(node.getOperator());
                }
            } else {
                if (node.getCountry() != null) {
                    locationBuilder.append(node.getCountry());
                    hasPart = true;
                }
                if (node.getCity() != null) {
                    if (hasPart) {
                        locationBuilder.append("-");
                    }
                    locationBuilder.append(node.getCity());
                }
            }
        } else {
            // With no country code at all, the same city-operator layout as the CN branch is used.
            if (node.getCity() != null) {
                locationBuilder.append(node.getCity());
                hasPart = true;
            }
            if (node.getOperator() != null) {
                if (hasPart) {
                    locationBuilder.append("-");
                }
                locationBuilder.append(node.getOperator());
            }
        }
        locationView.setText(locationBuilder.toString());
    }

    /**
     * A null node only shows a toast and returns, leaving state and the labels unchanged.
     * Otherwise it moves to READY, shows the server and the network label, and swaps the loading
     * spinners for the network and signal icons, undoing showLoadingState.
     */
    private void showServerAndLocation(ServerListsBean node, LocationInfoBean location) {
        if (node == null) {
            showToast(getString(R.string.no_server));
            return;
        }
        state = TestState.READY;
        showServerName(node);
        // For a CN location the country and operator are joined with no separator. Other countries
        // show only the operator, and a null location gets a fixed placeholder text.
        if (location != null) {
            if ("CN".equals(location.getCountry_code())) {
                networkLabel.setText(location.getCountry() + location.getOperator());
            } else {
                networkLabel.setText(location.getOperator());
            }
        } else {
            networkLabel.setText("未知");
        }
        // Reads the current network type from NetworkContract and maps it to an icon grade through
        // SignalLevelMapper.
        networkIcon.setImageResource(SignalLevelMapper.toSignalGrade(NetworkContract.getNetworkType(context)));
        signalIcon.setImageResource(R.drawable.ic_signal);
        networkIcon.setVisibility(View.VISIBLE);
        signalIcon.setVisibility(View.VISIBLE);
        downloadProgress.setVisibility(View.INVISIBLE);
        uploadProgress.setVisibility(View.INVISIBLE);
    }

    /**
     * In the early states (INIT, REQ_CONF, READY, PING) the start button just reappears and the
     * task runs at once. In later states the button fades in while sliding from the dashboard's
     * height, and the task runs only when that animation ends.
     */
    private void showResultWithAnim(final Task result) {
        if (state == TestState.INIT || state == TestState.REQ_CONF || state == TestState.READY || state == TestState.PING) {
            startButton.setVisibility(View.VISIBLE);
            if (result != null) {
                result.run();
            }
            return;
        }
        // Passing true makes the child animations share the set's interpolator, and the set runs
        // for 800 ms.
        AnimationSet startAnimSet = new AnimationSet(true);
        startAnimSet.setDuration(800);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // The start offset is the dashboard's y minus the button's y. With the dashboard at 200 px
        // and the button at 600 px, the button starts 400 px higher and slides down to its place.
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f,
                dashboard.getY() - startButton.getY(), 0.0f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        translateAnimation.setDuration(1000);
        startAnimSet.addAnimation(translateAnimation);
        startAnimSet.addAnimation(alphaAnimation);
        startAnimSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A null task is allowed. The animation then only restores the button, for example
                // when onTestStopped passes null.
                if (result != null) {
                    result.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startButton.startAnimation(startAnimSet);
        startButton.setVisibility(View.VISIBLE);
    }

    /**
     * Checks three runtime permissions. If any is missing, all three are requested with code 1 and
     * the network check is left to onRequestPermissionsResult. Otherwise the presenter schedules
     * the network check at once.
     */
    private void checkPermissions() {
        // Runtime permissions exist only from API 23; lower levels granted them at install, so the
        // network check is scheduled at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};
            List<String> mPermissionList = new ArrayList<>();
            mPermissionList.clear();
            for (int i = 0; i < permissions.length; i++) {
                if (ActivityCompat.checkSelfPermission(getActivity(), permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissions[i]);
                }
            }
            // The list of missing permissions is only used to decide whether to ask. The request
            // itself carries the whole array.
            if (mPermissionList.size() > 0) {
                requestPermissions(permissions, 1);
            } else {
                ((SpeedTestPresenter) presenter).scheduleNetworkCheck();
            }
        } else {
            ((SpeedTestPresenter) presenter).scheduleNetworkCheck();
        }
    }

    /**
     * Handles the request made in checkPermissions, which uses code 1. The presenter's network
     * check is scheduled whether or not permissions were granted, so the test flow continues
     * without them and only the dialog differs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            boolean hasDenied = false;
            // The loop does not stop at the first denial: any denied entry sets the flag. An empty
            // result array, as Android delivers for an interrupted request, counts as all granted.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasDenied = true;
                }
            }
            // A denial shows the non-cancellable dialog that leads to the app's settings. Full
            // grant refreshes the network icon, since its type can now be read.
            if (hasDenied) {
                showPermissionErrorDialog();
            } else {
                networkIcon.setImageResource(SignalLevelMapper.toSignalGrade(NetworkContract.getNetworkType(context)));
                // On 5G the 4G reading is copied into the 5G slot once permissions are granted.
                if (NetworkContract.getNetworkType(context) == NetworkContract.NetworkType.NETWORK_5G) {
                    ((SpeedTestPresenter) presenter).syncFiveGDbm();
                }
            }
            ((SpeedTestPresenter) presenter).scheduleNetworkCheck();
        }
    }

    /**
     * Without the RESOURCE permission, this switches both resource ids to the default colours and
     * applies fixed packed colour ints, leaving the logo alone. With it, it resolves the themed
     * resources and sets the logo from SdkConfig.logLevel. Each setter is followed by its matching
     * apply or refresh call, so keep those pairs together.
     */
    private void applyColorTheme() {
        if (!SdkConfig.hasPermission(SdkConfig.Permission.RESOURCE)) {
            downloadColorRes = R.color.speed_download_default;
            uploadColorRes = R.color.speed_upload_default;
            // The first literal is used for download and the second for upload in every view
            // below. Resource lookups are skipped in this branch.
            dashboard.setColors(-11476030, -14628878);
            dashboard.applyColors();
            startPanel.setBackgroundColor(-16448492);
            startButton.setDownloadColor(-11476030);
            startButton.setUploadColor(-14628878);
            startButton.refreshColors();
            waveView.setDownloadColor(-11476030);
            waveView.setUploadColor(-14628878);
            downloadGraph.setLineColor(-11476030);
            downloadGraph.applyLineColor();
            uploadGraph.setLineColor(-14628878);
            uploadGraph.applyLineColor();
        } else {
            // These are the same resource ids the constructor sets, so calling this after a
            // permission change restores the themed look.
            downloadColorRes = R.color.speed_download;
            uploadColorRes = R.color.speed_upload;
            dashboard.setColors(getResources().getColor(downloadColorRes), getResources().getColor(uploadColorRes));
            dashboard.applyColors();
            startPanel.setBackgroundColor(getResources().getColor(R.color.start_panel_background));
            startButton.setDownloadColor(getResources().getColor(downloadColorRes));
            startButton.setUploadColor(getResources().getColor(uploadColorRes));
            startButton.refreshColors();
            waveView.setDownloadColor(getResources().getColor(downloadColorRes));
            waveView.setUploadColor(getResources().getColor(uploadColorRes));
            downloadGraph.setLineColor(getResources().getColor(downloadColorRes));
            downloadGraph.applyLineColor();
            uploadGraph.setLineColor(getResources().getColor(uploadColorRes));
            uploadGraph.applyLineColor();
            // -1 hides the image, 1 shows the default one, any other value is a drawable resource
            if (SdkConfig.logLevel == -1) {
                logoIcon.setVisibility(View.INVISIBLE);
            } else if (SdkConfig.logLevel == 1) {
                logoIcon.setVisibility(View.VISIBLE);
                logoIcon.setImageResource(R.drawable.ic_logo);
            } else {
                logoIcon.setVisibility(View.VISIBLE);
                logoIcon.setImageResource(SdkConfig.logLevel);
            }
        }
    }

    /**
     * Uses the action string behind ACTION_VIEW with a fixed address, so the system chooses an app
     * to open it. All three website links share this method.
     */
    private void openWebsite() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse("https://www.vendor.example/"));
        startActivity(intent);
    }

    /**
     * Passes through its gates in order: network availability, key legality, remaining test count
     * (only when SPEEDTEST_FUNC is granted), and then the re-entry guard, before beginTest. An
     * illegal key goes to showKeyInvalid, whose declared SdkAccessException is only printed.
     */
    private void startTest() {
        // With no network it marks ERROR_NET, hides the error layout, has the presenter release
        // its resources and shows the settings dialog.
        if (!NetworkContract.isNetworkAvailable()) {
            state = TestState.ERROR_NET;
            errorLayout.setVisibility(View.INVISIBLE);
            ((SpeedTestPresenter) presenter).releaseResources();
            showNetworkErrorDialog();
            return;
        }
        // Key legality is checked before the running flag, so an illegal key shows the invalid-key
        // panel even if a test is marked running.
        if (SdkConfig.sdkKeyLegal) {
            if (SdkConfig.hasPermission(SdkConfig.Permission.SPEEDTEST_FUNC)) {
                // Without the SPEEDTEST_FUNC permission the count is not consulted, and a legal
                // key goes straight to the running check.
                if (!SdkConfig.hasSpeedTestCount) {
                    ToastUtils.show(context, "抱歉，您购买的测速次数已用完");
                    return;
                }
            }
            // Prevents a second run from a repeated tap while a test, or its server request, is
            // still in flight.
            if (testRunning) {
                return;
            }
            beginTest();
            return;
        }
        try {
            showKeyInvalid();
        } catch (SdkAccessException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Resets the result texts, colours and graphs for a new run. If the presenter already has both
     * a server and a location, it goes straight to the network check and ping. Otherwise it
     * requests them first and schedules ping 300 ms after the result arrives.
     */
    private void beginTest() {
        // Set before any asynchronous work, so startTest rejects further taps while the server
        // request is pending.
        testRunning = true;
        hintText.setVisibility(View.GONE);
        resetStartButton();
        setSponsorEnabled(false);
        resetSpeedColors();
        resetResultTexts();
        downloadGraph.clearPoints();
        uploadGraph.clearPoints();
        // Both values must be present, so a known server with no location still goes through a
        // fresh request.
        if (((SpeedTestPresenter) presenter).getSelectedServer() != null && ((SpeedTestPresenter) presenter).getLocationInfo() != null) {
            if (!testRunning) {
                return;
            }
            if (checkNetworkReady()) {
                startPingTest();
            }
        } else {
            // REQ_CONF keeps showResultWithAnim and hideMainView on their instant branch while the
            // request is pending.
            state = TestState.REQ_CONF;
            ((SpeedTestPresenter) presenter).requestServer(
                    new ResultCallback<ServerListsBean, LocationInfoBean>() {
                        @Override
                        public void onResult(ServerListsBean node, LocationInfoBean location) {
                            // showServerAndLocation sets READY only for a non-null node. The line
                            // after it sets READY in every case, so ping is still scheduled after
                            // a null node and startPingTest's null-server branch restarts the
                            // request.
                            showServerAndLocation(node, location);
                            state = TestState.READY;
                            setSponsorEnabled(false);
                            // Posted through uiHandler, so onTestStopped can cancel it. The
                            // runnable checks testRunning again, because a stop may come within
                            // the 300 ms.
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!testRunning) {
                                        return;
                                    }
                                    if (checkNetworkReady()) {
                                        startPingTest();
                                    }
                                }
                            }, 300);
                        }
                    },
                    new Task() {
                        @Override
                        public void run() {
                            // showFinished clears testRunning and offers a retry. ERROR_NET then
                            // puts the view-swapping methods on their animated branch.
                            showFinished();
                            state = TestState.ERROR_NET;
                        }
                    },
                    2
            );
        }
    }

    /**
     * Shows the refresh button and plays the wave's width animation. It restarts the whole flow
     * when no server is selected. Otherwise it enters PING and animates the dashboard to zero, and
     * only then applies the download colours and asks the presenter to ping the selected server.
     */
    private void startPingTest() {
        showView(refreshButton);
        updateWaveView(true);
        // A missing server means the request gave a null node. Clearing the flag and calling
        // startTest begins another request, and this repeats for as long as the presenter keeps
        // returning no server.
        if (((SpeedTestPresenter) presenter).getSelectedServer() == null) {
            // startTest's re-entry guard would reject the retry while testRunning is still set.
            testRunning = false;
            startTest();
            return;
        }
        // PING is set before the dashboard animation, so a stop during it takes the instant branch
        // in hideMainView.
        state = TestState.PING;
        // The listener may fire after the fragment is detached, so it returns early without a
        // dashboard or when isAdded is false, before touching resources or the presenter.
        dashboard.animateToPercent(0.0f, new DashboardView.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                if (dashboard == null) {
                    return;
                }
                if (!isAdded()) {
                    return;
                }
                // Passing true selects the download order of the dashboard colours before the
                // presenter starts the ping and download sequence.
                setColorsForPhase(true);
                ((SpeedTestPresenter) presenter).startPingSelectedServer(((SpeedTestPresenter) SpeedtestFragment.this.presenter).getSelectedServer(), true);
                Logger.info("--开始测速--");
                resultLayout.requestLayout();
            }
        });
    }

    /**
     * Returns false only when the presenter reports NETWORK_NONE, after showing the settings
     * dialog. Any other network type yields true, whatever the data-alert setting holds.
     */
    private boolean checkNetworkReady() {
        // Uses the presenter's network type, not NetworkContract.isNetworkAvailable as startTest
        // does.
        if (((SpeedTestPresenter) presenter).getNetworkType() == NetworkContract.NetworkType.NETWORK_NONE) {
            showNetworkErrorDialog();
            return false;
        }
        if (SettingsStore.getInstance(context).getBoolean("IS_SHOW_DATA_ALERT", true)) {
            // No alert is shown for mobile data
            NetworkContract.NetworkType alertNetworkType = NetworkContract.NetworkType.NETWORK_WIFI;
        }
        return true;
    }

    /**
     * Works only while the start button reports idle. It then disables it and switches its loading
     * state, so the button cannot start another run. If the button is not idle, nothing changes.
     */
    private void resetStartButton() {
        if (!startButton.isIdle()) {
            return;
        }
        startButton.setEnabled(false);
        startButton.setClickable(false);
        startButton.stopLoading();
        startButton.setLoadingState(false, true);
    }

    /**
     * Resolves the current resource ids each time, so it must run after applyColorTheme for the
     * default colours to show.
     */
    private void resetSpeedColors() {
        downloadValue.setTextColor(getResources().getColor(downloadColorRes));
        uploadValue.setTextColor(getResources().getColor(uploadColorRes));
    }

    /**
     * Shows dashes for ping, jitter and packet loss and a placeholder for both speeds. It is
     * called at the start of a run and again on stop.
     */
    private void resetResultTexts() {
        downloadDetail.setText("");
        uploadDetail.setText("");
        pingValue.setText("-");
        jitterValue.setText("-");
        packetLossValue.setText("-");
        downloadValue.setText(R.string.speed_placeholder);
        uploadValue.setText(R.string.speed_placeholder);
    }

    /**
     * The dialog is not cancellable, so the user must choose cancel or open the system network
     * settings. The tag passed to show names it in the fragment manager.
     */
    private void showNetworkErrorDialog() {
        ResultPanel dialog = new ResultPanel.Builder()
                .setTitle(getString(R.string.network_error_title)).setMessage(getString(R.string.network_error_message)).setNegativeText(getString(R.string.cancel))
                .setPositiveText(getString(R.string.go_settings))
                .setClickListener(new ResultPanel.ClickListener() {
                    @Override
                    public void onNegativeClick(ResultPanel dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onPositiveClick(ResultPanel dialog) {
                        SettingsLauncher.openNetworkSettings(getActivity());
                        dialog.dismiss();
                    }
                }).build();
        // Turning off cancel means back presses and outside taps do not dismiss it.
        dialog.setCancelable(false);
        dialog.show(getFragmentManager(), "net_work_error_dialog");
    }

    /**
     * Works like the network dialog, but the positive button opens this app's settings page, where
     * denied permissions can be granted.
     */
    private void showPermissionErrorDialog() {
        ResultPanel dialog = new ResultPanel.Builder()
                .setTitle(getString(R.string.permission_error_title)).setMessage(getString(R.string.permission_error_message)).setNegativeText(getString(R.string.cancel))
                .setPositiveText(getString(R.string.go_settings))
                .setClickListener(new ResultPanel.ClickListener() {
                    @Override
                    public void onNegativeClick(ResultPanel dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onPositiveClick(ResultPanel dialog) {
                        SettingsLauncher.openAppSettings(getActivity());
                        dialog.dismiss();
                    }
                }).build();
        dialog.setCancelable(false);
        dialog.show(getFragmentManager(), "permission_error_dialog");
    }

    /**
     * Undoes the tail of showServerAndLocation: it shows loading text and progress views and hides
     * the network and signal icons. hideProgress calls it.
     */
    private void showLoadingState() {
        networkLabel.setText(getString(R.string.loading));
        sponsorView.setText(getString(R.string.loading));
        networkIcon.setVisibility(View.INVISIBLE);
        signalIcon.setVisibility(View.INVISIBLE);
        downloadProgress.setVisibility(View.VISIBLE);
        uploadProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Undoes the entry of showResultWithAnim: the button shrinks about its centre, fades and moves
     * toward the dashboard over 800 ms. Starting the animation before setting GONE lets the parent
     * keep drawing the button until the animation ends.
     */
    private void hideStartButton() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // The end offset is the dashboard's y minus the button's y. With 200 px and 600 px the
        // button moves 400 px up as it vanishes.
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f,
                dashboard.getY() - startButton.getY());
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        translateAnimation.setDuration(1000);
        AnimationSet endAnimSet = new AnimationSet(true);
        endAnimSet.setDuration(800);
        endAnimSet.addAnimation(scaleAnimation);
        endAnimSet.addAnimation(translateAnimation);
        endAnimSet.addAnimation(alphaAnimation);
        startButton.startAnimation(endAnimSet);
        // GONE, unlike INVISIBLE, frees the button's space in the layout for the main view that
        // showDownloadPhase shows next.
        startButton.setVisibility(View.GONE);
    }

    /**
     * The dashboard grows from its centre over 800 ms. The speed panel slides up from one of its
     * own heights below its place over 500 ms, and both it and its frame become visible.
     */
    private void showMainView() {
        Logger.info("log--调用showSpeedtestMainViewWithAnim");
        ScaleAnimation dashboardAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        dashboardAnimation.setDuration(800);
        dashboard.startAnimation(dashboardAnimation);
        dashboard.setVisibility(View.VISIBLE);
        // The arguments are relative to the view itself. The y delta goes from 1.0 to 0, so a 300
        // px panel starts 300 px lower.
        TranslateAnimation speedPanelAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        speedPanelAnimation.setDuration(500);
        speedPanel.startAnimation(speedPanelAnimation);
        speedPanel.setVisibility(View.VISIBLE);
        speedPanelFrame.setVisibility(View.VISIBLE);
    }

    /**
     * In the early states the dashboard is just hidden. Later it shrinks and fades over 800 ms
     * while the speed panel slides down by its own height. The speed panel and its frame end up
     * INVISIBLE either way.
     */
    private void hideMainView() {
        // These are the same four states showResultWithAnim treats as nothing having been shown
        // yet.
        if (state == TestState.INIT || state == TestState.REQ_CONF
                || state == TestState.READY || state == TestState.PING) {
            dashboard.setVisibility(View.INVISIBLE);
        } else {
            ScaleAnimation dashboardScaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            AnimationSet dashboardAnimSet = new AnimationSet(true);
            dashboardAnimSet.addAnimation(dashboardScaleAnimation);
            dashboardAnimSet.addAnimation(alphaAnimation);
            dashboardAnimSet.setDuration(800);
            dashboard.startAnimation(dashboardAnimSet);
            dashboard.setVisibility(View.INVISIBLE);

            TranslateAnimation speedPanelAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f);
            speedPanelAnimation.setDuration(500);
            speedPanel.startAnimation(speedPanelAnimation);
        }
        // Set after the animation starts, so the slide-out is still drawn, and INVISIBLE keeps the
        // panel's space in the layout.
        speedPanel.setVisibility(View.INVISIBLE);
        speedPanelFrame.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns the start button to a clickable, loading-animated idle state. onTestStopped calls it
     * twice, once before and once after the views are rebuilt.
     */
    private void resetStartView() {
        startButton.resetState();
        startButton.setInitLoading(true);
        startButton.setEnabled(true);
        startButton.setClickable(true);
        // Stopping the loading animation before playing it restarts it from the beginning, even if
        // it was already running.
        startButton.stopLoading();
        startButton.playLoading();
    }

    /**
     * Cancels running animations on the dashboard, both graphs, the speed panel and the start
     * button, so the reset in onTestStopped does not sit under a half-played animation.
     */
    private void clearAnimations() {
        dashboard.clearAnimation();
        downloadGraph.clearAnimation();
        uploadGraph.clearAnimation();
        speedPanel.clearAnimation();
        startButton.clearAnimation();
    }

    /**
     * Runs after upload completes. The dashboard shrinks and fades out over 500 ms, the refresh
     * button hides, and the node panel and node button grow from their centres over 500 and 300
     * ms. Tapping the node button later reverses this through showStartWithAnim.
     */
    private void switchToNodeSelector() {
        ScaleAnimation dashboardAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        AnimationSet dashboardAnimSet = new AnimationSet(true);
        dashboardAnimSet.addAnimation(dashboardAnimation);
        dashboardAnimSet.addAnimation(alphaAnimation);
        dashboardAnimSet.setDuration(500);
        dashboard.startAnimation(dashboardAnimSet);
        // GONE frees the dashboard's space for the node panel that appears in the same spot.
        dashboard.setVisibility(View.GONE);
        hideView(refreshButton);
        ScaleAnimation nodePanelAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AnimationSet nodePanelAnimSet = new AnimationSet(true);
        nodePanelAnimSet.addAnimation(nodePanelAnimation);
        nodePanelAnimSet.setDuration(500);
        nodePanelAnimSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The listener attached above has empty callbacks, so nothing waits for this animation to
        // finish.
        nodePanel.startAnimation(nodePanelAnimSet);
        nodePanel.setVisibility(View.VISIBLE);
        ScaleAnimation nodeButtonAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AnimationSet nodeButtonAnimSet = new AnimationSet(true);
        nodeButtonAnimSet.addAnimation(nodeButtonAnimation);
        nodeButtonAnimSet.setDuration(300);
        nodeButton.startAnimation(nodeButtonAnimSet);
        nodeButton.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the node chooser only when the presenter has location info and a non-empty server
     * list, and shows a toast otherwise. The list goes as Gson JSON under SERVER_LIST and the
     * location under LOCATION_INFO, and the choice returns in onActivityResult.
     */
    private void openNodeChooser() {
        // CollectionUtils.isEmpty treats a missing list and an empty list alike, so both show the
        // toast.
        if (((SpeedTestPresenter) presenter).getLocationInfo() == null || CollectionUtils.isEmpty(((SpeedTestPresenter) presenter).getServerList())) {
            showToast(getString(R.string.no_server_list));
        } else {
            Intent intent = new Intent(context, ChangeTestNodeActivity.class);
            // Serialising to JSON lets the whole list travel in one string extra.
            intent.putExtra("SERVER_LIST", new Gson().toJson(((SpeedTestPresenter) presenter).getServerList()));
            intent.putExtra("LOCATION_INFO", ((SpeedTestPresenter) presenter).getLocationInfo());
            startActivityForResult(intent, nodeRequestCode);
        }
    }

    /**
     * Does nothing once the fragment is detached, because it resolves resources. For download it
     * passes the upload colour first and the download colour second, and for upload the reverse.
     * The upload order matches the order applyColorTheme uses.
     */
    private void setColorsForPhase(boolean isDownload) {
        if (!isAdded()) {
            return;
        }
        if (isDownload) {
            // This order is the reverse of the one applyColorTheme sets, so every ping and
            // download phase switches the dashboard's colours.
            dashboard.setColors(getResources().getColor(uploadColorRes), getResources().getColor(downloadColorRes));
        } else {
            dashboard.setColors(getResources().getColor(downloadColorRes), getResources().getColor(uploadColorRes));
        }
    }

    /**
     * Does nothing for a view that is already visible. Otherwise it grows the view from its centre
     * over 500 ms, so repeated calls don't restart the animation.
     */
    private void showView(final View view) {
        if (view.getVisibility() != View.VISIBLE) {
            ScaleAnimation nodePanelAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            nodePanelAnimation.setDuration(500);
            view.startAnimation(nodePanelAnimation);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing unless the view is visible, so calling it on a GONE or INVISIBLE view plays no
     * animation. A visible view shrinks over 500 ms and becomes GONE.
     */
    private void hideView(final View view) {
        if (view.getVisibility() == View.VISIBLE) {
            ScaleAnimation nodePanelAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            nodePanelAnimation.setDuration(500);
            view.startAnimation(nodePanelAnimation);
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Reverses switchToNodeSelector: the node panel and node button shrink away, the speed panel
     * slides right and the start button resets and grows in. The task runs only when the start
     * button's 500 ms animation ends, so startTest begins after the layout has settled.
     */
    private void showStartWithAnim(final Task startAnim) {
        ScaleAnimation nodePanelAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AnimationSet nodePanelAnimSet = new AnimationSet(true);
        nodePanelAnimSet.addAnimation(nodePanelAnimation);
        nodePanelAnimSet.setDuration(500);
        nodePanel.startAnimation(nodePanelAnimSet);
        nodePanel.setVisibility(View.GONE);
        ScaleAnimation nodeButtonAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AnimationSet nodeButtonAnimSet = new AnimationSet(true);
        nodeButtonAnimSet.addAnimation(nodeButtonAnimation);
        nodeButtonAnimSet.setDuration(300);
        nodeButton.startAnimation(nodeButtonAnimSet);
        nodeButton.setVisibility(View.GONE);
        // The x delta goes from 0 to 1.0 of the panel's own width, moving it one full width to the
        // right as it disappears.
        TranslateAnimation speedPanelAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        speedPanelAnimation.setDuration(500);
        speedPanel.startAnimation(speedPanelAnimation);
        speedPanel.setVisibility(View.INVISIBLE);
        // The button is reset before it becomes visible, so the user sees its idle loading state
        // and not the finished test.
        startButton.resetState();
        startButton.setInitLoading(true);
        ScaleAnimation startButtonAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        startButtonAnimation.setDuration(500);
        startButtonAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A null task only restores the layout. Both current callers pass a task that
                // calls startTest.
                if (startAnim != null) {
                    startAnim.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startButton.startAnimation(startButtonAnimation);
        startButton.setVisibility(View.VISIBLE);
    }

    /**
     * A value of false means the run has stopped: the wave is reset and halted first. The width
     * animation runs only after the view has been laid out (width above 0) and gets the inverse
     * flag, so a stop animates with true and a ping start with false.
     */
    private void updateWaveView(boolean complete) {
        // startPingTest passes true, so a fresh run skips the reset and keeps the wave's current
        // state for its width animation.
        if (!complete) {
            waveView.resetWave();
            waveView.stopWave();
        }
        // Before the first layout the width is 0, so the call is skipped.
        if (waveView.getWidth() > 0) {
            WidthAnimator.getInstance(getActivity()).animateWidth(waveView, !complete, getActivity(), waveView.getWidth());
        }
    }

    /**
     * Enables and colours the sponsor text, the location text and the icon, or disables and greys
     * them and hides the icon. Clicks on the sponsor open the node chooser, so turning it off
     * during a run keeps the node from changing mid-test.
     */
    private void setSponsorEnabled(boolean enabled) {
        ServerListsBean serverListsBean = new ServerListsBean();
        // The text on the sponsor view changes only if the bean created above returns a non-null
        // sponsor.
        if (enabled) {
            sponsorView.setTextColor(getActivity().getResources().getColor(R.color.node_text_enabled));
            if (serverListsBean.getSponsor() != null) {
                sponsorView.setText(serverListsBean.getSponsor());
            }
            sponsorView.setEnabled(true);
            locationView.setEnabled(true);
            sponsorIcon.setEnabled(true);
            sponsorIcon.setVisibility(View.VISIBLE);
        } else {
            sponsorView.setTextColor(getActivity().getResources().getColor(R.color.node_text_disabled));
            if (serverListsBean.getSponsor() != null) {
                sponsorView.setText(serverListsBean.getSponsor());
            }
            sponsorView.setEnabled(false);
            locationView.setEnabled(false);
            sponsorIcon.setEnabled(false);
            sponsorIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The base fragment uses the returned presenter. Every cast to SpeedTestPresenter in this
     * class relies on newPresenter's return type.
     */
    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Public and overridable, so a subclass may return a subclass of SpeedTestPresenter and all of
     * the casts still hold.
     */
    public SpeedTestPresenter newPresenter() {
        return new SpeedTestPresenter();
    }

    /**
     * Posts the text change to the UI thread, so the presenter may call it from a worker thread.
     * getActivity must still be non-null when the call arrives.
     */
    @Override
    public void showLatency(long pingMs) {
        // The lambda captures the parameter, so it has to stay effectively final.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pingValue.setText(String.valueOf(pingMs));
            }
        });
    }

    /**
     * A null record resets the screen through onTestStopped. Otherwise the run ends in FINISH,
     * which showPreparing and setNetworkAvailable treat as a completed test.
     */
    @Override
    public void showRecord(SpeedRecordRespBean bean) {
        try {
            if (bean == null) {
                onTestStopped();
                return;
            }
            // FINISH follows SEND_RECORD, which finishUpload set before asking the presenter to
            // save.
            state = TestState.FINISH;
        } catch (IllegalStateException exception) {
            Logger.error("IllegalStateException in MainFragment#success4SaveRecord()" + exception.getMessage());
        }
    }

    /**
     * With network, it hides the hint, restores the error layout, resets a non-idle start button
     * and asks for a server again. Without network, a finished run is left alone. Otherwise it
     * marks ERROR_NET and shows the hint, and releases resources and shows the dialog only if a
     * test is running.
     */
    @Override
    public void setNetworkAvailable(boolean status) {
        Logger.info("--SpeedTestActivity#noNetwork invoke--" + status);
        // The success path only refreshes the server and location. It does not start a test or
        // change testRunning.
        if (status) {
            hintText.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            // A non-idle button means a run had disabled it, so it is returned to its clickable
            // loading state.
            if (!startButton.isIdle()) {
                resetStartView();
            }
            ((SpeedTestPresenter) presenter).requestServer(
                    new ResultCallback<ServerListsBean, LocationInfoBean>() {
                        @Override
                        public void onResult(ServerListsBean node, LocationInfoBean location) {
                            Logger.info("---------3");
                            showServerAndLocation(node, location);
                        }
                    },
                    new Task() {
                        @Override
                        public void run() {
                            showFinished();
                        }
                    },
                    2
            );
        } else {
            // FINISH is excluded, so losing the network after a completed test does not overwrite
            // its state or layout.
            if (state != TestState.FINISH) {
                state = TestState.ERROR_NET;
                errorLayout.setVisibility(View.INVISIBLE);
                hintText.setVisibility(View.VISIBLE);
                // The dialog appears only during a run. Idle loss shows just the hint.
                if (testRunning) {
                    ((SpeedTestPresenter) presenter).releaseResources();
                    showNetworkErrorDialog();
                }
            }
        }
    }

    /**
     * Does nothing if the views are not bound yet or the range is null. Otherwise it gives the
     * range to the dashboard and both graphs, moves the dashboard to the range's initial percent
     * and, when the unit has a name, writes it after a slash, for example a unit named U shows /U.
     */
    @Override
    public void setSpeedRange(SpeedRange speedRange) {
        if (dashboard == null) {
            Logger.error("dashboad view is null at method:setUnitOrRange!!!");
            return;
        }
        // A null range keeps the previous scale and labels.
        if (speedRange == null) {
            return;
        }
        dashboard.setSpeedScale(speedRange);
        downloadGraph.setSpeedScale(speedRange);
        uploadGraph.setSpeedScale(speedRange);
        // The range supplies its own initial percent, so a new range also moves the needle.
        dashboard.setPercent(speedRange.getInitialPercent());
        // Both the unit and its name must be non-null, otherwise the old labels stay.
        if (speedRange.getUnit() != null && speedRange.getUnit().getName() != null) {
            downloadUnit.setText("/" + speedRange.getUnit().getName());
            uploadUnit.setText("/" + speedRange.getUnit().getName());
        }
    }

    @Override
    public void showNetworkState(NetworkState networkState) {

    }

    /**
     * Swaps the normal error layout for the network error panel. startTest calls it when the SDK
     * key is illegal, and the declared exception is handled there.
     */
    @Override
    public void showKeyInvalid() throws SdkAccessException {
        errorLayout.setVisibility(View.GONE);
        networkErrorPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Starts the loading animation, gets the vibrator, enters REQ_CONF and requests a server. It
     * then sets the unit labels and scale from any known speed range, applies the theme when
     * permissions are listed, and finally checks runtime permissions. In debug mode the test
     * starts by itself once the server arrives.
     */
    @Override
    public void initData() {
        super.initData();
        // Initial loading must be set before playing, so the button shows its first-load look.
        startButton.setInitLoading(true);
        startButton.playLoading();
        // The vibrator is fetched before any callback can use it. Both the start button and the
        // debug auto-start call vibrate on it.
        vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // REQ_CONF keeps the view-swapping methods on their instant branch until the server
        // request returns.
        state = TestState.REQ_CONF;
        ((SpeedTestPresenter) presenter).requestServer(
                new ResultCallback<ServerListsBean, LocationInfoBean>() {
                    @Override
                    public void onResult(ServerListsBean node, LocationInfoBean location) {
                        Logger.info("---------1");
                        showServerAndLocation(node, location);
                        // Debug mode skips the tap. After the server is shown it vibrates for 100
                        // ms and runs the same startTest gates.
                        if (SdkConfig.debugMode) {
                            vibrator.vibrate(100);
                            startTest();
                        }
                    }
                },
                new Task() {
                    @Override
                    public void run() {
                        showFinished();
                    }
                },
                2
        );
        // A non-null range must also have a non-null unit here, because getName is called on it
        // without a check.
        if (((SpeedTestPresenter) presenter).getSpeedRange() != null) {
            downloadUnit.setText("/" + ((SpeedTestPresenter) presenter).getSpeedRange().getUnit().getName());
            uploadUnit.setText("/" + ((SpeedTestPresenter) presenter).getSpeedRange().getUnit().getName());
            dashboard.setSpeedScale(((SpeedTestPresenter) presenter).getSpeedRange());
        }
        // The colour theme is applied here only when the SDK permission list is non-empty.
        // showKeyValid also applies it.
        if (!CollectionUtils.isEmpty(SdkConfig.permissions)) {
            // An empty permission list skips the theme here, so the constructor's themed resource
            // ids stay until showKeyValid applies the theme.
            applyColorTheme();
        }
        // In debug mode the start button is disabled early, since the test will start without a
        // tap.
        if (SdkConfig.debugMode) {
            resetStartButton();
        }
        // Runs last, so the network check it schedules sees the views and presenter already
        // prepared.
        checkPermissions();
    }

    /**
     * After a finished run (SEND_RECORD or FINISH), the node selector is animated away and the
     * start button restored before startTest runs. In every other state startTest runs at once.
     */
    @Override
    public void showPreparing() {
        // These two states leave the node panel showing, so it must go before the button can be
        // used again.
        if (state == TestState.SEND_RECORD || state == TestState.FINISH) {
            showStartWithAnim(() -> startTest());
        } else {
            startTest();
        }
    }

    /**
     * Marks ERROR_NET, resets through onTestStopped and offers a dialog whose positive button
     * opens the node chooser.
     */
    @Override
    public void showPingFailed() {
        state = TestState.ERROR_NET;
        // onTestStopped ends by calling showServerAndLocation. When a server is selected, that
        // moves state from ERROR_NET to READY, so a failed ping ends in READY. With no server,
        // state stays ERROR_NET.
        onTestStopped();
        ResultPanel resultPanel = new ResultPanel.Builder().setTitle(getString(R.string.ping_error_title)).setMessage(getString(R.string.ping_error_message)).setNegativeText(getString(R.string.cancel)).setPositiveText(getString(R.string.change_node)).setClickListener(new ResultPanel.ClickListener() {
            @Override
            public void onNegativeClick(ResultPanel dialog) {
                dialog.dismiss();
            }

            @Override
            public void onPositiveClick(ResultPanel dialog) {
                openNodeChooser();
                dialog.dismiss();
            }
        }).build();
        // Like the other dialogs, this one must be closed through a button.
        resultPanel.setCancelable(false);
        resultPanel.show(getFragmentManager(), "hint_error_ping");
    }

    /**
     * Switches to the UI thread, hides the start button, reveals the dashboard and speed panel and
     * enters DOWNLOAD. One second later, through uiHandler, it clears the download graph, starts
     * the presenter's download and restarts the wave with 2.
     */
    @Override
    public void showDownloadPhase() {
        // The presenter may call from a worker thread, so every view change runs inside this
        // runnable.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideStartButton();
                hintText.setVisibility(View.GONE);
                showMainView();
                state = TestState.DOWNLOAD;
                // The 1000 ms delay gives the 800 ms entry animations time to play out before
                // speed samples arrive.
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A stop during the delay cancels this runnable through uiHandler. The
                        // flag check covers a stop that happens while it is already running.
                        if (!testRunning) {
                            return;
                        }
                        downloadGraph.clearPoints();
                        ((SpeedTestPresenter) presenter).startDownloadRate();
                        waveView.resetWave();
                        waveView.startWave(2);
                    }
                }, 1000);
            }
        });
    }

    /**
     * Resets the screen after a stop or failure. The flag is cleared first, so dashboard listeners
     * that fire afterwards return early. Pending delayed phase starts are cancelled, and the
     * server and location labels are restored at the end.
     */
    @Override
    public void onTestStopped() {
        // Must come before anything that could run a pending listener, so no phase starts after
        // the stop.
        testRunning = false;
        resetStartView();
        resetResultTexts();
        clearAnimations();
        resetSpeedColors();
        setSponsorEnabled(true);
        // Forces the dashboard to redraw after its animation was cleared.
        dashboard.invalidate();
        downloadGraph.clearPoints();
        uploadGraph.clearPoints();
        hideView(refreshButton);
        hideMainView();
        resetStartView();
        // Uses the state as it was before the stop. ERROR_NET or DOWNLOAD animate the button back
        // in, while READY or PING just show it.
        showResultWithAnim(null);
        // Removes every callback and message on the handler, including the ping delay from
        // beginTest and the download delay from showDownloadPhase.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        // Passing false resets and stops the wave before the width animation runs.
        updateWaveView(false);
        Logger.info("log--中断视图显示");
        // Restores the network label and icons. A null selected server shows the no-server toast
        // and leaves state as it was.
        showServerAndLocation(((SpeedTestPresenter) presenter).getSelectedServer(), ((SpeedTestPresenter) presenter).getLocationInfo());
    }

    /**
     * Clears the running flag, so a retry passes startTest's re-entry guard, and shows a
     * request-error dialog. Its retry button calls startTest before dismissing the dialog.
     */
    @Override
    public void showFinished() {
        testRunning = false;
        new ResultPanel.Builder().setTitle(getString(R.string.request_error_title)).setMessage(getString(R.string.request_error_message)).setNegativeText(getString(R.string.cancel))
                .setPositiveText(getString(R.string.retry)).setClickListener(new ResultPanel.ClickListener() {
            @Override
            public void onNegativeClick(ResultPanel dialog) {
                dialog.dismiss();
            }

            @Override
            public void onPositiveClick(ResultPanel dialog) {
                startTest();
                dialog.dismiss();
            }
        }).build().show(getFragmentManager(), "request_error_dialog");
    }

    @Override
    public void resetView() {

    }

    /**
     * Finds every view in the inflated layout, then makes this fragment the click listener for the
     * refresh, start and node buttons, the sponsor text and the three website links. onClick
     * dispatches by view id.
     */
    @Override
    public void initView() {
        hintText = view.findViewById(R.id.hint_text);
        speedRoot = view.findViewById(R.id.speed_root);
        dashboard = view.findViewById(R.id.dashboard);
        downloadLabel = view.findViewById(R.id.unit_label);
        downloadValue = view.findViewById(R.id.download_value);
        downloadPanel = view.findViewById(R.id.download_panel);
        downloadGraph = view.findViewById(R.id.download_graph);
        downloadDetail = view.findViewById(R.id.download_detail);
        uploadLabel = view.findViewById(R.id.upload_label);
        uploadValue = view.findViewById(R.id.upload_value);
        uploadPanel = view.findViewById(R.id.upload_panel);
        pingGraph = view.findViewById(R.id.upload_graph);
        uploadDetail = view.findViewById(R.id.upload_detail);
        pingLabel = view.findViewById(R.id.extra_label);
        pingValue = view.findViewById(R.id.ping_value);
        jitterLabel = view.findViewById(R.id.share_label);
        jitterValue = view.findViewById(R.id.jitter_value);
        packetLossLabel = view.findViewById(R.id.result_label);
        packetLossValue = view.findViewById(R.id.upload_speed_value);
        speedPanel = view.findViewById(R.id.speed_panel);
        speedPanelFrame = view.findViewById(R.id.speed_panel_frame);
        refreshButton = view.findViewById(R.id.refresh_button);
        logoIcon = view.findViewById(R.id.network_icon_secondary);
        networkIcon = view.findViewById(R.id.network_icon);
        downloadProgress = view.findViewById(R.id.download_progress);
        progressFrame = view.findViewById(R.id.progress_frame);
        networkLabel = view.findViewById(R.id.network_label);
        waveRoot = view.findViewById(R.id.wave_root);
        waveView = view.findViewById(R.id.wave_view);
        signalIcon = view.findViewById(R.id.signal_icon);
        uploadProgress = view.findViewById(R.id.upload_progress);
        uploadProgressFrame = view.findViewById(R.id.upload_progress_frame);
        sponsorView = view.findViewById(R.id.sponsor_view);
        sponsorIcon = view.findViewById(R.id.sponsor_icon);
        locationView = view.findViewById(R.id.location_view);
        resultLayout = view.findViewById(R.id.result_layout);
        errorLayout = view.findViewById(R.id.error_layout);
        startButton = view.findViewById(R.id.start_button);
        footerLabel = view.findViewById(R.id.footer_label);
        nodePanel = view.findViewById(R.id.node_panel);
        nodeButton = view.findViewById(R.id.node_button);
        downloadUnit = view.findViewById(R.id.download_unit);
        uploadUnit = view.findViewById(R.id.upload_unit);
        uploadGraph = view.findViewById(R.id.upload_graph);
        networkErrorPanel = view.findViewById(R.id.network_error_panel);
        websiteLinkOne = view.findViewById(R.id.website_link_one);
        websiteLinkTwo = view.findViewById(R.id.website_link_two);
        startPanel = view.findViewById(R.id.start_panel);
        websiteLinkThree = view.findViewById(R.id.website_link_three);
        // Listeners are attached after all lookups, so onClick can touch any bound view.
        refreshButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        nodeButton.setOnClickListener(this);
        sponsorView.setOnClickListener(this);
        websiteLinkOne.setOnClickListener(this);
        websiteLinkTwo.setOnClickListener(this);
        websiteLinkThree.setOnClickListener(this);
    }

    /**
     * Applies the colour theme once the key is confirmed. This is the path that sets the colours
     * when initData skipped them because the permission list was empty.
     */
    @Override
    public void showKeyValid() {
        applyColorTheme();
    }

    /**
     * Shows the loading text and spinners in place of the network icons.
     */
    @Override
    public void hideProgress() {
        showLoadingState();
    }

    /**
     * Works like showDownloadSpeed and passes the raw speed to the dashboard.
     */
    @Override
    public void showUploadSpeed(double speed) {
        dashboard.setPercent((float) speed);
    }

    /**
     * Adds a final 100 percent sample to the download graph, readies the upload graph, writes the
     * final download figures and enters UPLOAD. Once the dashboard is back at zero it applies the
     * upload colours, starts the presenter's upload and restarts the wave with 1.
     */
    @Override
    public void finishDownload(double speed, double dataUsed) {
        if (downloadGraph != null) {
            // Once this 100 percent sample is in, showProgress can drop any later download samples
            // if the graph reports itself complete.
            downloadGraph.addSample(100, 0, speed, true);
        }
        uploadGraph.clearPoints();
        uploadGraph.setVisibility(View.VISIBLE);
        updateDownload(speed, dataUsed);
        state = TestState.UPLOAD;
        // The listener checks testRunning first, so a stop during the animation does not start the
        // upload.
        dashboard.animateToPercent(0.0f, new DashboardView.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                // A stop between the end of download and the end of this animation lands here and
                // skips the upload.
                if (!testRunning) {
                    return;
                }
                if (dashboard == null) {
                    return;
                }
                if (!isAdded()) {
                    return;
                }
                setColorsForPhase(false);
                ((SpeedTestPresenter) presenter).startUploadRate();
                waveView.resetWave();
                waveView.startWave(1);
            }
        });
    }

    /**
     * Like showLatency, this posts to the UI thread, so a worker-thread caller is allowed.
     */
    @Override
    public void showJitter(long jitterMs) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                jitterValue.setText(String.valueOf(jitterMs));
            }
        });
    }

    /**
     * Casting to int drops the fraction, so 2.9 shows as 2. The view is set directly, so the
     * caller must already be on the UI thread.
     */
    @Override
    public void showPacketLoss(double packetLoss) {
        packetLossValue.setText("" + (int) packetLoss);
    }

    /**
     * Mirrors updateDownload for the upload figures and needs a non-null speed range and unit in
     * the same way.
     */
    @Override
    public void updateUpload(double speed, double dataUsed) {
        uploadValue.setText(((SpeedTestPresenter) presenter).getSpeedRange().getUnit().formatSpeed(speed));
        double dataUsedInUnit = SpeedUnits.convertByUnit(((SpeedTestPresenter) presenter).getSpeedRange().getUnit(), dataUsed, 1.0);
        uploadDetail.setText(getString(R.string.speed_detail_prefix) + " " + ((SpeedTestPresenter) presenter).getSpeedRange().getUnit().formatNumber(dataUsedInUnit) + SpeedUnits.unitLabel(((SpeedTestPresenter) presenter).getSpeedRange().getUnit()));
    }

    /**
     * Ends a successful run. It clears the running flag, records the final upload sample and
     * figures, stops the wave and asks the presenter to save the record. When the dashboard
     * returns to zero it re-enables the sponsor, restores the download colours and shows the node
     * selector.
     */
    @Override
    public void finishUpload(double speed, double dataUsed) {
        // Cleared first, so a second start is allowed as soon as the node selector appears.
        testRunning = false;
        if (uploadGraph != null) {
            uploadGraph.addSample(100, 0, speed, true);
        }
        updateUpload(speed, dataUsed);
        // This listener does not check testRunning, which is already false. It only checks that
        // the dashboard and the fragment are still there.
        dashboard.animateToPercent(0.0f, new DashboardView.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                if (dashboard == null) {
                    return;
                }
                if (!isAdded()) {
                    return;
                }
                setSponsorEnabled(true);
                setColorsForPhase(true);
                switchToNodeSelector();
            }
        });
        // Passing false resets and stops the wave for the end of the run.
        updateWaveView(false);
        // SEND_RECORD is set before the record is saved. showRecord then moves it to
        // FINISH, and showPreparing treats both states as a finished test.
        state = TestState.SEND_RECORD;
        ((SpeedTestPresenter) presenter).saveSpeedRecord();
        Logger.info("--结束测速--");
    }

    /**
     * Dispatches by view id. Refresh, unless throttled, has the presenter release its resources.
     * Start vibrates for 100 ms and calls startTest. The node button restores the start layout and
     * then starts, the sponsor opens the node chooser, and any of the three links opens the
     * website.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.refresh_button) {
            // A throttled tap is ignored. ThrottleUtils decides the interval.
            if (ThrottleUtils.isThrottled()) {
                return;
            }
            ((SpeedTestPresenter) presenter).releaseResources();
        } else if (id == R.id.start_button) {
            // The vibrator comes from initData, so a tap before initData has run would find it
            // null.
            vibrator.vibrate(100);
            startTest();
        } else if (id == R.id.node_button) {
            // startTest runs only after the start button's grow-in animation ends.
            showStartWithAnim(new Task() {
                @Override
                public void run() {
                    startTest();
                }
            });
        } else if (id == R.id.sponsor_view) {
            openNodeChooser();
        } else if (id == R.id.website_link_one || id == R.id.website_link_two || id == R.id.website_link_three) {
            openWebsite();
        }
    }

    /**
     * Handles the node chooser's result, matched by the request code value 1 and RESULT_OK. It
     * releases resources for a running test, then stores and persists the chosen node in the
     * presenter and shows its name and location.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled chooser returns a different result code and leaves the selected server
        // unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (testRunning) {
                ((SpeedTestPresenter) presenter).releaseResources();
            }
            // On RESULT_OK, data must be non-null and carry a SELECT_NODE parcelable, because it
            // is read without a check.
            ServerListsBean node = data.getParcelableExtra("SELECT_NODE");
            ((SpeedTestPresenter) presenter).setSelectedServer(node);
            ((SpeedTestPresenter) presenter).saveServer(node);
            showServerName(node);
        }
    }

    /**
     * Each state has a bit code: INIT 1, ERROR_NET 16, REQ_CONF 256, READY 512, PING 4096,
     * DOWNLOAD 8192, UPLOAD 20480, SEND_RECORD 16384, FINISH 65536. The order of states in a run
     * is INIT, REQ_CONF, READY, PING, DOWNLOAD, UPLOAD, SEND_RECORD, FINISH, with ERROR_NET
     * possible at any step.
     */
    public enum TestState {
        INIT(1),
        ERROR_NET(1 << 4),
        REQ_CONF(1 << 8),
        READY(1 << 9),
        PING(1 << 12),
        DOWNLOAD(1 << 13),
        /**
         * UPLOAD is 16384 plus 4096. It shares bit 14 with SEND_RECORD and bit 12 with PING, so
         * masking a code with 1 << 12 matches both PING and UPLOAD.
         */
        UPLOAD(1 << 14 | 1 << 12),
        SEND_RECORD(1 << 14),
        FINISH(1 << 16);

        /**
         * Public and mutable. The state checks in this class compare enum constants and do not
         * read it.
         */
        public int code;

        TestState(int code) {
            this.code = code;
        }
    }


}
