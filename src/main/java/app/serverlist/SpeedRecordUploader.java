/*
 * Builds and signs a speed-test result upload, and prepares the list of servers a test runs
 * against. uploadSpeedRecord collects measurements and device details into an ordered map, hashes
 * the values in insertion order into a signature, and posts the map through the SpeedApi created
 * in the constructor. buildServerList is static and uses none of that state.
 */
package app.serverlist;

import io.reactivex.Single;

import android.os.Build;
import android.text.TextUtils;

import app.sdk.SdkConfig;
import app.speedtest.core.log.Logger;
import app.network.ApiClient;
import app.network.SpeedApi;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.DoubleUtils;
import app.util.Md5Utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dalrevia.speedtest_api.http.bean.ServerListsBean;
import com.dalrevia.speedtest_api.http.bean.SpeedRecordRespBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SpeedRecordUploader {

    public SpeedApi recordApi;

    public SpeedRecordUploader() {
        this.recordApi = ApiClient.getInstance().getForgeRetrofit().create(SpeedApi.class);

    }

    public Single<SpeedRecordRespBean> uploadSpeedRecord(String nodes, String download, String upload, String downloadFlow, String uploadFlow, String ping
            , String jitter, double loss, double longitude, double latitude, String networkType, int score, String wifiName, int wifiDbm, int lteDbm, int nrDbm, float gameDelay, float redDelay) {

        // Insertion order matters: the signature joins values in exactly this order, so adding,
        // moving or conditionally skipping a key changes the signed string.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("nodes", nodes);
        params.put("download", download);
        params.put("upload", upload);
        params.put("download_flow", downloadFlow);
        params.put("upload_flow", uploadFlow);
        params.put("ping", ping);
        params.put("jitter", jitter);
        params.put("loss", String.valueOf(loss));
        params.put("network", networkType);
        params.put("os", "android");
        params.put("source", "sdk");
        params.put("source_id", String.valueOf(SdkConfig.sourceId));
        params.put("log", "");
        params.put("extra", "");
        // Coordinates that fail DoubleUtils.isValidNumber are sent as "0" rather than dropped, so
        // these keys are always present.
        params.put("lon", DoubleUtils.isValidNumber(longitude) ? String.valueOf(longitude) : String.valueOf(0));
        params.put("lat", DoubleUtils.isValidNumber(latitude) ? String.valueOf(latitude) : String.valueOf(0));
        // A score of 0 or below omits the key, and with it the value from the signature input;
        // wifi_name, IMEI and the delays behave the same way.
        if (score > 0) {
            params.put("score", String.valueOf(score));
        }
        if (!TextUtils.isEmpty(wifiName)) {
            params.put("wifi_name", String.valueOf(wifiName));
        }
        // Signal strengths are kept only when negative; 0 or any positive reading is sent as "0".
        params.put("wifi_dbm", wifiDbm < 0 ? String.valueOf(wifiDbm) : String.valueOf(0));
        params.put("4g_dbm", lteDbm < 0 ? String.valueOf(lteDbm) : String.valueOf(0));
        params.put("5g_dbm", nrDbm < 0 ? String.valueOf(nrDbm) : String.valueOf(0));
        params.put("device_brand", Build.BRAND);
        params.put("device_model", Build.MODEL);
        params.put("system_language", Locale.getDefault().getLanguage());

        params.put("system_version", Build.VERSION.RELEASE);
        params.put("system_ui_version", DeviceUtils.getMiuiVersionTime());

        if (!TextUtils.isEmpty(DeviceUtils.getDeviceId())) {
            params.put("IMEI", DeviceUtils.getDeviceId());
        }
        if (gameDelay > 0) {
            params.put("game_delay", String.valueOf(gameDelay));
        }
        if (redDelay > 0) {
            params.put("red_delay", String.valueOf(redDelay));
        }
        params.put("app_id", "YOUR_APP_ID");
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // Signature input: all parameter values joined with '-' followed by the app secret
        StringBuffer buffer = new StringBuffer();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            Logger.debug(entry.getKey() + ":" + entry.getValue());
            buffer.append(entry.getValue()).append("-");
        }
        // This drops the trailing '-': values a and b give "a-b". The buffer is never empty
        // because the fixed keys are always present.
        String value = buffer.substring(0, buffer.length() - 1);
        StringBuffer sb = new StringBuffer(value).append("YOUR_APP_SECRET");

        String signupload = sb.toString();
        Logger.info("signupload:  " + value);
        String sign = Md5Utils.md5(signupload);
        // The sign is added only after hashing, so it is not part of its own input.
        params.put("sign", sign);

        return recordApi.postResult(params);
    }

    public static List<ServerListsBean> wrapServers(List<ServerListsBean> location) {
        return location;
    }

    /**
     * The Gson round trip produces new bean objects, so the result never shares elements with
     * wrapList, while selectedServer itself goes in as is, always first.
     */
    public static List<ServerListsBean> buildServerList(List<ServerListsBean> wrapList, ServerListsBean selectedServer, int numberOfServers) {
        Gson gson = new GsonBuilder().create();
        List<ServerListsBean> wapCpy = gson.fromJson(gson.toJson(wrapList), new TypeToken<List<ServerListsBean>>() {
        }.getType());
        List<ServerListsBean> copy = new ArrayList<>();
        if (selectedServer != null) {
            copy.add(selectedServer);
        }
        // With a null or empty list, or a count not above the current size, the result is just the
        // selected server or empty. The loop always ends because every pass beyond the list's end
        // adds an entry.
        if (!CollectionUtils.isEmpty(wapCpy) && numberOfServers > copy.size()) {
            int i = 0;
            // Fill up to the requested count, repeating the last server once the list is exhausted
            while (copy.size() < numberOfServers) {
                // Entries with the selected server's id are skipped, and the repeated last entry
                // can be the selected server: list [A,B], selected B, count 4 gives B, A, then B
                // twice.
                if (i >= wapCpy.size()) {
                    copy.add(wapCpy.get(wapCpy.size() - 1));
                } else if (selectedServer == null || wapCpy.get(i).getId() != selectedServer.getId()) {
                    copy.add(wapCpy.get(i));
                }
                i++;
            }
        }
        return copy;
    }

}
