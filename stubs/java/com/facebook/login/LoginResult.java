/*
 * Stand-in for the Facebook SDK's sign-in result (sign-in service, not rebuilt).
 */
package com.facebook.login;

import com.facebook.AccessToken;

public final class LoginResult {
    private final AccessToken accessToken;

    LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }
}
