/*
 * Stand-in for the API server the app talks to (v4 JSON-RPC), which cannot be had here.
 * It serves HTTPS on localhost with a certificate it makes at start, answers from the data in
 * stubs/ (the sample issues, and the files under stubs/server), and records every call it gets.
 * Start it alone with: mvn -B -q compile exec:java -Dexec.mainClass=standin.ApiServer [-Dexec.args=PORT]
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public final class ApiServer {

    /** The credentials a v4 call must carry (stubs/server/settings.json). */
    public final JsonObject settings;
    /** Every JSON-RPC call received, in order: {"service", "method", "params"}. */
    public final List<JsonObject> received = new CopyOnWriteArrayList<>();
    /** The v4 methods answered, by name; each takes the call's params and gives its result value. */
    public final Map<String, Function<JsonObject, Object>> v4 = new HashMap<>();
    public final File data;
    /** Member accounts: v4 authenticate, the v5 sign-in, tokens and user calls, the web sign-in page. */
    public final Accounts accounts;

    private final HttpsServer server;
    private final Gson gson = new Gson();

    private ApiServer(int port, File stubs) throws Exception {
        data = stubs;
        settings = JsonParser.parseString(read(new File(stubs, "server/settings.json"))).getAsJsonObject();
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
        HandshakeCertificates serverCertificates = new HandshakeCertificates.Builder()
                .heldCertificate(certificate).build();
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(new KeyManager[]{serverCertificates.keyManager()},
                new TrustManager[]{serverCertificates.trustManager()}, null);
        trust(certificate);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/4.0/", this::handleV4);
        v4.put("light_search", new Search(stubs)::lightSearch);
        server.createContext("/feeds/", new Feeds(this));
        accounts = new Accounts(stubs);
        v4.put("authenticate", accounts::authenticate);
        server.createContext("/5.0/", accounts::handleV5);
        v4.put("add_hits", Sync::addHits);
        v4.put("register", Sync::register);
        Catalog catalog = new Catalog(stubs);
        v4.put("get", catalog::get);
        Rights rights = new Rights(stubs, catalog, accounts);
        v4.put("get_rights", rights::raw);
        v4.put("get_compiled_rights", rights::compiled);
        server.createContext("/5.0/rights", rights::handleV5);
        server.createContext("/carousel/", exchange -> Carousel.handle(stubs, exchange));
        server.start();
    }

    /** Starts the server on localhost:port (0 picks a free port), serving the data under stubs. */
    public static ApiServer start(int port, File stubs) throws Exception {
        return new ApiServer(port, stubs);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The v4 base URL the app's settings point at. */
    public String v4BaseUrl() {
        return "https://localhost:" + port() + "/4.0/";
    }

    /** The v5 base URL the app's settings point at. */
    public String v5BaseUrl() {
        return "https://localhost:" + port() + "/5.0/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Makes this JVM's HTTPS clients trust the certificate made at start. */
    private static void trust(HeldCertificate certificate) throws Exception {
        HandshakeCertificates client = new HandshakeCertificates.Builder()
                .addTrustedCertificate(certificate.certificate()).build();
        HttpsURLConnection.setDefaultSSLSocketFactory(client.sslSocketFactory());
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("standin", certificate.certificate());
        File file = File.createTempFile("standin", ".p12");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            store.store(out, "standin".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
    }

    private void handleV4(HttpExchange exchange) throws IOException {
        JsonObject call = JsonParser.parseString(read(exchange.getRequestBody())).getAsJsonObject();
        JsonObject params = call.getAsJsonObject("params");
        String method = call.get("method").getAsString();
        JsonObject record = new JsonObject();
        record.addProperty("service", exchange.getRequestURI().getPath().substring("/4.0/".length()));
        record.addProperty("method", method);
        record.add("params", params);
        received.add(record);

        JsonObject reply = new JsonObject();
        reply.addProperty("jsonrpc", "2.0");
        reply.add("id", call.get("id"));
        int status = 200;
        try {
            JsonObject auth = params.getAsJsonObject("auth");
            if (!settings.get("point_of_sale").equals(params.get("point_of_sale")) || auth == null
                    || !settings.get("basic_auth").equals(auth.get("basic_auth"))) {
                throw new RpcError(-42211, "Invalid basic_auth or point_of_sale");
            }
            Function<JsonObject, Object> handler = v4.get(method);
            if (handler == null) throw new RpcError(-32601, "Method not found: " + method);
            JsonObject result = new JsonObject();
            result.addProperty("message", "OK");
            result.add("value", gson.toJsonTree(handler.apply(params)));
            reply.add("result", result);
        } catch (RpcError e) {
            JsonObject error = new JsonObject();
            error.addProperty("code", e.code);
            error.addProperty("message", e.getMessage());
            reply.add("error", error);
            status = 400;
        }
        send(exchange, status, gson.toJson(reply));
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    /** A JSON-RPC error reply with its code. */
    public static final class RpcError extends RuntimeException {
        public final int code;

        public RpcError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static void main(String[] args) throws Exception {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8443, new File("stubs"));
        System.out.println("Stand-in API server: " + server.v4BaseUrl());
        Thread.currentThread().join();
    }
}
