/*
 * Stand-in for the news feeds' servers (a categories document, then one RSS or Atom feed per
 * category), which cannot be had here. It serves the files under stubs/server/feeds at
 * /feeds/<name>, with "{base}" in a text file replaced by this server's base URL.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class Feeds implements HttpHandler {

    private final ApiServer server;

    Feeds(ApiServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/feeds/".length());
        File file = new File(server.data, "server/feeds/" + name);
        if (name.contains("..") || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = name.endsWith(".png") ? Files.readAllBytes(file.toPath())
                : ApiServer.read(file).replace("{base}", "https://localhost:" + server.port() + "/").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".json") ? "application/json"
                : name.endsWith(".png") ? "image/png" : name.endsWith(".atom") ? "application/atom+xml" : "application/rss+xml");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
