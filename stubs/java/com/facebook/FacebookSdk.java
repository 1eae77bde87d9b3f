/*
 * Stand-in for the Facebook SDK's start (an ad and sign-in service, not rebuilt here):
 * sdkInitialize(Context) keeps the application context, as the SDK's initialisation does, and
 * nothing more.
 */
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
