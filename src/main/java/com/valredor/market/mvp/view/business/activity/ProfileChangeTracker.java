package com.valredor.market.mvp.view.business.activity;

import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.valredor.market.mvp.interfaces.LoginView;

/**
 * Passes the old and new profile unchanged to the view, and either may be null. The
 * presenter is held but unused here.
 */
class ProfileChangeTracker extends ProfileTracker {

    ProfileChangeTracker(FacebookLoginPresenter presenter, LoginView callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
        callback.onProfileChanged(oldProfile, currentProfile);
    }

    final FacebookLoginPresenter presenter;
    final LoginView callback;
}
