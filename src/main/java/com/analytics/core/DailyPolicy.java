/*
 * Allows a send when HeaderStore's last-sent time falls on another calendar day than now, in the
 * default time zone.
 */
package com.analytics.core;

import android.content.Context;

import java.util.Calendar;

import app.telemetry.HeaderStore;

/** Sends once a day: when no report was accepted yet today. */
public class DailyPolicy extends SendPolicy {
    private final Context context;

    public DailyPolicy(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldSend(int pendingEvents) {
        Calendar today = Calendar.getInstance();
        Calendar sent = Calendar.getInstance();
        sent.setTimeInMillis(HeaderStore.getInstance(this.context).getLastSent());
        // Comparing the year too keeps day 5 of one year from matching day 5 of another.
        return sent.get(Calendar.YEAR) != today.get(Calendar.YEAR) || sent.get(Calendar.DAY_OF_YEAR) != today.get(Calendar.DAY_OF_YEAR);
    }
}
