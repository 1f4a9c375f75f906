/*
 * Retrofit declarations for location lookup, uploading speed records and results, fetching an
 * arbitrary URL, and posting event records. Relative paths resolve against the base URL of
 * whichever Retrofit instance creates the service; LocationRepository builds it from the forge
 * instance. POST methods return Single and GET methods return Flowable, through the RxJava2
 * adapter registered in ApiClient.
 */
package app.network;

import io.reactivex.Flowable;
import io.reactivex.Single;

import okhttp3.ResponseBody;

import com.dalrevia.speedtest_api.http.bean.BaseBean;
import com.dalrevia.speedtest_api.http.bean.DataRecordBean;
import com.dalrevia.speedtest_api.http.bean.LocationInfoBean;
import com.dalrevia.speedtest_api.http.bean.SpeedRecordRespBean;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

import java.util.LinkedHashMap;

public interface SpeedApi {
    @GET("api/location/info")
    Flowable<LocationInfoBean> getLocationInfo();

    /**
     * Each argument becomes one form field under its quoted name, so the server sees names like
     * 4g_dbm rather than the Java parameter names.
     */
    @POST("api/v2/user-device/record")
    @FormUrlEncoded
    Single<SpeedRecordRespBean> postSpeedRecord(
            @retrofit2.http.Field("token") String token,
            @retrofit2.http.Field("os") String os,
            @retrofit2.http.Field("imei") String imei,
            @retrofit2.http.Field("imsi") String imsi,
            @retrofit2.http.Field("model") String model,
            @retrofit2.http.Field("vendor") String vendor,
            @retrofit2.http.Field("mac") String mac,
            @retrofit2.http.Field("system_language") String systemLanguage,
            @retrofit2.http.Field("system_version") String systemVersion,
            @retrofit2.http.Field("system_ui_version") String systemUiVersion,
            @retrofit2.http.Field("wifi_name") String wifiName,
            @retrofit2.http.Field("wifi_dbm") String wifiDbm,
            @retrofit2.http.Field("4g_dbm") String lteDbm,
            @retrofit2.http.Field("5g_dbm") String nrDbm,
            @retrofit2.http.Field("lon") String lon,
            @retrofit2.http.Field("lat") String lat,
            @retrofit2.http.Field("source") String source,
            @retrofit2.http.Field("source_id") String sourceId
    );

    @POST("api/v2/result/store")
    @FormUrlEncoded
    Single<SpeedRecordRespBean> postResult(@retrofit2.http.FieldMap LinkedHashMap<String, String> fields);

    @GET
    Flowable<ResponseBody> fetchUrl(@Url String url);

    @POST("api/v2/buried-point")
    @FormUrlEncoded
    Single<BaseBean<DataRecordBean>> postBuriedPoint(
            @retrofit2.http.Field("source") String source,
            @retrofit2.http.Field("operate") String operate,
            @retrofit2.http.Field("version") String version
    );
}
