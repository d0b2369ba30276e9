/*
 * Stand-in for the push service (a cloud messaging SDK) that gives this device's push token, which
 * cannot be had here. It answers a fixed token, or the one a test sets, at once.
 */
package standin;

import java.util.function.Consumer;

public final class PushService {

    public static volatile String token = "standin-push-token";

    /** Gives the device's push token to onToken. */
    public static void getToken(Consumer<String> onToken) {
        onToken.accept(token);
    }
}
