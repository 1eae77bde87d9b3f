package com.analytics.core;

/** Waits the collector's delay (ms), then sends once and gives way. */
public class LatencyPolicy extends SendPolicy {
    private final long sendAt;
    private boolean sent;

    public LatencyPolicy(int delay) {
        this.sendAt = System.currentTimeMillis() + delay;
    }

    @Override
    public boolean shouldSend(int pendingEvents) {
        this.sent = System.currentTimeMillis() >= this.sendAt;
        return this.sent;
    }

    @Override
    public boolean isValid() {
        return !this.sent;
    }
}
