/*
 * Allows a send on Wi-Fi at once, or otherwise when nothing was sent today.
 */
package com.analytics.core;

import android.content.Context;

/** Sends at once on Wi-Fi, else once a day. */
public class SmartPolicy extends SendPolicy {
    private final WifiOnlyPolicy wifi;
    private final DailyPolicy daily;

    public SmartPolicy(Context context) {
        this.wifi = new WifiOnlyPolicy(context);
        this.daily = new DailyPolicy(context);
    }

    @Override
    public boolean shouldSend(int pendingEvents) {
        // The || skips the daily check while on Wi-Fi.
        return this.wifi.shouldSend(pendingEvents) || this.daily.shouldSend(pendingEvents);
    }
}
