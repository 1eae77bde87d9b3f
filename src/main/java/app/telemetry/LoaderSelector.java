/*
 * Chooses and caches the SendPolicy that governs when telemetry is sent. Two codes from the online
 * config, a policy type and its parameter, are read at construction and refreshed by updateRange.
 * selectLoader picks by priority. An active override comes first, then a still-valid latency
 * policy is kept. After that come a new latency policy, a debug policy, the A/B test type, and
 * finally the configured type. createLoader maps a type code to a policy class. getLoader
 * reselects on every call and returns the cached instance.
 */
package app.telemetry;

import com.analytics.core.BatchPolicy;
import com.analytics.core.DailyPolicy;
import com.analytics.core.DebugPolicy;
import com.analytics.core.IntervalPolicy;
import com.analytics.core.LatencyPolicy;
import com.analytics.core.OverridePolicy;
import com.analytics.core.RealtimePolicy;
import com.analytics.core.SendPolicy;
import com.analytics.core.SmartPolicy;
import com.analytics.core.WifiOnlyPolicy;

public class LoaderSelector {
    final SdkSettings settings;
    /**
     * defaultType and fallbackType stay -1 here. They only matter when primaryType is -1 or, for
     * an A/B interval, when secondaryType is not positive.
     */
    private int defaultType;
    private int fallbackType;
    private SendPolicy loader;
    private int primaryType;
    private int secondaryType;

    public LoaderSelector(SdkSettings sdkSettings) {
        this.settings = sdkSettings;
        this.primaryType = -1;
        this.secondaryType = -1;
        this.defaultType = -1;
        this.fallbackType = -1;
        // Element 0 is the policy type code and element 1 its parameter, which becomes the
        // interval when the type is 6.
        int[] policy = this.settings.onlineConfig.getPolicy(-1, -1);
        this.primaryType = policy[0];
        this.secondaryType = policy[1];
    }

    /**
     * Reuses the current loader when it is already the requested class, so its state survives
     * reselection. Type 6 updates the interval in place instead. Codes not listed, such as 2, 3, 7
     * or -1, fall back to BatchPolicy like 1.
     */
    private SendPolicy createLoader(int loaderType, int interval) {
        switch (loaderType) {
            case 0:
                if (!(this.loader instanceof RealtimePolicy)) {
                    this.loader = new RealtimePolicy();
                }
                break;
            case 1:
                if (!(this.loader instanceof BatchPolicy)) {
                    this.loader = new BatchPolicy();
                }
                break;
            case 4:
                if (!(this.loader instanceof DailyPolicy)) {
                    this.loader = new DailyPolicy(this.settings.context);
                }
                break;
            case 5:
                if (!(this.loader instanceof WifiOnlyPolicy)) {
                    // Unlike the other cases, this uses the static shared context rather than the
                    // settings' context.
                    this.loader = new WifiOnlyPolicy(SdkSettings.sharedContext);
                }
                break;
            case 6:
                if (this.loader instanceof IntervalPolicy) {
                    ((IntervalPolicy) this.loader).setInterval(interval);
                } else {
                    this.loader = new IntervalPolicy(this.settings.context, interval);
                }
                break;
            case 8:
                if (!(this.loader instanceof SmartPolicy)) {
                    this.loader = new SmartPolicy(this.settings.context);
                }
                break;
            default:
                if (!(this.loader instanceof BatchPolicy)) {
                    this.loader = new BatchPolicy();
                }
                break;
        }
        return this.loader;
    }

    public void updateRange(OnlineConfig config) {
        int[] policy = config.getPolicy(-1, -1);
        this.primaryType = policy[0];
        this.secondaryType = policy[1];
    }

    // Keeps the current policy while it is still valid, otherwise picks a new one by priority.
    protected void selectLoader(boolean allowLatency) {
        boolean reusable = true;
        // An active override beats every other rule. The existing OverridePolicy is replaced only
        // when it is another class or no longer valid.
        if (this.settings.overrideConfig.isActive()) {
            if (!(this.loader instanceof OverridePolicy) || !this.loader.isValid()) {
                reusable = false;
            }
            if (!reusable) {
                this.loader = new OverridePolicy(this.settings.context, this.settings.overrideConfig);
            }
        } else if (!(this.loader instanceof LatencyPolicy) || !this.loader.isValid()) {
            // Passing false skips the latency policy even while latency is active.
            if (allowLatency && this.settings.latency.isActive()) {
                this.loader = new LatencyPolicy((int) this.settings.latency.getDelay());
                this.settings.applyLatency((int) this.settings.latency.getDelay());
            } else if (Logger.DEBUG && this.settings.onlineConfig.isDebugSendEnabled()) {
            	Logger.debug("Debug: send log every 15 seconds");
                this.loader = new DebugPolicy(this.settings.context);
            } else if (this.settings.abTest.isRunning()) {
                Logger.debug("Start A/B Test" );
                // Other A/B types get 0. For type 6, the online interval is used when present,
                // read as getInterval(90000). Otherwise secondaryType is used if positive, else
                // fallbackType. For example, with no online interval and secondaryType 30000, the
                // IntervalPolicy gets 30000.
                int interval = this.settings.abTest.getPolicyType() == 6 ? this.settings.onlineConfig.hasInterval() ? this.settings.onlineConfig.getInterval(90000) : this.secondaryType > 0 ? this.secondaryType : this.fallbackType : 0;
                this.loader = createLoader(this.settings.abTest.getPolicyType(), interval);
            } else {
                // With primaryType 6 and secondaryType 60000, this yields IntervalPolicy(60000).
                // With primaryType -1, it passes defaultType -1, which falls to BatchPolicy.
                int type = this.defaultType;
                int param = this.fallbackType;
                if (this.primaryType != -1) {
                    type = this.primaryType;
                    param = this.secondaryType;
                }
                this.loader = createLoader(type, param);
            }
        }
    }

    /**
     * Each call can swap the policy, so callers should not hold on to an earlier result.
     */
    public SendPolicy getLoader(boolean allowLatency) {
        selectLoader(allowLatency);
        return this.loader;
    }
}
