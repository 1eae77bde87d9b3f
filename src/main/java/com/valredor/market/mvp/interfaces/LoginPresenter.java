/*
 * The sign-in contract: attach a view, start the login, forward activity results, and detach when
 * done.
 */
package com.valredor.market.mvp.interfaces;

import android.content.Intent;

/**
 * Runs the sign-in for a LoginView.
 */
public interface LoginPresenter {
    void attach(LoginView view);

    void detach();

    void login();

    void showLogoutDialog();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
