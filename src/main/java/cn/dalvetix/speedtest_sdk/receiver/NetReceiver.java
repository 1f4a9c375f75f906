/*
 * Turns connectivity broadcasts into NetworkState events on the event bus. Each broadcast first
 * starts a delayed backend request whose failure or non-success status posts a disconnected state,
 * then inspects the active network locally and posts a state at once: connected Wi-Fi, connected
 * mobile with the type NetworkContract reports, or disconnected. Because the backend request waits
 * half a second and runs asynchronously, its disconnected event comes after the local one and can
 * follow a connected state.
 */
package cn.dalvetix.speedtest_sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.speedtest.core.NetworkContract;
import app.speedtest.core.log.Logger;
import app.speedtest.model.NetworkState;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;

import com.dalrevia.bus.EventBus;

import java.io.IOException;

public class NetReceiver extends BroadcastReceiver {

    // Asks the backend after a short delay; a failed or unsuccessful answer is reported as no network
    public static void sendSdkAppCheckRequest() {
        OkHttpClient httpClient = new OkHttpClient();
        // The base address comes from a system property, falling back to a built-in default, with
        // the API path appended.
        final String url = String.format("%s%s", System.getProperty("speedtest.netcheck.url", "https://api.netcheck.example"), "/api/v2/sdk/app/isRequestSdkAppSuccess");
        final Call httpCall = httpClient.newCall(new Request.Builder().url(url).get().build());
        // The wait runs on a new thread; enqueue then runs the request on the OkHttp dispatcher,
        // which also calls back.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    Thread.sleep(500L);

                    httpCall.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            EventBus.getDefault().post(new NetworkState(false, NetworkContract.NetworkType.NETWORK_NONE));
                            Logger.info("wangluoduankai-onfailure");
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // A non-2xx status counts as lost network; a successful answer posts
                            // nothing.
                            if (!response.isSuccessful()) {
                                EventBus.getDefault().post(new NetworkState(false, NetworkContract.NetworkType.NETWORK_NONE));
                            }
                            Logger.info("code" + response.code());
                            // Closing releases the connection whatever the status was.
                            response.close();
                        }
                    });
                } catch (InterruptedException e) {
                    // If interrupted during the wait, the request is never sent.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Logger.debug("NET - CONNECTIVITY_ACTION");
            // Started before the local check, on every connectivity broadcast.
            sendSdkAppCheckRequest();
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                if (activeNetworkInfo.isConnected()) {
                    if (activeNetworkInfo.isAvailable()) {
                        // A network that is neither Wi-Fi nor mobile posts no event.
                        if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            if (activeNetworkInfo.isAvailable()) {
                                Logger.debug("\u5f53\u524dWiFi\u8fde\u63a5\u53ef\u7528");
                                EventBus.getDefault().post(new NetworkState(true, NetworkContract.NetworkType.NETWORK_WIFI));
                            } else {
                                Logger.debug("\u5f53\u524dWiFi\u8fde\u63a5\u4e0d\u53ef\u7528");
                                EventBus.getDefault().post(new NetworkState(true, NetworkContract.NetworkType.NETWORK_NONE));
                            }
                        } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            Logger.debug("\u5f53\u524d\u79fb\u52a8\u7f51\u7edc\u8fde\u63a5\u53ef\u7528 ");
                            EventBus.getDefault().post(new NetworkState(true, NetworkContract.getNetworkType(context)));
                        }
                    } else {
                        Logger.debug("\u5f53\u524d\u7f51\u7edc\u5df2\u8fde\u63a5\uff0c\u8bf7\u786e\u4fdd\u4f60\u5df2\u7ecf\u7f51\u7edc\u662f\u6709\u6548\u7f51\u7edc ");
                        // Connected but not available is reported as no network.
                        EventBus.getDefault().post(new NetworkState(false, NetworkContract.NetworkType.NETWORK_NONE));
                    }
                } else {
                    Logger.debug("\u5f53\u524d\u6ca1\u6709\u7f51\u7edc\u8fde\u63a5\uff0c\u8bf7\u786e\u4fdd\u4f60\u5df2\u7ecf\u6253\u5f00\u7f51\u7edc ");
                    EventBus.getDefault().post(new NetworkState(false, NetworkContract.NetworkType.NETWORK_NONE));
                }
            } else {
                Logger.debug("\u5f53\u524d\u6ca1\u6709\u7f51\u7edc\u8fde\u63a5\uff0c\u8bf7\u786e\u4fdd\u4f60\u5df2\u7ecf\u6253\u5f00\u7f51\u7edc ");
                EventBus.getDefault().post(new NetworkState(false, NetworkContract.NetworkType.NETWORK_NONE));
            }
        }
    }
}
