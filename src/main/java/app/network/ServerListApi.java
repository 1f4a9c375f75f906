package app.network;

import a.a.h_2;

import com.dalrevia.speedtest_api.http.bean.ServerListData;

import e.c.f_2;
import e.c.t;

public interface ServerListApi {
    /**
     * All three calls hit the same path and differ only in query parameters.
     */
    @f_2(a = "/")
    h_2<ServerListData> getServerList(@t(a = "page") int page);

    @f_2(a = "/")
    h_2<ServerListData> getServerListByLocation(@t(a = "page") int page, @t(a = "lat") String lat, @t(a = "lon") String lng);

    @f_2(a = "/")
    h_2<ServerListData> getServerListByQuery(@t(a = "page") int page, @t(a = "q") String query);
}
