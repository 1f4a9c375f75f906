/*
 * Sends a device and network snapshot, with signal levels and coordinates passed as strings, to
 * SpeedApi.postSpeedRecord and hands back the server's answer as a Single.
 */
package app.serverlist;

import io.reactivex.Single;

import app.network.ApiClient;
import app.network.SpeedApi;

import com.dalrevia.speedtest_api.http.bean.SpeedRecordRespBean;

/**
 * Uploads the device record through SpeedApi.postSpeedRecord on the forge client.
 */
public class DeviceInfoUploader {

    /**
     * Public and set per instance, so it can be replaced after construction.
     */
    public SpeedApi deviceApi;

    public DeviceInfoUploader() {
        this.deviceApi = ApiClient.getInstance().getForgeRetrofit().create(SpeedApi.class);
    }

    /**
     * The arguments go to the form fields in the order given, unchanged.
     */
    public Single<SpeedRecordRespBean> uploadDeviceInfo(String token, String os, String imei, String imsi, String model,
            String vendor, String mac, String systemLanguage, String systemVersion, String systemUiVersion,
            String wifiName, String wifiDbm, String lteDbm, String nrDbm, String lon, String lat, String source,
            String sourceId) {
        // Nothing is validated or converted here, so every formatting rule, e.g. for wifiDbm or
        // lon, lies with the caller.
        return deviceApi.postSpeedRecord(token, os, imei, imsi, model, vendor, mac, systemLanguage, systemVersion,
                systemUiVersion, wifiName, wifiDbm, lteDbm, nrDbm, lon, lat, source, sourceId);
    }
}
