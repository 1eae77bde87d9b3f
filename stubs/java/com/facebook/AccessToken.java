/*
 * Stand-in for the Facebook SDK's access token (sign-in service, not rebuilt): the token of the
 * account signed in through the stand-in sign-in screen.
 */
package com.facebook;

public final class AccessToken {
    private static AccessToken current;

    private final String userId;

    public AccessToken(String userId) {
        this.userId = userId;
    }

    /** The current token, or null when signed out. */
    public static AccessToken a() {
        return current;
    }

    public static void setCurrent(AccessToken token) {
        current = token;
    }
}
