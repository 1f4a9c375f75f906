/*
 * Defines the view and presenter pair for a speed test screen. The presenter attaches a
 * SpeedTestView and pushes results to it, such as download and upload speeds with data used,
 * progress, latency, jitter, packet loss, network state and key validity.
 */
package app.signal;

import app.sdk.SdkAccessException;
import app.speedrange.SpeedRange;
import app.speedtest.core.Presenter;
import app.speedtest.core.BaseView;
import app.speedtest.model.NetworkState;

import com.dalrevia.speedtest_api.http.bean.SpeedRecordRespBean;

public interface SpeedTestContract {
    interface SpeedTestView extends BaseView {

        void showDownloadSpeed(double speed);

        void updateDownload(double speed, double dataUsed);

        void showProgress(double speed, int percent, boolean isDownload);

        void showLatency(long latencyMs);

        void showRecord(SpeedRecordRespBean respBean);

        void showNetworkState(NetworkState state);

        void setSpeedRange(SpeedRange range);

        void setNetworkAvailable(boolean available);

        void showKeyValid();

        void showPreparing();

        void showPingFailed();

        void showDownloadPhase();

        void onTestStopped();

        void showFinished();

        void resetView();

        /**
         * This is the only callback declared to throw the checked SdkAccessException, so a caller
         * must catch or declare it.
         */
        void showKeyInvalid() throws SdkAccessException;

        void showUploadSpeed(double speed);

        /**
         * Download and upload each have an update call and a finish call, and each takes the speed
         * together with the data used.
         */
        void finishDownload(double speed, double dataUsed);

        void showJitter(long jitter);

        void showPacketLoss(double packetLoss);

        void updateUpload(double speed, double dataUsed);

        void finishUpload(double speed, double dataUsed);

        void hideProgress();
    }

    /**
     * Presenter of the SpeedTestView; its attachView takes only a SpeedTestView.
     */
    interface SpeedTestPresenter extends Presenter<SpeedTestView> {

    }
}
