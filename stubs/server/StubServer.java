// Stand-in for the app's own HTTP backend (which can't be had) and for WeChat's sns sign-in API,
// with its state in memory. Requests come through the JVM's HTTP proxy setting, in absolute form.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    // 1x1 PNG for every avatar
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=");
    private static final Set<String> USER_ROUTES = Set.of("POST /api/user/token", "GET /api/user/info",
            "POST /api/user/delete", "GET /api/walk/show", "POST /api/walk/target", "POST /api/walk/finish",
            "GET /api/walk/user");

    private static class User {
        String openid, nickname, headimgurl, number, finishTime = "";
        int goal = 6000, days;
    }

    private final HttpServer server;
    private final JsonObject weather;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> accessTokens = new HashMap<>();
    private int lastNumber;
    private int versionCode = 1;
    private byte[] updateFile = "update".getBytes(UTF_8);

    public StubServer(int port, Path weatherFile) throws IOException {
        weather = JsonParser.parseString(Files.readString(weatherFile)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::handle);
        server.createContext("/sns/", this::handle);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void setUpdate(int versionCode, byte[] file) {
        this.versionCode = versionCode;
        this.updateFile = file;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String route = ex.getRequestMethod() + " " + path;
            User u = users.get(tokens.get(ex.getRequestHeaders().getFirst("token")));
            if (path.startsWith("/api/avatar/")) {
                send(ex, 200, "image/png", PNG);
            } else if (path.startsWith("/api/load/download/")) {
                send(ex, 200, "application/octet-stream", updateFile);
            } else if (USER_ROUTES.contains(route) && u == null) {
                json(ex, 200, err(401, "token无效，请重新登录"));
            } else {
                String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
                json(ex, 200, answer(route, query(ex.getRequestURI().getRawQuery()), body, u));
            }
        } catch (RuntimeException e) {
            json(ex, 400, err(400, String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private Object answer(String route, Map<String, String> q, String body, User u) {
        switch (route) {
            case "POST /api/user/login": {
                JsonObject b = JsonParser.parseString(body).getAsJsonObject();
                String openid = str(b, "openid");
                if (openid.isEmpty()) {
                    return err(1, "openid不能为空");
                }
                User user = users.computeIfAbsent(openid, k -> new User());
                if (user.openid == null) {
                    user.openid = openid;
                    user.number = String.valueOf(++lastNumber);
                }
                user.nickname = str(b, "nickname");
                user.headimgurl = str(b, "headimgurl");
                return ok(newToken(openid));
            }
            case "POST /api/user/token":
                return ok(newToken(u.openid));
            case "GET /api/user/info":
                return ok(Map.of("name", u.nickname, "openId", u.openid, "photo", u.headimgurl,
                        "number", u.number, "versionCode", versionCode));
            case "POST /api/user/delete":
                users.remove(u.openid);
                tokens.values().removeIf(u.openid::equals);
                return err(0, "");
            case "GET /api/walk/show":
                return ok(Map.of("userSteps", u.goal, "days", u.days));
            case "POST /api/walk/target": {
                int steps = JsonParser.parseString(body).getAsJsonObject().get("userSteps").getAsInt();
                if (steps < 0 || steps > 100000) {
                    return err(1, "目标步数需在0到100000之间");
                }
                u.goal = steps;
                return err(0, "");
            }
            case "POST /api/walk/finish": {
                LocalDate today = LocalDate.now();
                if (!u.finishTime.equals(today.toString())) {
                    u.days = u.finishTime.equals(today.minusDays(1).toString()) ? u.days + 1 : 1;
                    u.finishTime = today.toString();
                }
                return ok(Map.of("userSteps", u.goal, "days", u.days));
            }
            case "GET /api/walk/user":
                return ok(Map.of("finishTime", u.finishTime));
            case "GET /api/weather": {
                // A located city comes as "上海市"; the records are named without the suffix.
                JsonElement city = weather.get(q.getOrDefault("city", "").replaceAll("市$", ""));
                return city == null ? err(1, "没有该城市的天气") : ok(city);
            }
            // WeChat's own endpoint also needs appid, secret and grant_type and accepts each code
            // only once; this stub reads only code, accepts any repeat of it, and always returns
            // "o_" plus the code as the openid.
            case "GET /sns/oauth2/access_token": {
                String code = q.getOrDefault("code", "");
                if (code.isEmpty()) {
                    return Map.of("errcode", 40029, "errmsg", "invalid code");
                }
                String at = UUID.randomUUID().toString();
                accessTokens.put(at, "o_" + code);
                return Map.of("access_token", at, "expires_in", 7200, "openid", "o_" + code,
                        "scope", "snsapi_userinfo");
            }
            // WeChat's userinfo also takes an openid parameter and rejects access tokens after
            // their expiry; this stub reads only access_token and keeps every token valid for as
            // long as it runs, despite the expires_in of 7200 it reports.
            case "GET /sns/userinfo": {
                String openid = accessTokens.get(q.get("access_token"));
                if (openid == null) {
                    return Map.of("errcode", 40001, "errmsg", "invalid credential");
                }
                return Map.of("openid", openid, "nickname", "用户" + openid.substring(2),
                        "headimgurl", "http://203.0.113.10:8082/api/avatar/" + openid + ".png");
            }
            default:
                return null;
        }
    }

    private String newToken(String openid) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, openid);
        return token;
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> m = err(0, "");
        m.put("data", data);
        return m;
    }

    private static Map<String, Object> err(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                m.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
            }
        }
        return m;
    }

    private static void json(HttpExchange ex, int status, Object answer) throws IOException {
        if (answer == null) {
            status = 404;
            answer = err(404, "not found");
        }
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer(Integer.parseInt(args[0]),
                Path.of(args.length > 1 ? args[1] : "stubs/server/weather.json"));
        if (args.length > 3) {
            s.setUpdate(Integer.parseInt(args[2]), Files.readAllBytes(Path.of(args[3])));
        }
        s.start();
        System.out.println("StubServer listening on 127.0.0.1:" + s.port());
    }
}
