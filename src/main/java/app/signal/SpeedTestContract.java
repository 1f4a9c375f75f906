package app.signal;

import app.sdk.SdkAccessException;
import app.speedrange.SpeedRange;
import app.speedtest.core.Presenter;
import app.speedtest.core.BaseView;
import app.speedtest.model.NetworkState;

import com.dalrevia.speedtest_api.http.bean.SpeedRecordRespBean;

/**
 * Contract between the speed test screen and its presenter.
 */
public interface SpeedTestContract {
    interface SpeedTestView extends BaseView {

        /**
         * The parameter is named nanosToMs. The unit is not converted here, so check the caller.
         */
        void showDownloadSpeed(double nanosToMs);

        void updateDownload(double bps, double mbps);

        void showProgress(double val, int progress, boolean force);

        void showLatency(long latencyMs);

        void showRecord(SpeedRecordRespBean respBean);

        void showNetworkState(NetworkState state);

        void setSpeedRange(SpeedRange range);

        void setNetworkAvailable(boolean runningSpeedTest);

        void showKeyValid();

        void showPreparing();

        void showPingFailed();

        void showDownloadPhase();

        void onTestStopped();

        void showFinished();

        void resetView();

        /**
         * Implementations may throw SdkAccessException, which every caller must catch or declare.
         */
        void showKeyInvalid() throws SdkAccessException;

        void showUploadSpeed(double ping);

        void finishDownload(double maxDownload, double downloadSpeed);

        void updateLatency(long latency);

        void showPacketLoss(double uploadSpeed);

        void updateUpload(double jitter, double maxJitter);

        void finishUpload(double max, double progress);

        void hideProgress();
    }

    /**
     * Presenter of the SpeedTestView; its attachView takes only a SpeedTestView.
     */
    interface SpeedTestPresenter extends Presenter<SpeedTestView> {

    }
}
