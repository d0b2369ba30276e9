/*
 * Stand-in for the v4 server's catalog (method "get" on the catalog service), which cannot be had
 * here. It answers the titles of stubs/server/catalog.json, each version with at most `limit` issues,
 * without issues for the "version" view, only the given `version` when one is asked; date_limit is
 * recorded (ApiServer.received), not applied.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;

final class Catalog {

    private final File file;

    Catalog(File stubs) {
        file = new File(stubs, "server/catalog.json");
    }

    JsonArray titles() {
        try {
            return JsonParser.parseString(ApiServer.read(file)).getAsJsonArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    Object get(JsonObject params) {
        JsonArray titles = titles();
        String version = params.has("version") ? params.get("version").getAsString() : null;
        for (JsonElement title : titles) {
            JsonArray versions = title.getAsJsonObject().getAsJsonArray("versions");
            if (version != null) versions.asList().removeIf(v -> !version.equals(v.getAsJsonObject().get("mid").getAsString()));
            for (JsonElement v : versions) {
                JsonArray issues = v.getAsJsonObject().getAsJsonArray("issues");
                if ("version".equals(params.get("view").getAsString())) v.getAsJsonObject().remove("issues");
                else if (params.has("limit")) while (issues.size() > params.get("limit").getAsInt()) issues.remove(issues.size() - 1);
            }
        }
        return titles;
    }
}
