/*
 * Wraps one private preferences file, "vs_pref", behind static typed getters and setters that take
 * the key on each call. Every call looks the file up again from the given context, so this class
 * keeps no state of its own.
 */
package com.valredor.market.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preference store. Missing values read as false, 0 or null.
 */
public class VSPref {
    private static SharedPreferences preferences(final Context context) {
        return context.getSharedPreferences("vs_pref", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(final Context context, final String key) {
        return preferences(context).getBoolean(key, false);
    }

    public static int getInt(final Context context, final String key) {
        return preferences(context).getInt(key, 0);
    }

    public static long getLong(final Context context, final String key) {
        return preferences(context).getLong(key, 0);
    }

    public static String getString(final Context context, final String key) {
        // A string that was never written reads as null, so callers must allow for it; openUrl
        // treats null like an empty URL and opens nothing.
        return preferences(context).getString(key, null);
    }

    public static void set(final Context context, final String key, final boolean value) {
        // apply() changes the values in memory at once and writes to disk in the background
        // without reporting failure.
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static void set(final Context context, final String key, final int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public static void set(final Context context, final String key, final long value) {
        preferences(context).edit().putLong(key, value).apply();
    }

    public static void set(final Context context, final String key, final String value) {
        preferences(context).edit().putString(key, value).apply();
    }
}
