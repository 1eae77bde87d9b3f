/*
 * The parsed collector reply that Deserializer fills.
 */
package app.telemetry;

import java.util.HashMap;
import java.util.Map;

/** The collector's reply: status 1 is accepted. */
public class SendResponse {
    public int status;
    String message;
    /**
     * Holds the config keys with their config. prefix removed.
     */
    final Map<String, String> config = new HashMap<>();

    public Map<String, String> getConfig() {
        return config;
    }

    public String getMessage() {
        return message;
    }
}
