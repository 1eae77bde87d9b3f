/*
 * Stub server route standing in for the gallery API's remote config: answers
 * {"data":{"data":{...}}} with the values of stubs/data/splash/config.json, each poster given by
 * a picture's name pointing at the stub server's own picture.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ConfigRoute implements HttpHandler {
    static final String PATH = "/api/config/";
    private static final Pattern POSTER = Pattern.compile("(\"\\w+_poster\"\\s*:\\s*\")([^\"/]+)\"");

    private final StubServer server;
    private final File file;

    ConfigRoute(StubServer server, File data) {
        this.server = server;
        this.file = new File(new File(data, "splash"), "config.json");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String config = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        Matcher poster = POSTER.matcher(config);
        StringBuffer values = new StringBuffer();
        while (poster.find()) {
            poster.appendReplacement(values, Matcher.quoteReplacement(poster.group(1) + server.pictureUrl(poster.group(2)) + "\""));
        }
        poster.appendTail(values);
        String body = "{\"data\":{\"data\":" + values + "}}";
        StubServer.send(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }
}
