/*
 * Stand-in for the Facebook SDK's start (an ad and sign-in service, not rebuilt here): a(Context)
 * keeps the application context, as the SDK's initialisation does, and nothing more.
 */
package com.facebook;

import android.content.Context;

public class ad {
    static Context applicationContext;

    public static void a(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
