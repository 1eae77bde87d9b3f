/*
 * Stub collector: stands in for the telemetry collector. POST /collect takes an envelope
 * (identity, package, body; with iv the body is AES-GCM under the first 16 bytes of SHA-256 of the
 * identity), reads the report's events and answers status 1 with the online config of
 * stubs/data/telemetry/online_config.properties; anything else gets status 0. GET /collect lists
 * the events received, one "name=value" a line.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class CollectorRoute implements HttpHandler {
    private final File config;
    private final List<String> received = new ArrayList<>();

    CollectorRoute(File data) {
        this.config = new File(data, "telemetry/online_config.properties");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            synchronized (received) {
                StubServer.send(exchange, 200, "text/plain", String.join("\n", received).getBytes("UTF-8"));
            }
            return;
        }
        Properties reply = new Properties();
        try (InputStream in = exchange.getRequestBody()) {
            List<String> events = read(in.readAllBytes());
            synchronized (received) {
                received.addAll(events);
            }
            try (InputStream configIn = new FileInputStream(config)) {
                Properties online = new Properties();
                online.load(configIn);
                online.forEach((key, value) -> reply.put("config." + key, value));
            }
            reply.setProperty("status", "1");
            reply.setProperty("message", "received " + events.size() + " events");
        } catch (Exception e) {
            reply.setProperty("status", "0");
            reply.setProperty("message", "rejected: " + e);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        reply.store(out, null);
        StubServer.send(exchange, 200, "text/plain", out.toByteArray());
    }

    /** The events of an envelope as "name=value"; throws if it is not well formed. */
    private static List<String> read(byte[] data) throws Exception {
        Properties envelope = load(data);
        String identity = envelope.getProperty("identity");
        byte[] body = Base64.getDecoder().decode(envelope.getProperty("body"));
        if (identity == null || envelope.getProperty("package") == null) {
            throw new IllegalArgumentException("no identity or package");
        }
        if (envelope.getProperty("iv") != null) {
            byte[] key = MessageDigest.getInstance("SHA-256").digest(identity.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"),
                    new GCMParameterSpec(128, Base64.getDecoder().decode(envelope.getProperty("iv"))));
            body = cipher.doFinal(body);
        }
        Properties message = load(body);
        List<String> events = new ArrayList<>();
        int count = Integer.parseInt(message.getProperty("events"));
        for (int i = 0; i < count; i++) {
            String name = message.getProperty("event." + i + ".name");
            if (name == null) {
                throw new IllegalArgumentException("event " + i + " has no name");
            }
            events.add(name + "=" + message.getProperty("event." + i + ".value", ""));
        }
        return events;
    }

    private static Properties load(byte[] data) throws IOException {
        Properties properties = new Properties();
        properties.load(new ByteArrayInputStream(data));
        return properties;
    }
}
