package app.serverlist;

import a.a.s;

import app.network.ApiClient;
import app.network.SpeedApi;
import app.speedtest.core.AsyncWrapper;

import com.dalrevia.speedtest_api.http.bean.BaseBean;
import com.dalrevia.speedtest_api.http.bean.DataRecordBean;

public class SpeedRecordApi extends AsyncWrapper {

    private SpeedApi api;

    public SpeedRecordApi() {
        // The service is built once per instance and reused for every call.
        api=ApiClient.getInstance().getForgeRetrofit().a(SpeedApi.class);
    }
    public s<BaseBean<DataRecordBean>> fetchDataRecords(){
        // All three arguments are fixed; the last is always the string "1".
        return api.postBuriedPoint("sdk-android","speedtest-view",String.valueOf(1));
    }
}
