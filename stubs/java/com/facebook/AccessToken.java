/*
 * Stand-in for the Facebook SDK's access token (sign-in service, not rebuilt): the token of the
 * account signed in through the stand-in sign-in screen. Like the SDK's, it is kept across
 * restarts, in the preferences of the context that FacebookSdk.sdkInitialize(Context) keeps.
 */
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;

public final class AccessToken {
    private static AccessToken current;

    private final String userId;

    public AccessToken(String userId) {
        this.userId = userId;
    }

    /** The current token, or null when signed out. */
    public static AccessToken getCurrentAccessToken() {
        if (current == null && store() != null && store().contains("token")) {
            current = new AccessToken(store().getString("token", null));
        }
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
        if (store() != null) {
            store().edit().putString("token", token == null ? null : token.userId).apply();
        }
    }

    /** The stand-in's saved sign-in, or null before the SDK's start. */
    static SharedPreferences store() {
        return FacebookSdk.applicationContext == null ? null : FacebookSdk.applicationContext.getSharedPreferences("facebook_sign_in", Context.MODE_PRIVATE);
    }
}
