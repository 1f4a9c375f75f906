// Stand-in for every server the app talks to (forge API, node list, the nodes themselves, NetReceiver's check request
// and the licence server), on 127.0.0.1 through OkHttp's mockwebserver. The licence check always refuses.
package backend;

import com.google.gson.Gson;

import okhttp3.HttpUrl;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One server for every base URL: forge API under /api/..., the node list at /?page=N, the nodes under /node/{id}/...,
 * the check request and the licence check under /api/v2/sdk/app/.... Each answer is computed from the request.
 */
public class Backend extends Dispatcher {
    /** sponsor, city, operator, lat, lon of the nodes; ten a page. */
    private static final String[][] NODES = {
            {"郑州电信", "郑州", "电信", "34.75", "113.62"}, {"郑州移动", "郑州", "移动", "34.76", "113.65"},
            {"北京联通", "北京", "联通", "39.90", "116.40"}, {"北京电信", "北京", "电信", "39.91", "116.41"},
            {"上海电信", "上海", "电信", "31.23", "121.47"}, {"上海移动", "上海", "移动", "31.22", "121.46"},
            {"广州联通", "广州", "联通", "23.13", "113.26"}, {"深圳电信", "深圳", "电信", "22.54", "114.06"},
            {"成都移动", "成都", "移动", "30.57", "104.07"}, {"武汉电信", "武汉", "电信", "30.59", "114.31"},
            {"西安联通", "西安", "联通", "34.34", "108.94"}, {"乌鲁木齐电信", "乌鲁木齐", "电信", "43.79", "87.61"}};
    private static final double LAT = 34.75, LON = 113.62;
    /** Random bytes that every download shares segment by segment, so no request builds its own copy. */
    private static final Buffer BLOCK = new Buffer();

    static {
        byte[] bytes = new byte[1 << 20];
        new Random(1).nextBytes(bytes);
        BLOCK.write(bytes);
    }

    public final MockWebServer server = new MockWebServer();
    private final Gson gson = new Gson();
    private final AtomicInteger records = new AtomicInteger();
    private static Backend shared;

    public static void main(String[] args) throws IOException {
        Backend backend = new Backend().start(Integer.getInteger("backend.port", 0));
        System.out.println("backend stand-in on " + backend.base() + "/ ; set:");
        backend.properties().forEach((k, v) -> System.out.println("  -D" + k + "=" + v));
    }

    /** One backend for each class loader (one Robolectric sandbox), started at the first call, settings pointed at it. */
    public static synchronized Backend shared() throws IOException {
        if (shared == null) {
            shared = new Backend().start(0);
            shared.setProperties();
        }
        return shared;
    }

    public Backend start(int port) throws IOException {
        server.setDispatcher(this);
        server.setBodyLimit(16384); // form posts fit; the rest of an upload is read and dropped
        server.start(InetAddress.getByName("127.0.0.1"), port);
        return this;
    }

    public String base() {
        return "http://127.0.0.1:" + server.getPort();
    }

    public Map<String, String> properties() {
        Map<String, String> p = new LinkedHashMap<>();
        p.put("speedtest.forge.url", base() + "/");
        p.put("speedtest.nodes.url", base() + "/");
        p.put("speedtest.check.url", base() + "/api/v2/sdk/app/check");
        p.put("speedtest.netcheck.url", base());
        p.put("speedtest.ping.host", "127.0.0.1");
        return p;
    }

