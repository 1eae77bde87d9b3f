/*
 * Runs the Facebook login for a LoginView that it holds weakly. attach stores the view, issues a
 * download request and creates a profile tracker that forwards profile changes to that view. login
 * creates the callback manager and registers a callback that reports to the same view.
 * onActivityResult feeds activity results into that manager, so login must run before it. detach
 * stops the tracker, repeats the download request and drops the view.
 */
package com.valredor.market.mvp.view.business.activity;

import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.valredor.market.database.DatabaseHelper;
import com.valredor.market.database.DatabaseManager;
import com.valredor.market.database.DataRequest;
import com.valredor.market.mvp.interfaces.LoginPresenter;
import com.valredor.market.mvp.interfaces.LoginView;
import com.valredor.market.widget.LoadingDialog;

import java.lang.ref.WeakReference;

public class FacebookLoginPresenter implements LoginPresenter {

    @Override
    public void detach() {
        if (profileTracker != null) {
            profileTracker.stopTracking();
        }
        DatabaseManager.getInstance().execute(new DataRequest(DatabaseHelper.TYPE_DOWNLOAD, 15, null));
        viewReference = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Throws NullPointerException if login has not run yet, because callbackManager is only
        // created there.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void attach(LoginView view) {
        if (view == null) {
            throw new NullPointerException();
        }
        viewReference = new WeakReference<>(view);
        DatabaseManager.getInstance().execute(new DataRequest(DatabaseHelper.TYPE_DOWNLOAD, 15, null));
        profileTracker = new ProfileChangeTracker(this, view);
    }

    @Override
    public void showLogoutDialog() {
        try {
            // A null reference or a cleared view raises NullPointerException here, which the empty
            // catch swallows, so no dialog is shown.
            LoadingDialog dialog = new LoadingDialog(viewReference.get().getContext());
            dialog.show();
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void login() {
        callbackManager = CallbackManager.Factory.create();
        LoginView view = viewReference.get();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(this, view));
    }

    private CallbackManager callbackManager;
    private WeakReference<LoginView> viewReference;
    private ProfileTracker profileTracker;
}
