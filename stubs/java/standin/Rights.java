/*
 * Stand-in for the servers' rights, which cannot be had here. stubs/server/rights.json holds the
 * device's rights and each member's (by mid). v4 "get_rights" answers the device's and, for params
 * member_id, the member's (with accountMid); "get_compiled_rights" the same turned into the issues they
 * open in stubs/server/catalog.json (title or version rights give each of its issues). v5 (under
 * /5.0/rights): GET gives {"rights": …} of the member whose access token the call carries, else the
 * device's (each right's mid as its id); POST rights/synchronize answers 204. The v5 calls are recorded in Accounts.calls.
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
import java.nio.charset.StandardCharsets;

final class Rights {

    private final JsonObject rights;
    private final Catalog catalog;
    private final Accounts accounts;

    Rights(File stubs, Catalog catalog, Accounts accounts) throws IOException {
        rights = JsonParser.parseString(ApiServer.read(new File(stubs, "server/rights.json"))).getAsJsonObject();
        this.catalog = catalog;
        this.accounts = accounts;
    }

    private JsonArray of(String memberMid) {
        JsonObject members = rights.getAsJsonObject("members");
        return memberMid != null && members.has(memberMid) ? members.getAsJsonArray(memberMid).deepCopy() : new JsonArray();
    }

    Object raw(JsonObject params) {
        JsonArray all = rights.getAsJsonArray("device").deepCopy();
        String member = params.has("member_id") ? params.get("member_id").getAsString() : null;
        for (JsonElement right : of(member)) {
            right.getAsJsonObject().addProperty("accountMid", member);
            all.add(right);
        }
        return all;
    }

    Object compiled(JsonObject params) {
        JsonArray issues = new JsonArray();
        for (JsonElement r : (JsonArray) raw(params)) {
            JsonObject right = r.getAsJsonObject();
            for (JsonElement t : catalog.titles()) {
                for (JsonElement v : t.getAsJsonObject().getAsJsonArray("versions")) {
                    for (JsonElement i : v.getAsJsonObject().getAsJsonArray("issues")) {
                        if (opens(right, "titleMid", t) || opens(right, "versionMid", v) || opens(right, "issueMid", i)) {
                            JsonObject issue = new JsonObject();
                            issue.add("mid", right.get("mid"));
                            issue.add("issueMid", i.getAsJsonObject().get("mid"));
                            issue.add("accountMid", right.get("accountMid"));
                            issues.add(issue);
                        }
                    }
                }
            }
        }
        return issues;
    }

    private static boolean opens(JsonObject right, String key, JsonElement item) {
        return right.has(key) && right.get(key).equals(item.getAsJsonObject().get("mid"));
    }

    void handleV5(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/5.0/".length());
        accounts.calls.add(exchange.getRequestMethod() + " " + path);
        if (path.equals("rights/synchronize")) {
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
            return;
        }
        JsonObject member = accounts.memberOf(exchange.getRequestHeaders().getFirst("Authorization"));
        JsonObject body = new JsonObject();
        JsonArray answer = member == null ? rights.getAsJsonArray("device").deepCopy() : of(member.get("mid").getAsString());
        answer.forEach(right -> right.getAsJsonObject().add("id", right.getAsJsonObject().remove("mid")));
        body.add("rights", answer);
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
