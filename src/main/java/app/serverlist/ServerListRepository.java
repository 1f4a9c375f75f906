/*
 * Supplies speed-test servers from three sources: Retrofit calls on ServerListApi that return
 * Flowable pages, file caches opened through FileCacheFactory, and a JSON list held in the class.
 * setServerList keeps a list in the serverList field and writes it to speedNodeCache, and
 * getServerList reads that field or, while it is null, parses the built-in list. The selected node
 * has its own single-object cache, written by saveSelectedNode and read by loadSelectedNode.
 */
package app.serverlist;

import io.reactivex.Flowable;

import app.cache.Cache;
import app.network.ApiClient;
import app.network.ServerListApi;
import app.speedtest.core.AsyncWrapper;
import app.timing.Timestamps;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalrevia.speedtest_api.http.bean.ServerListData;
import com.dalrevia.speedtest_api.http.bean.ServerListsBean;

import java.util.List;

public class ServerListRepository extends AsyncWrapper {
    /**
     * Created once per repository from the ApiClient singleton; every fetch method here calls
     * through this proxy.
     */
    public ServerListApi serverApi = ApiClient.getInstance()
                    .getNodesRetrofit()
                    .create(ServerListApi.class);

    // 速率本地测试节点缓存
    public Cache<List<ServerListsBean>> speedNodeCache = FileCacheFactory.getInstance().openCache("_speednode_cache_file.cache", new TypeToken<List<ServerListsBean>>(){}.getType());
    // 优质节点缓存
    public Cache<List<ServerListsBean>> bestNodeCache = FileCacheFactory.getInstance().openCache("_bestnode_cache_file.cache", new TypeToken<List<ServerListsBean>>(){}.getType());
    // 差劣节点缓存
    public Cache<List<ServerListsBean>> avoidNodeCache = FileCacheFactory.getInstance().openCache("_avoidnode_cache_file.cache", new TypeToken<List<ServerListsBean>>(){}.getType());
    // 选择的速率节点缓存
    public Cache<ServerListsBean> selectedNodeCache = FileCacheFactory.getInstance().openCacheForClass("_select_speednode_cache_file.cache",ServerListsBean.class);

    /**
     * Used by loadBuiltInServerList for parsing; it is not passed to the caches, which get their
     * element types when they are opened.
     */
    public Gson gson = new Gson();
    // 内存中的节点列表
    public List<ServerListsBean> serverList;

    /**
     * Both Timestamps values are read once on entry, so later changes to those static fields do
     * not affect this call's endpoint or arguments.
     */
    public Flowable<ServerListData> fetchServerList(int page) {
        double startTime = Timestamps.startTimeMillis;
        double endTime = Timestamps.endTimeMillis;

        // Two pairs mean no time range: both values at Double.MAX_VALUE, or both at 0, use the
        // plain list endpoint. A mixed pair, such as start 0 and end Double.MAX_VALUE, matches
        // neither test and takes the location endpoint.
        if (startTime == Double.MAX_VALUE && endTime == Double.MAX_VALUE) {
            return serverApi.getServerList(page);
        } else if (startTime == 0 && endTime == 0) {
            return serverApi.getServerList(page);
        } else {
            // Both values are sent as Double.toString text, so a whole value such as 1500 arrives
            // as "1500.0".
            return serverApi.getServerListByLocation(page, String.valueOf(startTime), String.valueOf(endTime));
        }
    }

    /**
     * The query string is passed to the query endpoint unchanged.
     */
    public Flowable<ServerListData> fetchServerListByQuery(int page, String query) {
        // Unlike fetchServerList, this path ignores the Timestamps fields.
        return serverApi.getServerListByQuery(page, query);
    }

