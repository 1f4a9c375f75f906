/*
 * Reports a speedtest-view event to the server through SpeedApi.postBuriedPoint on the forge
 * Retrofit client.
 */
package app.serverlist;

import io.reactivex.Single;

import app.network.ApiClient;
import app.network.SpeedApi;
import app.speedtest.core.AsyncWrapper;

import com.dalrevia.speedtest_api.http.bean.BaseBean;
import com.dalrevia.speedtest_api.http.bean.DataRecordBean;

public class BuriedPointApi extends AsyncWrapper {

    private SpeedApi api;

    public BuriedPointApi() {
        // The service is built once per instance and reused for every call.
        api=ApiClient.getInstance().getForgeRetrofit().create(SpeedApi.class);
    }
    /**
     * Each call returns a new Single for the same fixed event; the answer's data is a
     * DataRecordBean, which has no fields.
     */
    public Single<BaseBean<DataRecordBean>> reportSpeedtestView(){
        // All three arguments are fixed; the last is always the string "1".
        return api.postBuriedPoint("sdk-android","speedtest-view",String.valueOf(1));
    }
}
