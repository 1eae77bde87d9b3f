package com.analytics.core;

/** Says when the pending events are sent. */
public abstract class SendPolicy {

    /** Whether the pending events (this many) are to be sent now. */
    public abstract boolean shouldSend(int pendingEvents);

    /** Whether the policy may still be kept when the policy is chosen again. */
    public boolean isValid() {
        return true;
    }
}
