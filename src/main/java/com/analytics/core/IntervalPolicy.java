package com.analytics.core;

import android.content.Context;

import app.telemetry.ReportData;

/** Sends once the oldest pending event has waited the interval (ms). */
public class IntervalPolicy extends SendPolicy {
    private long interval;

    public IntervalPolicy(Context context, long interval) {
        this.interval = interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    @Override
    public boolean shouldSend(int pendingEvents) {
        return System.currentTimeMillis() - ReportData.pendingSince >= this.interval;
    }
}
