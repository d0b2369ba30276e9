/*
 * Stand-in for the API server's member accounts (v4 "authenticate", v5 sign-in, tokens and user
 * calls) and for the web sign-in service, which cannot be had here. Members come from
 * stubs/server/members.json: login, password, subscriberNumber (v4 login with an empty password),
 * maxIp (v4 refuses with the too-many-IPs code), name (sent as the member's data).
 * v5 (under /5.0/): auth/login (GET: the sign-in page; POST JSON or form login/password/state, or
 * cancel: 302 to examplereader://login?access_token=…&refresh_token=…&state=… or
 * examplereader://cancel), auth/token (POST form refresh_token: new tokens), user/information and
 * user/synchronize (Authorization: Bearer <access token>, else 401).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Accounts {

    /** JSON-RPC error codes: wrong login or password, too many IP addresses. */
    public static final int WRONG_CREDENTIALS = -42204, MAX_IP = -42206;

    /** Every v5 call received, as "METHOD path". */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    /** v5 paths answered 501 Not Implemented (a server without them), as a test sets. */
    public final Set<String> notImplemented = ConcurrentHashMap.newKeySet();
    private final JsonArray members;
    private final Map<String, JsonObject> accessTokens = new HashMap<>(), refreshTokens = new HashMap<>();

    Accounts(File stubs) throws IOException {
        members = JsonParser.parseString(ApiServer.read(new File(stubs, "server/members.json"))).getAsJsonArray();
    }

    /** v4 "authenticate": the member whose login and password (or subscriber number) match. */
    Object authenticate(JsonObject params) {
        String login = text(params, "login"), password = text(params, "password");
        JsonObject member = find(login, password);
        if (member == null && password.isEmpty()) {
            for (JsonElement e : members) {
                if (login.equals(text(e.getAsJsonObject(), "subscriberNumber"))) member = e.getAsJsonObject();
            }
        }
        if (member == null) throw new ApiServer.RpcError(WRONG_CREDENTIALS, "Wrong login or password");
        if (member.has("maxIp")) throw new ApiServer.RpcError(MAX_IP, "Too many IP addresses");
        JsonObject value = new JsonObject();
        value.add("mid", member.get("mid"));
        value.add("login", member.get("login"));
        value.add("info", info(member));
        return value;
    }

    /** Ends every access token given so far (refresh tokens stay valid). */
    public synchronized void expireAccessTokens() {
        accessTokens.clear();
    }

    void handleV5(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/5.0/".length());
        String method = exchange.getRequestMethod();
        calls.add(method + " " + path);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> fields = fields(body, exchange.getRequestHeaders().getFirst("Content-Type"));
        JsonObject member = memberOf(exchange.getRequestHeaders().getFirst("Authorization"));
        if (path.equals("auth/login") && method.equals("GET")) {
            String state = exchange.getRequestURI().getQuery();
            send(exchange, 200, "text/html", "<html><body><form method=\"post\">"
                    + "<input type=\"hidden\" name=\"" + (state == null ? "state\" value=\"" : state.replace("=", "\" value=\"")) + "\">"
                    + "<input name=\"login\"><input name=\"password\" type=\"password\">"
                    + "<button type=\"submit\">Sign in</button><button name=\"cancel\" value=\"1\">Cancel</button>"
                    + "</form></body></html>");
        } else if (path.equals("auth/login")) {
            JsonObject signedIn = find(fields.get("login"), fields.get("password"));
            if (fields.containsKey("cancel")) {
                redirect(exchange, "examplereader://cancel");
            } else if (signedIn == null) {
                send(exchange, 401, "text/plain", "Wrong login or password");
            } else {
                JsonObject tokens = issue(signedIn);
                redirect(exchange, "examplereader://login?access_token=" + tokens.get("access_token").getAsString()
                        + "&refresh_token=" + tokens.get("refresh_token").getAsString()
                        + "&state=" + URLEncoder.encode(fields.getOrDefault("state", ""), StandardCharsets.UTF_8));
            }
        } else if (path.equals("auth/token")) {
            JsonObject owner;
            synchronized (this) {
                owner = refreshTokens.remove(fields.getOrDefault("refresh_token", ""));
            }
            if (owner == null) send(exchange, 401, "text/plain", "Unknown refresh token");
            else send(exchange, 200, "application/json", issue(owner).toString());
        } else if (member == null) {
            send(exchange, 401, "text/plain", "Unknown access token");
        } else if (path.equals("user/information")) {
            JsonObject user = new JsonObject();
            user.add("id", member.get("mid"));
            user.addProperty("extra", info(member).toString());
            send(exchange, 200, "application/json", user.toString());
        } else if (path.equals("user/synchronize")) {
            exchange.sendResponseHeaders(notImplemented.contains(path) ? 501 : 204, -1);
            exchange.close();
        } else {
            send(exchange, 404, "text/plain", "Not found");
        }
    }

    /** The member an "Authorization: Bearer …" header's access token was given to, else null. */
    synchronized JsonObject memberOf(String authorization) {
        return authorization == null ? null : accessTokens.get(authorization.replace("Bearer ", ""));
    }

    private synchronized JsonObject issue(JsonObject member) {
        JsonObject tokens = new JsonObject();
        tokens.addProperty("access_token", "at-" + UUID.randomUUID());
        tokens.addProperty("refresh_token", "rt-" + UUID.randomUUID());
        accessTokens.put(tokens.get("access_token").getAsString(), member);
        refreshTokens.put(tokens.get("refresh_token").getAsString(), member);
        return tokens;
    }

    private JsonObject find(String login, String password) {
        for (JsonElement e : members) {
            JsonObject member = e.getAsJsonObject();
            if (text(member, "login").equals(login) && text(member, "password").equals(password)) return member;
        }
        return null;
    }

    private static JsonObject info(JsonObject member) {
        JsonObject info = new JsonObject();
        info.add("name", member.get("name"));
        return info;
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static Map<String, String> fields(String body, String contentType) {
        Map<String, String> fields = new HashMap<>();
        if (contentType != null && contentType.startsWith("application/json")) {
            JsonParser.parseString(body).getAsJsonObject().entrySet().forEach(e -> fields.put(e.getKey(), e.getValue().getAsString()));
        } else if (!body.isEmpty()) {
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return fields;
    }

    private static void redirect(HttpExchange exchange, String location) throws IOException {
        exchange.getResponseHeaders().set("Location", location);
        send(exchange, 302, "text/plain", "");
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
