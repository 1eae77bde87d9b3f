package com.valredor.market.mvp.interfaces;

import android.content.Context;

import com.facebook.Profile;
import com.facebook.login.LoginResult;

/**
 * Receives the sign-in results and the profile changes.
 */
public interface LoginView {
    Context getContext();

    void onLoginSuccess(LoginResult loginResult);

    void onLoginError(String message);

    void onProfileChanged(Profile oldProfile, Profile profile);
}
