package app.signal;

import app.sdk.SdkAccessException;
import app.speedrange.SpeedRange;
import app.speedtest.core.Presenter;
import app.speedtest.core.View2;
import app.speedtest.model.NetworkState;

import com.dalrevia.speedtest_api.http.bean.SpeedRecordRespBean;

/**
 * Contract between the speed test screen and its presenter.
 */
public interface SpeedTestContract {
    interface SpeedTestView extends View2 {

        /**
         * The parameter is named nanosToMs. The unit is not converted here, so check the caller.
         */
        void showPing(double nanosToMs);

        void showDownloadSpeed(double bps, double mbps);

        void showUploadSpeed(double val, int progress, boolean force);

        void showLatency(long latencyMs);

        void showRecord(SpeedRecordRespBean respBean);

        void showNetworkState(NetworkState state);

        void showServerInfo(SpeedRange range);

        void setTesting(boolean runningSpeedTest);

        void showIdle();

        void showPreparing();

        void showPingPhase();

        void showDownloadPhase();

        void showUploadPhase();

        void showFinished();

        void resetView();

        /**
         * Implementations may throw SdkAccessException, which every caller must catch or declare.
         */
        void showError() throws SdkAccessException;

        void updatePing(double ping);

        void updateDownload(double maxDownload, double downloadSpeed);

        void updateLatency(long latency);

        void updateUpload(double uploadSpeed);

        void updateJitter(double jitter, double maxJitter);

        void updateProgress(double max, double progress);

        void hideProgress();
    }

    /**
     * Extends the raw Presenter type, so attachView accepts any View2, not only SpeedTestView.
     */
    interface SpeedTestPresenter extends Presenter {

    }
}
