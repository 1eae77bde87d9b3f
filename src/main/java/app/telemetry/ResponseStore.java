/*
 * Holds the collector's last config in memory, loaded at construction from the telemetry_config
 * preferences. update swaps in a copy and notifies listeners, and save writes the current map to
 * disk. update does not save, so save must be called for a config to outlive a restart.
 * OnlineConfig reads values through get.
 */
package app.telemetry;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the config the collector last sent back, across restarts, and tells listeners of a new one. */
public class ResponseStore {
    private static ResponseStore instance;
    private final Context context;
    private final SharedPreferences prefs;
    private final List<ResponseListener> listeners = new CopyOnWriteArrayList<>();
    private Map<String, String> config = new HashMap<>();

    private ResponseStore(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("telemetry_config", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : this.prefs.getAll().entrySet()) {
            // String.valueOf turns any stored type into text, though save writes only strings.
            this.config.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    public static synchronized ResponseStore getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ResponseStore(context.getApplicationContext());
        }
        return instance;
    }

    public void update(Map<String, String> config) {
        synchronized (this) {
            // A copy is taken, so later changes to the caller's map do not reach the store.
            this.config = new HashMap<>(config);
        }
        // Listeners run outside the lock and get the caller's map; the copy-on-write list lets
        // listeners be added during notification.
        for (ResponseListener listener : this.listeners) {
            listener.onConfigChanged(config);
        }
    }

    public synchronized void save() {
        // clear drops the keys the new config no longer has.
        SharedPreferences.Editor editor = this.prefs.edit().clear();
        for (Map.Entry<String, String> entry : this.config.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.commit();
    }

    synchronized String get(String key) {
        return this.config.get(key);
    }

    public void addListener(ResponseListener listener) {
        this.listeners.add(listener);
    }
}
