// Stands in for the backend that commands the display devices (the endpoints of net/NetServer and the
// upload hosts): an HTTP server on loopback answering in the app's envelope {code, msg, data} from
// in-memory data seeded from backend.json beside this class.
package com.belbevik.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class BackendStandIn {
    /** The app reads ApiConstance.API_BASE from this property. */
    public static final String API_BASE_PROPERTY = "controller.api.base";
    /** The app's upload URL (vm/UploadViewModel) is read from this property. */
    public static final String UPLOAD_URL_PROPERTY = "controller.upload.url";
    /** The JS bridge's upload URL (xtjs_android/CusXTJsInterface) is read from this property. */
    public static final String XTJS_UPLOAD_URL_PROPERTY = "xtjs.upload.url";
    /** The address the interaction data gives the display devices (deviceIp). */
    public static final String DEVICE_IP_PROPERTY = "stubs.device.ip";

    private static final int SUCCESS = 1;
    private static final int FAILURE = 0;
    private static final int TOKEN_INVALID = 10001;
    // the "基础" search tab asks for SIMPLE: the basic material types
    private static final List<String> SIMPLE_TYPES = Arrays.asList("IMAGE", "VIDEO", "AUDIO", "LIVE", "WEBPAGE", "BARRAGE", "LINK");

    private static BackendStandIn shared;

    private final HttpServer server;
    private final String baseUrl;
    private final JsonObject data;
    // token -> user
    private final Map<String, JsonObject> tokens = new ConcurrentHashMap<>();
    private final Set<String> uploadTokens = ConcurrentHashMap.newKeySet();
    // file name -> content, served under files/
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<JsonObject> launches = new ArrayList<>();
    private final AtomicInteger fileCount = new AtomicInteger();

    private BackendStandIn(int port) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        baseUrl = "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort() + "/";
        String json;
        try (InputStream in = BackendStandIn.class.getResourceAsStream("backend.json")) {
            if (in == null) {
                throw new IOException("backend.json is not on the classpath");
            }
            json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        json = json.replace("{base}", baseUrl)
                .replace("{deviceIp}", System.getProperty(DEVICE_IP_PROPERTY, loopback.getHostAddress()));
        data = JsonParser.parseString(json).getAsJsonObject();
        for (Map.Entry<String, JsonElement> file : data.getAsJsonObject("files").entrySet()) {
            files.put(file.getKey(), Base64.getDecoder().decode(file.getValue().getAsString()));
        }
        server.createContext("/api/", exchange -> answer(exchange, this::api));
        server.createContext("/attach/upload/attach/file", exchange -> answer(exchange, this::upload));
        server.createContext("/cq-app-upload/upload/attach/file", exchange -> answer(exchange, this::upload));
        server.createContext("/files/", this::file);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
    }

    /**
     * Starts a stand-in on the given loopback port (0 picks a free one).
     */
    public static BackendStandIn start(int port) throws IOException {
        BackendStandIn standIn = new BackendStandIn(port);
        standIn.server.start();
        return standIn;
    }

    /**
     * The one stand-in of this JVM for tests, started on first use; the app's API base and upload
     * properties are set to it, so call this before the app's network classes are loaded.
     */
    public static synchronized BackendStandIn shared() throws IOException {
        if (shared == null) {
            shared = start(0);
            System.setProperty(API_BASE_PROPERTY, shared.getApiBase());
            System.setProperty(UPLOAD_URL_PROPERTY, shared.getBaseUrl() + "attach/upload/attach/file");
            System.setProperty(XTJS_UPLOAD_URL_PROPERTY, shared.getBaseUrl() + "cq-app-upload/upload/attach/file");
        }
        return shared;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getApiBase() {
        return baseUrl + "api/";
    }

    /**
     * Signs a user in as auth/mobile/login does (no password check) and returns the token.
     */
    public String signIn(String username) {
        JsonObject user = find("users", u -> u.get("username").getAsString().equals(username));
        if (user == null) {
            return null;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    public byte[] getFile(String name) {
        return files.get(name);
    }

    public static void main(String[] args) throws IOException {
        BackendStandIn standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Backend stand-in listening; API base: " + standIn.getApiBase());
        System.out.println("Start the app with -D" + API_BASE_PROPERTY + "=" + standIn.getApiBase());
    }

    // ---- requests

    private interface Handler {
        JsonElement handle(HttpExchange exchange, String path, Map<String, String> params) throws IOException, Refused;
    }

    /** A request the backend turns down: answered with the code and message, HTTP status as given. */
    private static class Refused extends Exception {
        final int status;
        final int code;

        Refused(int status, int code, String msg) {
            super(msg);
            this.status = status;
            this.code = code;
        }

        Refused(String msg) {
            this(200, FAILURE, msg);
        }
    }

    private void answer(HttpExchange exchange, Handler handler) throws IOException {
        JsonObject body = new JsonObject();
        int status = 200;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            JsonElement result = handler.handle(exchange, path, params);
            body.addProperty("code", SUCCESS);
            body.addProperty("msg", "操作成功");
            body.add("data", result == null ? JsonNull.INSTANCE : result);
        } catch (Refused e) {
            status = e.status;
            body.addProperty("code", e.code);
            body.addProperty("msg", e.getMessage());
            body.add("data", JsonNull.INSTANCE);
        } catch (RuntimeException e) {
            status = 500;
            body.addProperty("code", FAILURE);
            body.addProperty("msg", "服务器错误: " + e);
            body.add("data", JsonNull.INSTANCE);
        }
        send(exchange, status, "application/json;charset=UTF-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonElement api(HttpExchange exchange, String path, Map<String, String> params) throws IOException, Refused {
        String endpoint = path.substring("/api/".length());
        if (endpoint.equals("auth/mobile/login")) {
            return login(JsonParser.parseString(readBody(exchange)).getAsJsonObject());
        }
        JsonObject user = user(exchange);
        if (endpoint.startsWith("interact/demo/all-info/")) {
            String id = endpoint.substring("interact/demo/all-info/".length());
            JsonObject demo = find("demos", d -> d.get("id").getAsString().equals(id));
            if (demo == null) {
                throw new Refused("演示不存在");
            }
            return demo;
        }
        switch (endpoint) {
            case "device/last_version":
                return version(params);
            case "user/details":
                return details(user);
            case "auths/list":
                return auths(user);
            case "homepage/data":
                return home(user);
            case "device/task/audit/my_all_auditing":
            case "device/task/audit/my_audited":
                return listPage(all(data.getAsJsonObject("audits").getAsJsonArray(endpoint.substring("device/task/audit/".length()))), params);
            case "device/task/audit/my_commit":
                // only what the signed-in user submitted
                return listPage(all(data.getAsJsonObject("audits").getAsJsonArray("my_commit")).stream()
                        .filter(a -> a.get("submitter").equals(user.get("realname"))).collect(Collectors.toList()), params);
            case "device/list":
                return devices(params);
            case "mobile/device/list":
                return groupDevices(params);
            case "fetch/material_list_org":
                return page(materials(params.get("material_type"), null), params);
            case "fetch/like_name_org_phone":
                return page(materials(params.get("materialType"), params.get("pairName")), params);
            case "material_dir/dir_in_type":
                return root(params.get("materialType"));
            case "material_dir/material_dir_type":
                return dirContent(root(params.get("materialType")), params);
            case "material_dir/dir_in_dir":
                return dirs(dir(params.get("folderId")));
            case "material_dir/material_content":
                return dirContent(dir(params.get("dirId")), params);
            case "joint/put_joint_material":
                return putJointMaterial(parse(readBody(exchange)));
            case "device/exception_list":
                return listPage(all(data.getAsJsonArray("exceptions")), params);
            case "interact/demo/list":
                return demos(params);
            case "common/upload_token":
                String token = UUID.randomUUID().toString();
                uploadTokens.add(token);
                return new JsonPrimitive(token);
            default:
                throw new Refused(404, 404, "接口不存在: " + endpoint);
        }
    }

    private JsonElement login(JsonObject body) throws Refused {
        String username = body.has("username") && !body.get("username").isJsonNull() ? body.get("username").getAsString() : "";
        String password = body.has("password") && !body.get("password").isJsonNull() ? body.get("password").getAsString() : "";
        // The password comes SM2-encrypted with the server's public key; without the private key
        // the stand-in can only see that one came.
        if (username.isEmpty() || password.isEmpty()) {
            throw new Refused("用户名或密码不能为空");
        }
        String token = signIn(username);
        if (token == null) {
            throw new Refused("用户不存在或密码错误");
        }
        return new JsonPrimitive(token);
    }

    private JsonObject user(HttpExchange exchange) throws Refused {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        JsonObject user = authorization != null && authorization.startsWith("Bearer ")
                ? tokens.get(authorization.substring("Bearer ".length())) : null;
        if (user == null) {
            throw new Refused(401, TOKEN_INVALID, "登录已过期，请重新登录");
        }
        return user;
    }

    private JsonElement version(Map<String, String> params) throws Refused {
        JsonObject version = data.getAsJsonObject("versions").getAsJsonObject(String.valueOf(params.get("clientType")));
        if (version == null) {
            throw new Refused("无此客户端类型的版本");
        }
        JsonObject answer = version.deepCopy();
        answer.addProperty("fileSource", baseUrl + "files/" + version.get("fileName").getAsString());
        return answer;
    }

    private JsonElement details(JsonObject user) {
        JsonObject details = new JsonObject();
        JsonObject info = new JsonObject();
        for (String key : new String[]{"id", "username", "realname", "phone"}) {
            info.add(key, user.get(key));
        }
        details.add("user", info);
        details.add("organization", user.get("organization"));
        details.add("role", user.get("role"));
        return details;
    }

    private JsonElement auths(JsonObject user) {
        JsonArray answer = new JsonArray();
        for (JsonElement id : user.getAsJsonArray("authIds")) {
            JsonObject auth = find("auths", a -> a.get("id").equals(id));
            if (auth != null) {
                answer.add(auth);
            }
        }
        return answer;
    }

    private JsonElement home(JsonObject user) {
        JsonArray answer = new JsonArray();
        for (JsonObject section : all(data.getAsJsonArray("sections"))) {
            String type = section.get("type").getAsString();
            JsonElement sectionData;
            switch (type) {
                case "user_detail":
                    sectionData = details(user).getAsJsonObject().get("user");
                    break;
                case "notice_list":
                    sectionData = data.get("notices");
                    break;
                case "countMap":
                    sectionData = counters();
                    break;
                case "often_device":
                    sectionData = toArray(filter("devices", d -> d.get("often").getAsBoolean()));
                    break;
                case "often_material":
                    sectionData = toArray(filter("materials", m -> m.get("often").getAsBoolean()));
                    break;
                case "my_all_auditing":
                    sectionData = toArray(first(all(data.getAsJsonObject("audits").getAsJsonArray(type)), 3));
                    break;
                case "soon_break_block":
                    sectionData = data.get("breaks");
                    break;
                case "exception_list":
                    sectionData = toArray(first(all(data.getAsJsonArray("exceptions")), 3));
                    break;
                default:
                    sectionData = JsonNull.INSTANCE;
            }
            JsonObject entry = section.deepCopy();
            entry.add("data", sectionData);
            answer.add(entry);
        }
        return answer;
    }

    private JsonElement counters() {
        JsonArray answer = new JsonArray();
        for (JsonObject counter : all(data.getAsJsonArray("counters"))) {
            int count;
            switch (counter.get("type").getAsString()) {
                case "device_count":
                    count = data.getAsJsonArray("devices").size();
                    break;
                case "online_count":
                    count = filter("devices", d -> d.get("status").getAsInt() != 2).size();
                    break;
                case "offline_count":
                    count = filter("devices", d -> d.get("status").getAsInt() == 2).size();
                    break;
                case "material_count":
                    count = data.getAsJsonArray("materials").size();
                    break;
                case "time_count":
                    count = data.get("playSeconds").getAsInt();
                    break;
                default:
                    count = data.getAsJsonObject("audits").getAsJsonArray("my_all_auditing").size();
            }
            JsonObject entry = counter.deepCopy();
            entry.addProperty("data", count);
            answer.add(entry);
        }
        return answer;
    }

    private JsonElement devices(Map<String, String> params) {
        String name = params.getOrDefault("deviceName", "");
        List<JsonObject> devices = filter("devices", d -> d.get("deviceName").getAsString().contains(name));
        if (Boolean.parseBoolean(params.get("withOften"))) {
            // the user's often-used devices come first
            devices.sort((a, b) -> Boolean.compare(b.get("often").getAsBoolean(), a.get("often").getAsBoolean()));
        }
        return listPage(devices, params);
    }

    private JsonElement groupDevices(Map<String, String> params) throws Refused {
        int groupId = number(params, "groupId", 0);
        if (groupId != 0 && find("groups", g -> g.get("id").getAsInt() == groupId) == null) {
            throw new Refused("分组不存在");
        }
        JsonObject answer = new JsonObject();
        JsonArray groups = new JsonArray();
        // sub-groups come with the first page only, as the app appends each page
        if (number(params, "pageNum", 1) == 1) {
            for (JsonObject group : filter("groups", g -> g.get("parentId").getAsInt() == groupId)) {
                groups.add(group);
            }
        }
        answer.add("groupList", groups);
        answer.add("deviceList", listPage(filter("devices", d -> d.get("groupId").getAsInt() == groupId), params));
        return answer;
    }

    private List<JsonObject> materials(String type, String name) {
        return filter("materials", m -> {
            String materialType = m.get("materialType").getAsString();
            boolean typeMatches = type == null || type.equals(materialType)
                    || "SIMPLE".equals(type) && SIMPLE_TYPES.contains(materialType);
            return typeMatches && (name == null || m.get("title").getAsString().contains(name));
        });
    }

    private JsonObject root(String materialType) throws Refused {
        JsonObject root = find("dirs", d -> d.get("parentId").getAsInt() == 0 && d.get("materialType").getAsString().equals(materialType));
        if (root == null) {
            throw new Refused("无此素材类型: " + materialType);
        }
        return root;
    }

    private JsonObject dir(String id) throws Refused {
        JsonObject dir = find("dirs", d -> d.get("id").getAsString().equals(id));
        if (dir == null) {
            throw new Refused("文件夹不存在");
        }
        return dir;
    }

    private JsonArray dirs(JsonObject parent) {
        return toArray(filter("dirs", d -> d.get("parentId").getAsInt() == parent.get("id").getAsInt()));
    }

    private JsonElement dirContent(JsonObject dir, Map<String, String> params) {
        JsonObject answer = new JsonObject();
        answer.add("dir", number(params, "pageNum", 1) == 1 ? dirs(dir) : new JsonArray());
        List<JsonObject> materials = filter("materials", m -> m.get("dirId").getAsInt() == dir.get("id").getAsInt());
        JsonObject material = new JsonObject();
        material.add("data", page(materials, params));
        material.addProperty("total", materials.size());
        answer.add("material", material);
        return answer;
    }

    private JsonElement putJointMaterial(Map<String, String> form) throws Refused {
        String id = String.valueOf(form.get("jointMaterialId"));
        JsonObject material = find("materials", m -> m.get("id").getAsString().equals(id));
        if (material == null || !"JOINT".equals(material.get("materialType").getAsString())) {
            throw new Refused("联屏素材不存在");
        }
        JsonObject launch = new JsonObject();
        synchronized (launches) {
            launch.addProperty("id", launches.size() + 1);
            launch.addProperty("jointMaterialId", material.get("id").getAsInt());
            launch.addProperty("isTiming", form.getOrDefault("isTiming", "0"));
            launch.addProperty("description", form.get("description"));
            launches.add(launch);
        }
        return launch;
    }

    private JsonElement demos(Map<String, String> params) {
        List<JsonObject> demos = new ArrayList<>();
        for (JsonObject demo : all(data.getAsJsonArray("demos"))) {
            JsonObject record = new JsonObject();
            record.add("id", demo.get("id"));
            record.add("name", demo.get("name"));
            demos.add(record);
        }
        JsonObject answer = new JsonObject();
        answer.add("records", page(demos, params));
        answer.addProperty("total", demos.size());
        answer.addProperty("current", number(params, "pageNum", 1));
        answer.addProperty("size", number(params, "pageSize", 15));
        return answer;
    }

    private JsonElement upload(HttpExchange exchange, String path, Map<String, String> params) throws IOException, Refused {
        Map<String, String> fields = new HashMap<>();
        String[] file = multipart(exchange, fields);
        if (file == null) {
            throw new Refused("没有上传文件");
        }
        // the app's upload carries a token from common/upload_token; the JS bridge's upload host
        // takes the file alone and answers its URL
        boolean appUpload = path.startsWith("/attach/");
        if (appUpload && !uploadTokens.contains(fields.getOrDefault("token", ""))) {
            files.remove(file[0]);
            throw new Refused("上传凭证无效");
        }
        String url = baseUrl + "files/" + file[0];
        if (!appUpload) {
            return new JsonPrimitive(url);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("url", url);
        answer.addProperty("fileName", file[1]);
        answer.addProperty("size", files.get(file[0]).length);
        answer.addProperty("uploadParam", fields.get("uploadParam"));
        return answer;
    }

    /**
     * Reads a multipart/form-data body: text fields into fields; the part named "file" is kept.
     * Returns {stored name, original name}, or null when no file came.
     */
    private String[] multipart(HttpExchange exchange, Map<String, String> fields) throws IOException {
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] delimiter = ("--" + contentType.substring(at + "boundary=".length()).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        String[] stored = null;
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if ("file".equals(name) && fileName != null) {
                stored = new String[]{fileCount.incrementAndGet() + "-" + fileName.replaceAll("[^A-Za-z0-9._-]", "_"), fileName};
                files.put(stored[0], content);
            } else if (name != null) {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
        return stored;
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + key + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int from = at + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private void file(HttpExchange exchange) throws IOException {
        byte[] content = files.get(exchange.getRequestURI().getPath().substring("/files/".length()));
        if (content == null) {
            send(exchange, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/octet-stream", content);
        }
    }

    // ---- helpers

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static int number(Map<String, String> params, String key, int fallback) {
        try {
            return Integer.parseInt(params.get(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static JsonArray page(List<JsonObject> items, Map<String, String> params) {
        int size = Math.max(1, number(params, "pageSize", 15));
        int from = Math.max(0, (number(params, "pageNum", 1) - 1) * size);
        return toArray(items.subList(Math.min(from, items.size()), Math.min(from + size, items.size())));
    }

    private static JsonObject listPage(List<JsonObject> items, Map<String, String> params) {
        JsonObject answer = new JsonObject();
        answer.add("list", page(items, params));
        answer.addProperty("total", items.size());
        return answer;
    }

    private static List<JsonObject> all(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : array) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }

    private static List<JsonObject> first(List<JsonObject> list, int count) {
        return list.subList(0, Math.min(count, list.size()));
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }

    private List<JsonObject> filter(String key, Predicate<JsonObject> predicate) {
        return all(data.getAsJsonArray(key)).stream().filter(predicate).collect(Collectors.toList());
    }

    private JsonObject find(String key, Predicate<JsonObject> predicate) {
        List<JsonObject> found = filter(key, predicate);
        return found.isEmpty() ? null : found.get(0);
    }
}
