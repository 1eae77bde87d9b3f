/*
 * Writes telemetry logs under one tag; debug lines appear only while DEBUG is set.
 */
package app.telemetry;

import android.util.Log;

public class Logger {
    private static final String TAG = "telemetry";
    public static boolean DEBUG = false;

    public static void debug(String message) {
        if (DEBUG) {
            Log.d(TAG, message);
        }
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    /**
     * Logs at error level with the exception's stack trace.
     */
    public static void exception(Exception e) {
        Log.e(TAG, "telemetry failed", e);
    }
}