    public void setProperties() {
        properties().forEach(System::setProperty);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        switch (path) {
            case "/":
                return json(nodes(url));
            case "/api/location/info":
                return json(location());
            case "/api/v2/buried-point":
            case "/api/v2/user-device/record":
                return json(envelope(0, "ok", form(request)));
            case "/api/v2/result/store":
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("id", records.incrementAndGet());
                record.putAll(form(request));
                return json(envelope(0, "ok", record));
            case "/api/v2/sdk/app/isRequestSdkAppSuccess":
                return json(envelope(0, "ok", true));
            case "/api/v2/sdk/app/check":
                // Always refused: a well-formed answer whose code is no accepted one and which grants nothing.
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("id", 0);
                user.put("user_id", "");
                user.put("name", "");
                user.put("app_type", "");
                user.put("developer_type", "");
                user.put("permission", new ArrayList<>());
                return json(envelope(40301, "app key invalid", user));
        }
        if (path.startsWith("/node/")) {
            switch (path.substring(path.lastIndexOf('/') + 1)) {
                case "hello":
                    return new MockResponse().setBody("pong " + url.queryParameter("r"));
                case "download":
                    long left = Long.parseLong(url.queryParameter("size"));
                    Buffer body = new Buffer();
                    for (; left > 0; left -= BLOCK.size()) {
                        BLOCK.copyTo(body, 0, Math.min(left, BLOCK.size()));
                    }
                    return new MockResponse().setHeader("Content-Type", "application/octet-stream").setBody(body);
                case "upload":
                    return json(envelope(0, "ok", request.getBodySize()));
                case "ws":
                    return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                        @Override
                        public void onMessage(WebSocket webSocket, String text) {
                            webSocket.send(text.replace("PING", "PONG"));
                        }

                        @Override
                        public void onClosing(WebSocket webSocket, int code, String reason) {
                            webSocket.close(1000, null);
                        }
                    });
            }
        }
        return json(envelope(404, "not found: " + path, null)).setResponseCode(404);
    }

    /** The page asked for, ten nodes a page nearest first, of the nodes whose sponsor or city holds q. */
    private Map<String, Object> nodes(HttpUrl url) {
        double lat = number(url.queryParameter("lat"), LAT), lon = number(url.queryParameter("lon"), LON);
        String q = url.queryParameter("q");
        List<Map<String, Object>> all = new ArrayList<>();
        for (int i = 0; i < NODES.length; i++) {
            String[] n = NODES[i];
            if (q != null && !n[0].contains(q) && !n[1].contains(q)) {
                continue;
            }
            int id = 101 + i;
            String node = base() + "/node/" + id;
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("id", id);
            bean.put("sponsor", n[0]);
            bean.put("city", n[1]);
            bean.put("country", "China");
            bean.put("country_code", "CN");
            bean.put("operator", n[2]);
            bean.put("lat", n[3]);
            bean.put("lon", n[4]);
            bean.put("distance", Math.round(km(lat, lon, number(n[3], 0), number(n[4], 0))));
            bean.put("host", "127.0.0.1:" + server.getPort());
            bean.put("pingUrl", node + "/hello");
            bean.put("downloadUrl", node + "/download");
            bean.put("uploadUrl", node + "/upload");
            if (id % 2 == 1) {
                bean.put("websocketUrl", "ws://127.0.0.1:" + server.getPort() + "/node/" + id + "/ws");
            }
            all.add(bean);
        }
        all.sort(Comparator.comparingLong(b -> (Long) b.get("distance")));
        int page = (int) number(url.queryParameter("page"), 1);
        int from = Math.min(all.size(), Math.max(0, (page - 1) * 10));
        return envelope(0, "ok", all.subList(from, Math.min(all.size(), from + 10)));
    }

    private Map<String, Object> location() {
        Map<String, Object> location = new LinkedHashMap<>();
        location.put("lon", LON);
        location.put("lat", LAT);
        location.put("country", "China");
        location.put("country_code", "CN");
        location.put("operator", "电信");
        return location;
    }

    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    private static double number(String value, double orElse) {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            return orElse;
        }
    }

    private static Map<String, String> form(RecordedRequest request) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : request.getBody().clone().readUtf8().split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static Map<String, Object> envelope(int code, String msg, Object data) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", code);
        envelope.put("msg", msg);
        envelope.put("data", data);
        return envelope;
    }

    private MockResponse json(Object body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(body));
    }
}
