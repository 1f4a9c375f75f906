/*
 * Keeps the chosen server and server list and forwards both to a SpeedTester built over
 * OkHttpFileTransfer. Its download and upload speed streams are passed out unchanged, and finish
 * cancels whatever the tester is running.
 */
package app.serverlist;

import io.reactivex.Flowable;

import app.network.ApiClient;
import app.network.ServerListApi;
import app.speedtest.serverlist.transfer.OkHttpFileTransfer;

import com.dalrevia.speedtest_api.http.bean.ServerListsBean;

import java.util.List;

public class SpeedTestController {

    public ServerListApi api;
    public SpeedTester tester;

    public List<ServerListsBean> serverList;
    public ServerListsBean selectedServer;

    public SpeedTestController() {
        this.api = ApiClient.getInstance().getNodesRetrofit().create(ServerListApi.class);
        this.tester = new SpeedTester(new OkHttpFileTransfer());
    }

    public Flowable<Double> observeDownloadSpeed() {
        return tester.startDownload();
    }


    /**
     * Both setters write the field and the tester, so assigning the public fields directly would
     * leave the tester out of sync.
     */
    public void setSelectedServer(ServerListsBean selectedServer) {
        this.selectedServer = selectedServer;
        this.tester.setServer(selectedServer);
    }

    public void setServerList(List<ServerListsBean> serverList) {
        this.serverList = serverList;
        this.tester.setServers(serverList);
    }

    public Flowable<Double> observeUploadSpeed() {
        return tester.startUpload();
    }

    public void finish() {
        tester.cancel();
    }
}
