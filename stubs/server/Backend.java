// Stand-in for the app's own backend (its maker's servers, which can't be had): a small HTTP server
// on 127.0.0.1, a free port, on the JDK's com.sun.net.httpserver. The app reaches it through its
// server setting (ServerSetting.SERVER_URL): the path and query stay, the original host comes in
// X-Original-Host. Routes go by path shape (and host where two hosts share a path); each area of
// the app registers its handlers here, reads its made-up data from server/data/<area>.json and
// keeps what users send in memory for the run. A request that no handler knows answers 404 and is
// logged, as every request is.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {

    /** 一个处理：返回 JsonElement（JSON）、String（原样）、byte[]（文件）；返回 null 即 404 */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    private static class Route {
        final Pattern host;
        final Pattern path;
        final Handler handler;

        Route(Pattern host, Pattern path, Handler handler) {
            this.host = host;
            this.path = path;
            this.handler = handler;
        }
    }

    /** 注册的用户：sqh -> 用户资料（bean/UserInfo 的字段名）；账户部分维护，其他部分从中读昵称、头像 */
    public final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** 交过的模拟考试（SQH、tiku、drive、point、seconds、beginDT）：账户部分收下并排名，驾校部分的成绩查询读它 */
    public final List<JsonObject> exams = new ArrayList<>();
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private HttpServer server;

    public Backend() {
        on("/files/.+", call -> files.get(call.path));
        new Startup(this);
        new Content(this);
        new Account(this);
        new Schools(this);
        new Community(this);
    }

    /** 按路径（正则，整段匹配）登记，各主机共用 */
    public void on(String path, Handler handler) {
        on(null, path, handler);
    }

    /** 按原主机（正则）和路径登记：两个主机共用一个路径时用 */
    public void on(String host, String path, Handler handler) {
        routes.add(new Route(host == null ? null : Pattern.compile(host), Pattern.compile(path), handler));
    }

    /** 在 127.0.0.1 的空闲端口上启动，返回给服务器设置用的基地址 */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::serve);
        server.start();
        return url();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** 收下一个上传的文件，返回取回它的地址 */
    public synchronized String keep(String name, byte[] data) {
        String path = "/files/" + (files.size() + 1) + "_" + name.replaceAll("[^A-Za-z0-9._-]", "");
        files.put(path, data);
        return url() + path.substring(1);
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 404;
        byte[] body = "{}".getBytes(StandardCharsets.UTF_8);
        String type = "application/json; charset=utf-8";
        Call call = null;
        try {
            call = new Call(exchange);
            Object answer = null;
            synchronized (this) {
                for (Route route : routes) {
                    Matcher m = route.path.matcher(call.path);
                    if ((route.host == null || route.host.matcher(call.host).matches()) && m.matches()) {
                        call.match = m;
                        answer = route.handler.handle(call);
                        break;
                    }
                }
            }
            if (answer instanceof byte[]) {
                status = 200;
                body = (byte[]) answer;
                type = contentType(call.path);
            } else if (answer != null) {
                status = 200;
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
                if (answer instanceof String && !((String) answer).startsWith("{") && !((String) answer).startsWith("[")) {
                    type = "text/plain; charset=utf-8";
                }
            }
        } catch (Exception e) {
            status = 500;
            e.printStackTrace();
        }
        System.out.println("backend: " + exchange.getRequestMethod() + " " + (call == null ? "" : call.host)
                + exchange.getRequestURI() + " -> " + status);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg"
                : p.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
    }

    /** 一个区域的数据文件 server/data/<part>.json */
    public static JsonObject data(String part) {
        try (InputStream in = Backend.class.getResourceAsStream("/server/data/" + part + ".json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** {"result":"success","resume":...,"ecode":0,"data":...} */
    public static JsonObject ok(String resume, JsonElement data) {
        JsonObject jo = answer("success", resume, 0);
        jo.add("data", data == null ? JsonNull.INSTANCE : data);
        return jo;
    }

    /** {"result":"fail","resume":...,"ecode":...} */
    public static JsonObject fail(String resume, int ecode) {
        return answer("fail", resume, ecode);
    }

    private static JsonObject answer(String result, String resume, int ecode) {
        JsonObject jo = new JsonObject();
        jo.addProperty("result", result);
        jo.addProperty("resume", resume);
        jo.addProperty("ecode", ecode);
        return jo;
    }

    /** list 的第 page 页（从 1 起），每页 size 条 */
    public static JsonArray page(List<? extends JsonElement> list, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(list.size(), page * size); i++) {
            out.add(list.get(i));
        }
        return out;
    }

    public static int pageCount(int total, int size) {
        return Math.max(1, (total + size - 1) / size);
    }

    /** 一个请求：路径、原主机、查询参数、表单（urlencoded 或 multipart）与上传的文件 */
    public static class Call {
        public final String method;
        public final String path;
        public final String host;
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, String> fileNames = new LinkedHashMap<>();
        /** 请求体原样（如 BOS 客户端上传的对象） */
        public final byte[] body;
        private final HttpExchange exchange;
        /** 路径正则的匹配，取路径里的片段 */
        public Matcher match;

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getRawPath();
            String original = exchange.getRequestHeaders().getFirst("X-Original-Host");
            host = original == null ? "" : original;
            parseQuery(exchange.getRequestURI().getRawQuery());
            body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            } else if (body.length > 0 && (type == null || type.contains("form-urlencoded"))) {
                parseQuery(new String(body, StandardCharsets.UTF_8));
            }
        }

        /** 第一个有值的字段（查询参数或表单），都没有则为 "" */
        public String get(String... names) {
            for (String name : names) {
                String v = fields.get(name);
                if (v != null && !v.isEmpty()) {
                    return v;
                }
            }
            return "";
        }

        public int getInt(String name, int def) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public String header(String name) {
            String v = exchange.getRequestHeaders().getFirst(name);
            return v == null ? "" : v;
        }

        /** 调用者：头 Garmetro-Appinfo-SQH，或字段 sqh/SQH/stuSQH */
        public String sqh() {
            String v = header("Garmetro-Appinfo-SQH");
            return !v.isEmpty() ? v : get("sqh", "SQH", "stuSQH");
        }

        /** 调用者的 key：头 Garmetro-Appinfo-SQHKEY，或字段 SQHKEY/stuSQHKEY/usernamekey */
        public String sqhKey() {
            String v = header("Garmetro-Appinfo-SQHKEY");
            return !v.isEmpty() ? v : get("SQHKEY", "sqhkey", "stuSQHKEY", "usernamekey");
        }

        /** 头 Garmetro-Appinfo（Base64 的 JSON：设备与用户的地区、驾校、上次定位等），读不出时为空对象 */
        public JsonObject appInfo() {
            try {
                return JsonParser.parseString(new String(Base64.getMimeDecoder().decode(header("Garmetro-Appinfo")),
                        StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }

        /** 路径正则的第 n 组 */
        public String part(int n) {
            return match.group(n);
        }

        private void parseQuery(String query) throws IOException {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                fields.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) {
                    continue;
                }
                String headers = part.substring(0, head);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                if (!name.find()) {
                    continue;
                }
                String content = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                if (file.find()) {
                    files.put(name.group(1), bytes);
                    fileNames.put(name.group(1), file.group(1));
                } else {
                    fields.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