    // Built-in server list
    public List<ServerListsBean> loadBuiltInServerList() {
        // A JSON array of four server entries. Edits must stay valid JSON, or fromJson below
        // throws. Keys that ServerListsBean does not map are ignored by Gson. lon and lat are JSON
        // strings, not numbers.
        String builtInJson = "[\n" +
                "  {\n" +
                "    \"id\": 1861,\n" +
                "    \"country\": \"China\",\n" +
                "    \"country_code\": \"CN\",\n" +
                "    \"city\": \"新乡\",\n" +
                "    \"operator\": \"电信\",\n" +
                "    \"pingUrl\": \"https://hnxxdx.node.dalvetix.cn:59090/hello\",\n" +
                "    \"downloadUrl\": \"https://hnxxdx.node.dalvetix.cn:59090/download\",\n" +
                "    \"uploadUrl\": \"https://hnxxdx.node.dalvetix.cn:59090/upload\",\n" +
                "    \"https\": true,\n" +
                "    \"preferred\": true,\n" +
                "    \"lon\": \"113.87806\",\n" +
                "    \"lat\": \"35.30321\",\n" +
                "    \"sponsor\": \"新乡易阳科技电信\",\n" +
                "    \"sponsor_url\": \"http://www.idcjf.com\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"id\": 1862,\n" +
                "    \"country\": \"China\",\n" +
                "    \"country_code\": \"CN\",\n" +
                "    \"city\": \"新乡\",\n" +
                "    \"operator\": \"移动\",\n" +
                "    \"pingUrl\": \"https://hnxxyd.node.dalvetix.cn:59090/hello\",\n" +
                "    \"downloadUrl\": \"https://hnxxyd.node.dalvetix.cn:59090/download\",\n" +
                "    \"uploadUrl\": \"https://hnxxyd.node.dalvetix.cn:59090/upload\",\n" +
                "    \"https\": true,\n" +
                "    \"preferred\": true,\n" +
                "    \"lon\": \"113.87806\",\n" +
                "    \"lat\": \"35.30321\",\n" +
                "    \"sponsor\": \"新乡易阳科技移动\",\n" +
                "    \"sponsor_url\": \"http://www.idcjf.com\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"id\": 2142,\n" +
                "    \"country\": \"China\",\n" +
                "    \"country_code\": \"CN\",\n" +
                "    \"city\": \"乌鲁木齐\",\n" +
                "    \"operator\": \"电信\",\n" +
                "    \"pingUrl\": \"https://xjdx.node.dalvetix.cn:59080/hello\",\n" +
                "    \"downloadUrl\": \"https://xjdx.node.dalvetix.cn:59080/download\",\n" +
                "    \"uploadUrl\": \"https://xjdx.node.dalvetix.cn:59080/upload\",\n" +
                "    \"https\": true,\n" +
                "    \"preferred\": true,\n" +
                "    \"lon\": \"87.61488\",\n" +
                "    \"lat\": \"43.79159\",\n" +
                "    \"sponsor\": \"新疆电信\",\n" +
                "    \"sponsor_url\": \"http://www.189.cn/xj\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"id\": 2143,\n" +
                "    \"country\": \"China\",\n" +
                "    \"country_code\": \"CN\",\n" +
                "    \"city\": \"乌鲁木齐\",\n" +
                "    \"operator\": \"电信\",\n" +
                "    \"pingUrl\": \"https://xjdx1.node.dalvetix.cn:59080/hello\",\n" +
                "    \"downloadUrl\": \"https://xjdx1.node.dalvetix.cn:59080/download\",\n" +
                "    \"uploadUrl\": \"https://xjdx1.node.dalvetix.cn:59080/upload\",\n" +
                "    \"https\": true,\n" +
                "    \"preferred\": true,\n" +
                "    \"lon\": \"87.61488\",\n" +
                "    \"lat\": \"43.79159\",\n" +
                "    \"sponsor\": \"新疆电信\",\n" +
                "    \"sponsor_url\": \"http://www.189.cn/xj\"\n" +
                "  }\n" +
                "]";
        // The anonymous TypeToken subclass keeps the List element type that erasure drops, so Gson
        // builds ServerListsBean objects. The text is parsed again on every call, which gives a
        // new list each time.
        return gson.fromJson(builtInJson,
                new TypeToken<List<ServerListsBean>>(){}.getType());
    }

    public void saveSelectedNode(ServerListsBean server) {
        // The selection is not kept in a field, so loadSelectedNode always reads it back from this
        // cache.
        selectedNodeCache.save(server);
    }

    public void setServerList(List<ServerListsBean> serverList) {
        // The caller's list object is stored as is, not copied. The field is set before the cache
        // write, so if save throws, the in-memory list has already been replaced. Passing null
        // makes getServerList fall back to the built-in list.
        this.serverList = serverList;
        speedNodeCache.save(serverList);
    }

    /**
     * The list kept in memory by setServerList, or the built-in list while there is none.
     */
    public List<ServerListsBean> getServerList() {
        // The fallback is neither stored nor cached, so changes a caller makes to it are lost on
        // the next call.
        return serverList != null ? serverList : loadBuiltInServerList();
    }

    public Flowable<List<ServerListsBean>> loadCachedServerList() {
        // Reads only the file cache and leaves serverList untouched. A caller that wants this list
        // in memory must pass it to setServerList. The load call sits inside a lambda, so the
        // inherited defer decides when it runs.
        return defer(() -> speedNodeCache.load());
    }

    public ServerListsBean loadSelectedNode() {
        try {
            // Any exception from the cache read is printed and turned into a null return, so
            // callers must handle null.
            return selectedNodeCache.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
