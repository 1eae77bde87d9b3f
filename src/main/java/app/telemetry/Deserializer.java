/*
 * Fills a SendResponse from a collector reply in key=value text: the status, the message, and each
 * config.-prefixed key with that prefix cut off.
 */
package app.telemetry;

import java.io.IOException;
import java.util.Properties;

public class Deserializer {
    private static final String CONFIG = "config.";
    private final ProtocolFactory factory;

    public Deserializer(ProtocolFactory factory) {
        this.factory = factory;
    }

    /** Fills the response from the reply; throws if the reply has no numeric status. */
    public void deserialize(SendResponse response, byte[] data) throws IOException {
        Properties fields = this.factory.read(data);
        // A missing or non-numeric status throws NumberFormatException, not IOException.
        response.status = Integer.parseInt(fields.getProperty("status"));
        response.message = fields.getProperty("message");
        for (String key : fields.stringPropertyNames()) {
            if (key.startsWith(CONFIG)) {
                // Example: config.interval=60 becomes interval -> 60 in the response's config map.
                response.config.put(key.substring(CONFIG.length()), fields.getProperty(key));
            }
        }
    }
}
