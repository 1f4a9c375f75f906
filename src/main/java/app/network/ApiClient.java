/*
 * Process-wide holder of two Retrofit clients for different base URLs, each overridable by a
 * system property and each built with its own OkHttpClient from buildHttpClient. Both clients get
 * the same setup: connectivity-dependent cache control, a JSON Accept header, a versioned
 * User-Agent header, a 50 MB disk cache and fixed timeouts. RxJava2 call adapters and Gson
 * converters let service interfaces return Flowable or Single of parsed beans. The eager static
 * instance builds everything when the class loads, which also loads CachePaths, so the app context
 * must exist by then.
 */
package app.network;

import app.speedtest.core.NetworkContract;
import app.speedtest.core.SpeedTestApp;
import app.util.PackageUtil;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Retrofit;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class ApiClient {
    public static ApiClient instance = new ApiClient();
    public Retrofit forgeRetrofit = new Retrofit.Builder().baseUrl(System.getProperty("speedtest.forge.url", "https://forge.netprobe.example")).client(buildHttpClient(new OkHttpClient.Builder())).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).build();
    public Retrofit nodesRetrofit = new Retrofit.Builder().baseUrl(System.getProperty("speedtest.nodes.url", "https://nodes.netprobe.example/")).client(buildHttpClient(new OkHttpClient.Builder())).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).build();

    public static ApiClient getInstance() {
        return instance;
    }

    private OkHttpClient buildHttpClient(OkHttpClient.Builder builder) {

        File httpCacheDirectory;
        okhttp3.Cache httpCache = null;

        try {
            httpCacheDirectory = new File(CachePaths.netCacheDir);
        } catch (Exception e) {
            e.printStackTrace();
            httpCacheDirectory = null;
        }
        try {
            // 52428800 bytes is 50 * 1024 * 1024. If construction fails, httpCache stays null and
            // the client is built without a disk cache.
            httpCache = new okhttp3.Cache(httpCacheDirectory, 52428800L); // 50M
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Forces cached responses while offline and rewrites the cache headers of responses
        Interceptor rewriteResponseInterceptor = new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                // Connectivity is checked before sending and again after the response, so the two
                // checks can disagree if the network state changes mid-request.
                if (!NetworkContract.isConnected()) {
                    request = request.newBuilder().cacheControl(okhttp3.CacheControl.FORCE_CACHE).build();
                }
                Response originalResponse = chain.proceed(request);
                if (NetworkContract.isConnected()) {
                    Response.Builder responseBuilder = originalResponse.newBuilder();
                    StringBuilder cacheControl = new StringBuilder().append("public, max-age=");
                    // While online, max-age=0 lets the response be stored but requires
                    // revalidation before it is reused.
                    return responseBuilder.header("Cache-Control", cacheControl.append(0).toString()).removeHeader("Pragma").build();
                }
                Response.Builder offlineResponseBuilder = originalResponse.newBuilder();
                StringBuilder offlineCacheControl = new StringBuilder().append("public, only-if-cached, max-stale=");
                // 2419200 seconds is 28 days (28 * 86400) of allowed staleness for offline reuse.
                return offlineResponseBuilder.header("Cache-Control", offlineCacheControl.append(2419200).toString()).removeHeader("Pragma").build();
            }
        };

        // The same interceptor is registered through both addNetworkInterceptor and addInterceptor.
        builder.addNetworkInterceptor(rewriteResponseInterceptor);
        builder.addInterceptor(rewriteResponseInterceptor);
        // Runs after the rewrite interceptor because application interceptors run in the order
        // added. addHeader appends to any existing values rather than replacing them.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                return chain.proceed(chain.request().newBuilder()
                        .addHeader("Accept", "application/json")
                        .addHeader("User-Agent", "speedtest/" + PackageUtil.getAppVersion(SpeedTestApp.getAppContext())).build());
            }
        });
        if (httpCache != null) {
            builder.cache(httpCache);
        }
        // Connecting fails after 5 s, reads and writes allow 20 s each, and failed connections are
        // retried.
        builder.connectTimeout(5L, TimeUnit.SECONDS);
        builder.readTimeout(20L, TimeUnit.SECONDS);
        builder.writeTimeout(20L, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);

        return builder.build();
    }

    public Retrofit getForgeRetrofit() {
        return this.forgeRetrofit;
    }

    public Retrofit getNodesRetrofit() {
        return this.nodesRetrofit;
    }
}
