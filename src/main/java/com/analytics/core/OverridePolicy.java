package com.analytics.core;

import android.content.Context;

import app.telemetry.SdkSettings;

/** While the collector's override is active, sends each event at once. */
public class OverridePolicy extends SendPolicy {
    private final SdkSettings.Override override;

    public OverridePolicy(Context context, SdkSettings.Override override) {
        this.override = override;
    }

    @Override
    public boolean shouldSend(int pendingEvents) {
        return true;
    }

    @Override
    public boolean isValid() {
        return this.override.isActive();
    }
}
