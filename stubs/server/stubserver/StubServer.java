/*
 * Stub server: stands in, on this machine, for the servers the app talks to, which can't be had
 * here. It serves the pictures under stubs/data/pics; the URLs it hands out point at itself.
 * Tests and the start command (StartApp) start it in-process on a free port.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class StubServer {
    private final HttpServer http;
    private final File data;

    private StubServer(HttpServer http, File data) {
        this.http = http;
        this.data = data;
    }

    /** Starts the server on a free port of the loopback address. */
    public static StubServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        StubServer server = new StubServer(http, new File(System.getProperty("stub.data", "stubs/data")));
        http.createContext("/pics/", server::picture);
        ApiRoutes.register(server, new File(server.data, "api"));
        http.createContext(ConfigRoute.PATH, new ConfigRoute(server, server.data));
        http.createContext("/collect", new CollectorRoute(server.data));
        http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The URL of a picture of the data. */
    public String pictureUrl(String name) {
        return baseUrl() + "/pics/" + name;
    }

    public HttpServer http() {
        return http;
    }

    public void stop() {
        http.stop(0);
    }

    private void picture(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/pics/".length());
        File file = new File(new File(data, "pics"), name);
        if (name.contains("/") || !file.isFile()) {
            send(exchange, 404, "text/plain", ("no picture " + name).getBytes("UTF-8"));
        } else {
            send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
        }
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
