package app.telemetry;

import java.util.Map;

/** Told of each new config the collector sends back. */
public interface ResponseListener {
    void onConfigChanged(Map<String, String> config);
}
