package app.network;

import a.a.h_2;
import a.a.s;

import c.ad;

import com.dalrevia.speedtest_api.http.bean.BaseBean;
import com.dalrevia.speedtest_api.http.bean.DataRecordBean;
import com.dalrevia.speedtest_api.http.bean.LocationInfoBean;
import com.dalrevia.speedtest_api.http.bean.SpeedRecordRespBean;

import e.c.e_2;
import e.c.f_2;
import e.c.o;
import e.c.x;

import java.util.LinkedHashMap;

public interface SpeedApi {
    @f_2(a = "api/location/info")
    h_2<LocationInfoBean> getLocationInfo();

    /**
     * Every argument is a String, so swapping two at a call site still compiles yet sends wrong
     * fields.
     */
    @o(a = "api/v2/user-device/record")
    @e_2
    s<SpeedRecordRespBean> postSpeedRecord(
            @e.c.c_2(a = "token") String token,
            @e.c.c_2(a = "os") String os,
            @e.c.c_2(a = "imei") String imei,
            @e.c.c_2(a = "imsi") String imsi,
            @e.c.c_2(a = "model") String model,
            @e.c.c_2(a = "vendor") String vendor,
            @e.c.c_2(a = "mac") String mac,
            @e.c.c_2(a = "system_language") String systemLanguage,
            @e.c.c_2(a = "system_version") String systemVersion,
            @e.c.c_2(a = "system_ui_version") String systemUiVersion,
            @e.c.c_2(a = "wifi_name") String wifiName,
            @e.c.c_2(a = "wifi_dbm") String wifiDbm,
            @e.c.c_2(a = "4g_dbm") String lteDbm,
            @e.c.c_2(a = "5g_dbm") String nrDbm,
            @e.c.c_2(a = "lon") String lon,
            @e.c.c_2(a = "lat") String lat,
            @e.c.c_2(a = "source") String source,
            @e.c.c_2(a = "source_id") String sourceId
    );

    @o(a = "api/v2/result/store")
    @e_2
    s<SpeedRecordRespBean> postResult(@e.c.d_2 LinkedHashMap<String, String> fields);

    @f_2
    h_2<ad> fetchUrl(@x String url);

    /**
     * Sends the source, operate and version form fields to api/v2/buried-point.
     */
    @o(a = "api/v2/buried-point")
    @e_2
    s<BaseBean<DataRecordBean>> postBuriedPoint(
            @e.c.c_2(a = "source") String source,
            @e.c.c_2(a = "operate") String operate,
            @e.c.c_2(a = "version") String version
    );
}
