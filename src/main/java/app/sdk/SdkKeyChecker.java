/*
 * Checks the configured app id and key against a remote endpoint and records the outcome in
 * SdkConfig's static fields. fetchCertification builds the signed form request and posts it
 * through the shared httpClient. checkCertification parses that reply with AppInfoParser and
 * copies permissions, expiry and the speed-test allowance into SdkConfig. checkNetwork sends the
 * same request only to see whether any reply arrives.
 */
package app.sdk;

import java.util.ArrayList;
import java.util.List;

import app.sdk.http.HttpAction;
import app.sdk.http.RequestBuilder;
import app.speedtest.core.SpeedTestApp;
import app.speedtest.core.log.Logger;
import app.util.PackageUtil;

import com.app.bean.UserInfo;

public class SdkKeyChecker {

    /**
     * This field is public and static, so replacing it changes the transport for every call in
     * this class.
     */
    public static HttpAction httpClient = new HttpClientImpl();

    /**
     * 网络是否正常
     */
    public static boolean checkNetwork() {
        // A null reply means a connection failure, a non-200 status or an exception. sdkKeyLegal
        // is only logged here, never changed.
        String responseStr = fetchCertification();
        if (responseStr == null) {
            Logger.d("weak network");
            Logger.d("SDK_key_isLegal:" + SdkConfig.sdkKeyLegal);

            return false;
        } else {
            Logger.d("strong network");
            Logger.d("SDK_key_isLegal:" + SdkConfig.sdkKeyLegal);

            return true;
        }
    }

    /**
     * 检测权限
     */
    public static boolean checkCertification() {
        try {
            String responseStr = fetchCertification();
            ResponseBean<UserInfo> bean = AppInfoParser.parse(responseStr);
            if (bean == null) {
                Logger.d("getCertification" + bean.toString());
                SdkConfig.sdkKeyLegal = false;
                return false;
            }

            // Only codes 0 and 40603 with data are accepted. Any other code, or a parse exception,
            // returns false and leaves earlier SdkConfig values as they were.
            if ((bean.getCode() == 0 || bean.getCode() == 40603) && bean.getData() != null) {
                SdkConfig.permissions = bean.getData().getPermission();
                SdkConfig.expiryTime = bean.getData().getExpiryTime();
                // Code 40603 still accepts the key but records that no speed tests remain.
                SdkConfig.hasSpeedTestCount = bean.getCode() == 40603 ? false : true;

                Logger.d("SDKConfig.permission" + SdkConfig.permissions.toString());
                Logger.d("getCode" + bean.getCode() + "hasSpeedTestCount" + SdkConfig.hasSpeedTestCount);

                // The key counts as legal only if the returned permission list contains speedtest,
                // compared case-insensitively.
                if (SdkConfig.hasPermission(SdkConfig.Permission.SPEEDTEST)) {
                    SdkConfig.sdkKeyLegal = true;
                } else {
                    SdkConfig.sdkKeyLegal = false;
                }
                return SdkConfig.sdkKeyLegal;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e);
        }
        return false;
    }


    /**
     * 获取验证接口数据
     */
    public static String fetchCertification() {
        try {
            //获取app包名
            String packageName = PackageUtil.getPackageName(SpeedTestApp.getAppContext());
            //请求参数的key-value赋值
            List<NameValue> paramsMap = new ArrayList<>();
            paramsMap.add(new NameValue("app_id", SdkConfig.appId));
            paramsMap.add(new NameValue("key", SdkConfig.appKey));
            // The value is in whole seconds, and the same string feeds both the parameter and the
            // signature, so 12345678 ms gives 12345.
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            paramsMap.add(new NameValue("timestamp", timestamp));
            paramsMap.add(new NameValue("os", "android"));
            paramsMap.add(new NameValue("package", packageName));
            // Arguments are concatenated in this order, so reordering them changes the signature.
            String signStr = SignUtil.sign(SdkConfig.appId, SdkConfig.appKey, timestamp, "android", packageName);
            paramsMap.add(new NameValue("sign", signStr));

            // The system property speedtest.check.url overrides this endpoint.
            String url = System.getProperty("speedtest.check.url", "https://api.example/api/v2/sdk/app/check");

            List<NameValue> headerMap = new RequestBuilder.Builder()
                    .acceptJson()
                    .getHeaders();
            //请求开始
            return httpClient.post(url, headerMap, paramsMap, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
