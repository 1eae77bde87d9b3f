package com.analytics.core;

/** Sends each event at once. */
public class RealtimePolicy extends SendPolicy {

    @Override
    public boolean shouldSend(int pendingEvents) {
        return true;
    }
}
