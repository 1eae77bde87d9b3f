/*
 * Stand-in for the Facebook SDK's app-event logger (analytics of the sign-in service, not rebuilt):
 * it only records whether the app is active.
 */
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;

public final class AppEventsLogger {
    private static boolean active;

    /** The app went to the background. */
    public static void deactivateApp(Context context) {
        active = false;
    }

    /** The app came to the foreground. */
    public static void activateApp(Application application) {
        active = true;
    }
}
