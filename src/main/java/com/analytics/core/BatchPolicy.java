package com.analytics.core;

/** Sends once a batch of events is pending. */
public class BatchPolicy extends SendPolicy {
    static final int BATCH_SIZE = 10;

    @Override
    public boolean shouldSend(int pendingEvents) {
        return pendingEvents >= BATCH_SIZE;
    }
}
