/*
 * Stand-in for the Facebook SDK's login manager (sign-in service, not rebuilt). The sign-in button
 * opens SignInActivity for a result; the result, handed on through a CallbackManager, signs in
 * with the name given (token and profile set), cancels on back, or is an error for an empty name.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

public final class LoginManager {
    static final int REQUEST_CODE = 0x5160;
    private static final LoginManager INSTANCE = new LoginManager();

    /** The one login manager. */
    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.register(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                onSignInResult(resultCode, data, callback);
            }
        });
    }

    public void logIn(Activity activity) {
        activity.startActivityForResult(new Intent(activity, SignInActivity.class), REQUEST_CODE);
    }

    private void onSignInResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            callback.onCancel();
            return;
        }
        String name = data.getStringExtra(SignInActivity.EXTRA_NAME);
        if (TextUtils.isEmpty(name)) {
            callback.onError(new FacebookException("No name given"));
            return;
        }
        String id = String.valueOf(name.hashCode() & 0x7fffffff);
        AccessToken token = new AccessToken(id);
        AccessToken.setCurrentAccessToken(token);
        Profile.setCurrentProfile(new Profile(id, name));
        callback.onSuccess(new LoginResult(token));
    }

    /** Signs out: the token and the profile are cleared and the trackers told. */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
