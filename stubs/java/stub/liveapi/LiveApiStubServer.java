/*
 * Stand-in for the live platform's HTTP API, which cannot be had here. It serves, on a loopback
 * port chosen at start, the paths that the SDK's login, live status, channel detail, version check,
 * file download and elog calls use, from the channel data in stubs/liveapi/channels.json and the
 * files in stubs/liveapi/files/. Point the SDK at it with
 * System.setProperty("plv.api.host", server.baseUrl()).
 */
package stub.liveapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LiveApiStubServer {
    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final ExecutorService executor;
    private final File dataDir;
    private final JsonObject data;
    // token -> channel id
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final List<String> savedLogs = Collections.synchronizedList(new ArrayList<String>());

    private LiveApiStubServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        try (Reader reader = new InputStreamReader(Files.newInputStream(new File(dataDir, "channels.json").toPath()), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(reader, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "live-api-stub");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts on a free loopback port with the data in stubs/liveapi (or the folder that the
     * system property plv.liveapi.dir names).
     */
    public static LiveApiStubServer start() {
        try {
            return new LiveApiStubServer(new File(System.getProperty("plv.liveapi.dir", "stubs/liveapi")));
        } catch (IOException e) {
            throw new IllegalStateException("live api stub cannot start", e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Logs received through save-elog, in order.
     */
    public List<String> savedLogs() {
        return new ArrayList<>(savedLogs);
    }

    public void close() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        System.out.println(start().baseUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                params.putAll(parseForm(new String(readAll(exchange), StandardCharsets.UTF_8)));
            }
            String path = exchange.getRequestURI().getPath();
            switch (path) {
                case "/live/front/watch/get-channel-auth":
                    channelAuth(exchange, params);
                    break;
                case "/live/front/watch/check-channel-code":
                case "/live/front/watch/check-channel-phone":
                case "/live/front/watch/check-channel-none":
                    checkChannel(exchange, path.substring(path.lastIndexOf('-') + 1), params);
                    break;
                case "/live/v3/channel/common/get-live-status":
                    liveStatus(exchange, params);
                    break;
                case "/live/v3/applet/sdk/get-channel-detail":
                    channelDetail(exchange, params);
                    break;
                case "/pkg/app/version/app_latest_version/":
                    latestVersion(exchange, params);
                    break;
                case "/live/v3/channel/save-elog":
                    saveElog(exchange, params);
                    break;
                default:
                    // any other GET is a file download by the path's last segment
                    download(exchange, path.substring(path.lastIndexOf('/') + 1));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, errorJson(500, String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    private void channelAuth(HttpExchange exchange, Map<String, String> params) throws IOException {
        JsonObject channel = channel(params.get("channelId"));
        if (channel == null) {
            fail(exchange, 400, "channelId not exist");
            return;
        }
        JsonObject auth = new JsonObject();
        String authType = string(channel, "authType");
        auth.addProperty("authType", authType);
        auth.addProperty("codeAuthEnable", "code".equals(authType) ? "Y" : "N");
        auth.addProperty("codeAuthTips", string(channel, "codeAuthTips"));
        auth.addProperty("phoneAuthTips", string(channel, "phoneAuthTips"));
        auth.addProperty("whiteListInputTips", string(channel, "whiteListInputTips"));
        success(exchange, auth);
    }

    /**
     * check-channel-code/-phone/-none: the channel must use that auth type, the code must match or
     * the phone be on the whitelist; code and none need a nickname, URL-safe Base64 of its UTF-8 bytes.
     */
    private void checkChannel(HttpExchange exchange, String authType, Map<String, String> params) throws IOException {
        String channelId = params.get("channelId");
        JsonObject channel = channel(channelId);
        if (channel == null) {
            fail(exchange, 400, "channelId not exist");
            return;
        }
        if (!authType.equals(string(channel, "authType"))) {
            fail(exchange, 400, "频道不支持该验证方式");
            return;
        }
        String nickname;
        try {
            nickname = new String(Base64.getUrlDecoder().decode(params.getOrDefault("nickname", "")), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            fail(exchange, 400, "昵称格式错误");
            return;
        }
        if (!"phone".equals(authType) && nickname.trim().isEmpty()) {
            fail(exchange, 400, "请输入昵称");
            return;
        }
        if ("code".equals(authType) && !string(channel, "code").equals(params.get("code"))) {
            fail(exchange, 400, "error code");
            return;
        }
        if ("phone".equals(authType) && !contains(channel.getAsJsonArray("phones"), params.get("phone"))) {
            fail(exchange, 400, "error phone");
            return;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, channelId);
        JsonObject result = new JsonObject();
        result.addProperty("token", token);
        result.addProperty("nickname", nickname);
        result.addProperty("viewerId", Long.toString(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE, 36));
        success(exchange, result);
    }

    private void liveStatus(HttpExchange exchange, Map<String, String> params) throws IOException {
        JsonObject channel = channel(params.get("channelId"));
        if (channel == null) {
            send(exchange, 404, errorJson(404, "channelId not exist"));
            return;
        }
        JsonObject status = new JsonObject();
        status.addProperty("channelType", string(channel, "channelType"));
        status.addProperty("liveStatus", string(channel, "liveStatus"));
        send(exchange, 200, GSON.toJson(status));
    }

    /**
     * Answered only for a token issued for that channel.
     */
    private void channelDetail(HttpExchange exchange, Map<String, String> params) throws IOException {
        String channelId = params.get("channelId");
        String token = params.get("token");
        JsonObject channel = channel(channelId);
        if (channel == null || token == null || !channelId.equals(tokens.get(token))) {
            fail(exchange, 403, "无效的令牌");
            return;
        }
        JsonObject detail = channel.getAsJsonObject("detail").deepCopy();
        detail.addProperty("channelId", channelId);
        detail.addProperty("channelType", string(channel, "channelType"));
        success(exchange, detail);
    }

    private void latestVersion(HttpExchange exchange, Map<String, String> params) throws IOException {
        JsonObject apps = data.getAsJsonObject("apps");
        String appId = params.get("app_id");
        if (appId == null || !apps.has(appId)) {
            fail(exchange, 400, "应用不存在");
            return;
        }
        success(exchange, apps.get(appId));
    }

    private void download(HttpExchange exchange, String name) throws IOException {
        File file = new File(new File(dataDir, "files"), name);
        if (name.isEmpty() || name.startsWith(".") || !file.isFile()) {
            send(exchange, 404, errorJson(404, "文件不存在"));
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private void saveElog(HttpExchange exchange, Map<String, String> params) throws IOException {
        String channelId = params.get("channelId");
        String token = params.get("token");
        if (channelId == null || token == null || !channelId.equals(tokens.get(token))) {
            fail(exchange, 403, "无效的令牌");
            return;
        }
        if (params.get("log") == null) {
            fail(exchange, 400, "缺少日志");
            return;
        }
        savedLogs.add(params.get("log"));
        success(exchange, null);
    }

    private JsonObject channel(String channelId) {
        for (JsonElement element : data.getAsJsonArray("channels")) {
            JsonObject channel = element.getAsJsonObject();
            if (string(channel, "channelId").equals(channelId)) {
                return channel;
            }
        }
        return null;
    }

    private static String string(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    private static boolean contains(JsonArray array, String value) {
        if (array == null || value == null) {
            return false;
        }
        for (JsonElement element : array) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static void success(HttpExchange exchange, JsonElement data) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("code", 200);
        body.addProperty("status", "success");
        body.addProperty("message", "");
        body.add("data", data);
        send(exchange, 200, GSON.toJson(body));
    }

    private static void fail(HttpExchange exchange, int code, String message) throws IOException {
        send(exchange, 200, errorJson(code, message));
    }

    private static String errorJson(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("status", "error");
        body.addProperty("message", message);
        return GSON.toJson(body);
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        return exchange.getRequestBody().readAllBytes();
    }

    private static Map<String, String> parseForm(String encoded) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return params;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }
}
