package com.analytics.core;

import android.content.Context;

/** For debugging: sends every 15 seconds (the interval rule with 15 s). */
public class DebugPolicy extends SendPolicy {
    private final IntervalPolicy interval;

    public DebugPolicy(Context context) {
        this.interval = new IntervalPolicy(context, 15000);
    }

    @Override
    public boolean shouldSend(int pendingEvents) {
        return this.interval.shouldSend(pendingEvents);
    }
}
