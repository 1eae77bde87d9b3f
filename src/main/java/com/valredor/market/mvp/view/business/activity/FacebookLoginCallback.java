/*
 * Adapts Facebook's login callbacks to the LoginView: a success passes the LoginResult straight
 * through, while cancel and error both go to onLoginError with a message string. The presenter is
 * stored but not read here.
 */
package com.valredor.market.mvp.view.business.activity;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.valredor.market.mvp.interfaces.LoginView;

class FacebookLoginCallback implements FacebookCallback<LoginResult> {

    FacebookLoginCallback(FacebookLoginPresenter presenter, LoginView callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onCancel() {
        // A cancelled login takes the error path, so the view receives it as an error carrying
        // this fixed text.
        callback.onLoginError("Facebook login cancel");
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        callback.onLoginSuccess(loginResult);
    }

    @Override
    public void onError(FacebookException error) {
        callback.onLoginError(error.toString());
    }

    final FacebookLoginPresenter presenter;
    final LoginView callback;
}
