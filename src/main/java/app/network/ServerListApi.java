/*
 * Retrofit endpoints that fetch one page of server list data: unfiltered, near a
 * latitude/longitude, or matching a search query. The absolute path "/" targets the host root.
 */
package app.network;

import io.reactivex.Flowable;

import com.dalrevia.speedtest_api.http.bean.ServerListData;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ServerListApi {
    @GET("/")
    Flowable<ServerListData> getServerList(@Query("page") int page);

    /**
     * The lng argument is sent under the query name lon.
     */
    @GET("/")
    Flowable<ServerListData> getServerListByLocation(@Query("page") int page, @Query("lat") String lat, @Query("lon") String lng);

    @GET("/")
    Flowable<ServerListData> getServerListByQuery(@Query("page") int page, @Query("q") String query);
}
