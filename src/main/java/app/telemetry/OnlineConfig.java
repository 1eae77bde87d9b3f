package app.telemetry;

/** Reads the config the collector last sent back (kept by ResponseStore). */
public class OnlineConfig {
    private final ResponseStore store;

    public OnlineConfig(ResponseStore store) {
        this.store = store;
    }

    /** The send policy {type, param}, each given default when the config has none. */
    public int[] getPolicy(int type, int param) {
        return new int[]{(int) getLong("policy", type), (int) getLong("policy_param", param)};
    }

    public boolean isDebugSendEnabled() {
        return getLong("debug_send", 0) == 1;
    }

    public boolean hasInterval() {
        return this.store.get("interval") != null;
    }

    public int getInterval(int defaultInterval) {
        return (int) getLong("interval", defaultInterval);
    }

    long getLong(String key, long defaultValue) {
        try {
            return Long.parseLong(this.store.get(key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
