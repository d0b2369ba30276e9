/*
 * Stand-in for the v4 server's background-sync methods (stats add_hits, push register), which
 * cannot be had here. What they receive is in ApiServer.received.
 */
package standin;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

final class Sync {

    /** add_hits: one true per tag received. */
    static Object addHits(JsonObject params) {
        List<Boolean> value = new ArrayList<>();
        params.getAsJsonArray("tags").forEach(tag -> value.add(true));
        return value;
    }

    /** register: the push token's registration id. */
    static Object register(JsonObject params) {
        return "registered:" + params.getAsJsonObject("push").get("token").getAsString();
    }
}
