package app.network;

import app.speedtest.core.NetworkStatus;
import app.speedtest.core.SpeedTestApp;
import app.util.PackageUtil;

import c.aa;
import c.ac;
import c.u;
import c.x;

import e.a.a.h;
import e.n;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class ApiClient {
    /**
     * Created eagerly, so both Retrofit clients exist as soon as the class is loaded.
     */
    public static ApiClient instance = new ApiClient();
    public n forgeRetrofit = new n.a_2().a("https://forge.netprobe.example").a(buildHttpClient(new x.a_2())).a(h.a()).a(e.b.a.a_2.a()).a();
    public n nodesRetrofit = new n.a_2().a("https://nodes.netprobe.example/").a(buildHttpClient(new x.a_2())).a(h.a()).a(e.b.a.a_2.a()).a();

    public static ApiClient getInstance() {
        return instance;
    }

    private x buildHttpClient(x.a_2 builder) {

        File httpCacheDirectory;
        c.c_2 httpCache = null;

        try {
            httpCacheDirectory = new File(CachePaths.netCacheDir);
        } catch (Exception e) {
            e.printStackTrace();
            httpCacheDirectory = null;
        }
        try {
            // 52428800 bytes is 50 * 1024 * 1024; if creation fails the client is built without a
            // cache.
            httpCache = new c.c_2(httpCacheDirectory, 52428800L); // 50M
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Forces cached responses while offline and rewrites the cache headers of responses
        u rewriteResponseInterceptor = new u() {
            @Override
            public ac a(u.a_2 chain) throws IOException {
                aa request = chain.a();
                // Offline, the request is rebuilt before it is sent so that it can be answered
                // from the cache.
                if (!NetworkStatus.isConnected()) {
                    request = request.e().a(c.d_2.b).b();
                }
                ac originalResponse = chain.a(request);
                if (NetworkStatus.isConnected()) {
                    ac.a_2 responseBuilder = originalResponse.i();
                    StringBuilder cacheControl = new StringBuilder().append("public, max-age=");
                    return responseBuilder.a("Cache-Control", cacheControl.append(0).toString()).b("Pragma").a();
                }
                ac.a_2 offlineResponseBuilder = originalResponse.i();
                StringBuilder offlineCacheControl = new StringBuilder().append("public, only-if-cached, max-stale=");
                // 2419200 seconds is 28 days, the longest a stale cached response is accepted
                // offline.
                return offlineResponseBuilder.a("Cache-Control", offlineCacheControl.append(2419200).toString()).b("Pragma").a();
            }
        };

        // The same interceptor is registered through both b and a.
        builder.b(rewriteResponseInterceptor);
        builder.a(rewriteResponseInterceptor);
        builder.a(new u() {
            @Override
            public ac a(u.a_2 chain) throws IOException {
                // Every request carries a JSON Accept header and a User-Agent of "speedtest/" plus
                // the app version.
                return chain.a(chain.a().e()
                        .b("Accept", "application/json")
                        .b("User-Agent", "speedtest/" + PackageUtil.getAppVersion(SpeedTestApp.getAppContext())).b());
            }
        });
        if (httpCache != null) {
            builder.a(httpCache);
        }
        // Durations of 5, 20 and 20 seconds.
        builder.a(5L, TimeUnit.SECONDS);
        builder.b(20L, TimeUnit.SECONDS);
        builder.c(20L, TimeUnit.SECONDS);
        builder.a(true);

        return builder.a();
    }

    public n getForgeRetrofit() {
        return this.forgeRetrofit;
    }

    public n getNodesRetrofit() {
        return this.nodesRetrofit;
    }
}
