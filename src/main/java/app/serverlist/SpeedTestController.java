package app.serverlist;

import a.a.h_2;

import app.network.ApiClient;
import app.network.ServerListApi;
import app.speedtest.serverlist.transfer.TransferCallback;

import com.dalrevia.speedtest_api.http.bean.ServerListsBean;

import java.util.List;

public class SpeedTestController {

    public ServerListApi api;
    public SpeedTester presenter;

    public List<ServerListsBean> serverList;
    public ServerListsBean selectedServer;

    public SpeedTestController() {
        this.api = ApiClient.getInstance().getNodesRetrofit().a(ServerListApi.class);
        this.presenter = new SpeedTester(new TransferCallback());
    }

    public h_2<Double> observeDownloadSpeed() {
        return presenter.observeDownloadSpeed();
    }


    public void setSelectedServer(ServerListsBean selectedServer) {
        this.selectedServer = selectedServer;
        this.presenter.setSelectedServer(selectedServer);
    }

    public void setServerList(List<ServerListsBean> serverList) {
        this.serverList = serverList;
        this.presenter.setServerList(serverList);
    }

    public h_2<Double> observeUploadSpeed() {
        return presenter.observeUploadSpeed();
    }

    public void start() {
        presenter.start();
    }

    public void stop() {
        presenter.stop();
    }
}
