package app.telemetry;

import android.content.Context;

/** The analytics settings: the online config and the switches it holds. */
public class SdkSettings {
    public static Context sharedContext;
    public final Context context;
    public final OnlineConfig onlineConfig;
    public final Override overrideConfig = new Override();
    public final Latency latency = new Latency();
    public final AbTest abTest = new AbTest();
    private long appliedLatency;

    public SdkSettings(Context context) {
        this.context = context;
        this.onlineConfig = new OnlineConfig(ResponseStore.getInstance(context));
    }

    /** Marks the collector's latency request as honoured, so it is applied once. */
    public void applyLatency(int delay) {
        this.appliedLatency = delay;
    }

    /** Every event is sent at once until the time the collector gives (override_until, ms). */
    public class Override {
        public boolean isActive() {
            return System.currentTimeMillis() < onlineConfig.getLong("override_until", 0);
        }
    }

    /** The collector asks the app to wait this long (latency, ms) before its next send. */
    public class Latency {
        public boolean isActive() {
            long delay = getDelay();
            return delay > 0 && delay != appliedLatency;
        }

        public long getDelay() {
            return onlineConfig.getLong("latency", 0);
        }
    }

    /** An A/B test of the send policy type (ab_policy). */
    public class AbTest {
        public boolean isRunning() {
            return getPolicyType() >= 0;
        }

        public int getPolicyType() {
            return (int) onlineConfig.getLong("ab_policy", -1);
        }
    }
}
