package com.analytics.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;

/** Blocks a message identical to the last one let through, so a report is not sent twice. */
public class MessageFilter {

    public static boolean isBlocked(Context context, byte[] message) {
        if (message == null) {
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences("telemetry", Context.MODE_PRIVATE);
        int hash = Arrays.hashCode(message);
        if (prefs.contains("last_message") && prefs.getInt("last_message", 0) == hash) {
            return true;
        }
        prefs.edit().putInt("last_message", hash).commit();
        return false;
    }
}
