/*
 * Stand-in for the hospital's server, which can't be had: a plain JDK HTTP server on 127.0.0.1.
 * Every path takes a JSON body and answers {"code":0,"codeDesc":"...","data":...} from the
 * in-memory state (seeded from seed.json) and the request. Each area of the app registers its
 * paths in its own *Api class.
 */
package hospitalserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class HospitalServer {

    /** One path: returns the "data" of the reply, or throws ApiError. */
    public interface Api {
        Object call(Req req);
    }

    public static class ApiError extends RuntimeException {
        public final int code;

        public ApiError(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    public static final int ERROR_PARAM = 1;
    public static final int ERROR_TOKEN = 401;

    public class Req {
        public final String path;
        public final JSONObject body;

        Req(String path, JSONObject body) {
            this.path = path;
            this.body = body;
        }

        public String str(String key) {
            return body.getString(key);
        }

        /** A parameter that must be present and non-empty. */
        public String need(String key) {
            String value = body.getString(key);
            if (value == null || value.isEmpty()) {
                throw new ApiError(ERROR_PARAM, "缺少参数 " + key);
            }
            return value;
        }

        /** The user id of the token in the body; refuses a token the server didn't issue. */
        public String uid() {
            String uid = tokens.get(String.valueOf(body.getString("token")));
            if (uid == null) {
                throw new ApiError(ERROR_TOKEN, "登录已过期，请重新登录");
            }
            return uid;
        }

        public JSONObject user() {
            return users.get(uid());
        }
    }

    public final JSONObject seed;
    /** User id → profile (mobile, password, name, gender, ...). */
    public final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    /** Token → user id. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** What the server wrote to its log (SMS codes among them). */
    public final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    /** Ids of the visiting cards their users deleted. */
    public final Set<String> deletedCards = ConcurrentHashMap.newKeySet();

    /** Files served as they are under /download/ (the app's newest package among them). */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private final Map<String, Api> routes = new ConcurrentHashMap<>();
    private HttpServer http;

    public HospitalServer() {
        seed = JSON.parseObject(readSeed());
        CoreApi.register(this);
        AccountApi.register(this);
        HomeApi.register(this);
        CardApi.register(this);
        AppointmentApi.register(this);
        BillApi.register(this);
        ImApi.register(this);
        GroupApi.register(this);
    }

    public HospitalServer route(String path, Api api) {
        routes.put(path, api);
        return this;
    }

    public void log(String line) {
        log.add(line);
        System.out.println("[hospital-server] " + line);
    }

    /** Issues a new token for a user. */
    public String login(String uid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, uid);
        return token;
    }

    public static HospitalServer start() throws IOException {
        HospitalServer server = new HospitalServer();
        server.listen(0);
        return server;
    }

    public void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring(1);
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject reply = handle(path, text);
            byte[] bytes = reply == null ? new byte[0] : reply.toJSONString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        http.createContext("/download/", exchange -> {
            byte[] bytes = files.get(exchange.getRequestURI().getPath().substring("/download/".length()));
            exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes == null ? new byte[0] : bytes);
            }
        });
        http.start();
    }

    /** Answers one request; null for an unknown path. */
    public JSONObject handle(String path, String text) {
        Api api = routes.get(path);
        if (api == null) {
            log("unknown path " + path);
            return null;
        }
        JSONObject reply = new JSONObject();
        try {
            JSONObject body = text == null || text.isEmpty() ? new JSONObject() : JSON.parseObject(text);
            Object data = api.call(new Req(path, body));
            reply.put("code", 0);
            reply.put("codeDesc", "成功");
            reply.put("data", data);
        } catch (ApiError e) {
            reply.put("code", e.code);
            reply.put("codeDesc", e.getMessage());
        }
        log(path + " -> " + reply.getIntValue("code"));
        return reply;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private static String readSeed() {
        try (InputStream in = HospitalServer.class.getResourceAsStream("/seed.json")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the server alone: java hospitalserver.HospitalServer [port] */
    public static void main(String[] args) throws IOException {
        HospitalServer server = new HospitalServer();
        server.listen(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.url());
    }
}
