package app.telemetry;

/**
 * Chooses and caches the send policy. Reusing the same-class instance keeps that policy's state
 * across selections.
 */
public class LoaderSelector {
    final SdkSettings settings;
    private int defaultType;
    private int fallbackType;
    private com.analytics.core.SendPolicy loader;
    private int primaryType;
    private int secondaryType;

    public LoaderSelector(SdkSettings sdkSettings) {
        this.settings = sdkSettings;
        this.primaryType = -1;
        this.secondaryType = -1;
        this.defaultType = -1;
        this.fallbackType = -1;
        // Only the primary and secondary types come from online config. No method of this class
        // changes defaultType or fallbackType from -1.
        int[] policy = this.settings.onlineConfig.getPolicy(-1, -1);
        this.primaryType = policy[0];
        this.secondaryType = policy[1];
    }

    private com.analytics.core.SendPolicy createLoader(int loaderType, int newWorkTime) {
        com.analytics.core.SendPolicy policy = null;
        // Every branch keeps the current loader if it already has the wanted class. Types 2, 3, 7
        // and negatives go to the default BatchPolicy.
        switch (loaderType) {
            case 0:
                if (!(this.loader instanceof com.analytics.core.RealtimePolicy)) {
                    this.loader = new com.analytics.core.RealtimePolicy();
                }
                policy = this.loader;
                break;
            case 1:
                if (!(this.loader instanceof com.analytics.core.BatchPolicy)) {
                    this.loader = new com.analytics.core.BatchPolicy();
                }
                policy = this.loader;
                break;
            case 4:
                if (!(this.loader instanceof com.analytics.core.DailyPolicy)) {
                    this.loader = new com.analytics.core.DailyPolicy(this.settings.context);
                }
                policy = this.loader;
                break;
            case 5:
                if (!(this.loader instanceof com.analytics.core.WifiOnlyPolicy)) {
                    this.loader = new com.analytics.core.WifiOnlyPolicy(SdkSettings.sharedContext);
                }
                policy = this.loader;
                break;
            case 6:
                // An existing IntervalPolicy keeps its state and only gets the new interval.
                if (this.loader instanceof com.analytics.core.IntervalPolicy) {
                    ((com.analytics.core.IntervalPolicy) this.loader).setInterval(newWorkTime);
                } else {
                    this.loader = new com.analytics.core.IntervalPolicy(this.settings.context, newWorkTime);
                }
                policy = this.loader;
                break;
            case 8:
                if (!(this.loader instanceof com.analytics.core.SmartPolicy)) {
                    this.loader = new com.analytics.core.SmartPolicy(this.settings.context);
                }
                policy = this.loader;
                break;
            default:
                if (!(this.loader instanceof com.analytics.core.BatchPolicy)) {
                    this.loader = new com.analytics.core.BatchPolicy();
                }
                policy = this.loader;
                break;
        }
        return policy;
    }

    public void updateRange(OnlineConfig config) {
        int[] policy = config.getPolicy(-1, -1);
        this.primaryType = policy[0];
        this.secondaryType = policy[1];
    }

    // Keeps the current policy while it is still valid, otherwise picks a new one by priority.
    protected void selectLoader(boolean allowLatency) {
        boolean reusable = true;
        if (this.settings.overrideConfig.isActive()) {
            if (!(this.loader instanceof com.analytics.core.OverridePolicy) || !this.loader.isValid()) {
                reusable = false;
            }
            if (!reusable) {
                this.loader = new com.analytics.core.OverridePolicy(this.settings.context, this.settings.overrideConfig);
            }
        } else if (!(this.loader instanceof com.analytics.core.LatencyPolicy) || !this.loader.isValid()) {
            // Latency is only considered when the caller allows it. The delay is truncated to int
            // for both the policy and the settings.
            if (allowLatency && this.settings.latency.isActive()) {
                this.loader = new com.analytics.core.LatencyPolicy((int) this.settings.latency.getDelay());
                this.settings.applyLatency((int) this.settings.latency.getDelay());
            } else if (Logger.DEBUG && this.settings.onlineConfig.isDebugSendEnabled()) {
            	Logger.debug("Debug: send log every 15 seconds");
                this.loader = new com.analytics.core.DebugPolicy(this.settings.context);
            } else if (this.settings.abTest.isRunning()) {
                Logger.debug("Start A/B Test" );
                // Only A/B type 6 gets an interval. It is the online interval (default 90000) if
                // set, else a positive secondaryType, else fallbackType. For example, with no
                // online interval and secondaryType 0 the result is -1. Other types get 0.
                int interval = this.settings.abTest.getPolicyType() == 6 ? this.settings.onlineConfig.hasInterval() ? this.settings.onlineConfig.getInterval(90000) : this.secondaryType > 0 ? this.secondaryType : this.fallbackType : 0;
                com.analytics.core.SendPolicy created = createLoader(this.settings.abTest.getPolicyType(), interval);
                this.loader = created;
            } else {
                int type = this.defaultType;
                int param = this.fallbackType;
                // -1 means online config gave no policy. Both defaults are then -1, which falls to
                // BatchPolicy.
                if (this.primaryType != -1) {
                    type = this.primaryType;
                    param = this.secondaryType;
                }
                com.analytics.core.SendPolicy created = createLoader(type, param);
                this.loader = created;
            }
        }
    }

    public com.analytics.core.SendPolicy getLoader(boolean allowLatency) {
        // Reselects on every call, so the returned loader is never null.
        selectLoader(allowLatency);
        return this.loader;
    }
}
