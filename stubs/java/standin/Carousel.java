/*
 * Stand-in for the server of the carousel documents (slides with their images and actions), which
 * cannot be had here. It serves the files under stubs/server/carousel at /carousel/<name>.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

final class Carousel {

    static void handle(File stubs, HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/carousel/".length());
        File file = new File(stubs, "server/carousel/" + name);
        if (name.contains("..") || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
