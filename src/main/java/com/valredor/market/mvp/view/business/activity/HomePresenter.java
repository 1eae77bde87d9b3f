/*
 * Presenter for the home screen that also serves as the LoginView of a FacebookLoginPresenter it
 * creates. attachContext must run first: it stores the context, creates and attaches the login
 * presenter and registers the login callback. attachView then checks for an upgrade prompt and
 * either shows or hides the stored account. Facebook profile changes are saved to AccountStore and
 * pushed to the view, which is held weakly and may already be gone. onDestroy detaches the login
 * presenter and drops the context.
 */
package com.valredor.market.mvp.view.business.activity;

import android.content.Context;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.login.LoginResult;
import com.valredor.market.account.AccountStore;
import com.valredor.market.mvp.interfaces.HomeHelper;
import com.valredor.market.mvp.interfaces.HomeView;
import com.valredor.market.mvp.interfaces.LoginPresenter;
import com.valredor.market.mvp.interfaces.LoginView;
import com.valredor.market.preference.VSPref;
import com.valredor.market.tools.VersionUtils;
import com.valredor.market.util.ServiceLocator;
import com.wallpaper.os.insta.R;

import java.lang.ref.WeakReference;

public class HomePresenter implements LoginView, HomeHelper {

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // The NullPointerException is swallowed, which covers a call before attachContext or
            // after onDestroy, or one made before login created the callback manager.
            loginPresenter.onActivityResult(requestCode, resultCode, data);
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void attachContext(Context context) {
        if (context == null) {
            throw new NullPointerException();
        }
        this.context = context;
        this.loginPresenter = new FacebookLoginPresenter();
        this.loginPresenter.attach(this);
        // The login callback is registered as soon as the context is attached, so no separate
        // login call is needed.
        this.startLogin();
    }

    @Override
    public void onProfileChanged(Profile oldProfile, Profile profile) {
        HomeView view = viewReference != null ? viewReference.get() : null;
        if (profile != null) {
            AccountStore store = ServiceLocator.getService(AccountStore.class);

            // The 64dp dimension is converted to pixels and truncated, then used as both width and
            // height of the picture request; at a density of 3 this asks for 192 by 192.
            int size = (int) getContext().getResources().getDimension(R.dimen.layout_64dp);
            // The account is saved even when the view is gone, so attachView can load it later.
            store.setId(context, profile.getId());
            store.setImage(context, String.valueOf(profile.getProfilePictureUri(size, size)));
            store.setName(context, profile.getName());
            if (view != null) {
                view.showAccount(String.valueOf(profile.getProfilePictureUri(size, size)), profile.getName());
            }
        }
    }

    @Override
    public void onLoginSuccess(LoginResult loginResult) {
        HomeView view = viewReference != null ? viewReference.get() : null;
        if (view != null) {
            // Null picture and name are passed here; only onProfileChanged supplies the real
            // values.
            view.showAccount(null, null);
        }

    }

    @Override
    public void attachView(HomeView view) {
        if (view == null) {
            throw new NullPointerException();
        }
        viewReference = new WeakReference<>(view);
        checkUpgrade();
        HomeView homeView = viewReference.get();
        if (homeView != null) {
            AccountStore store = ServiceLocator.getService(AccountStore.class);
            // With neither a token nor a profile, the user counts as logged out and any stored
            // account is wiped; either one alone keeps the stored account shown.
            if (AccessToken.getCurrentAccessToken() == null && Profile.getCurrentProfile() == null) {
                store.clearAccount(getContext());
                homeView.hideAccount();
            } else {
                store.loadAccount(getContext());
                homeView.showAccount(store.getImage(), store.getName());
            }
        }

    }

    @Override
    public void onLoginError(String message) {

    }

    @Override
    public void detachView() {
        viewReference = null;
    }

    @Override
    public void onDestroy() {
        // Throws NullPointerException if attachContext never ran or if onDestroy is called twice.
        loginPresenter.detach();
        loginPresenter = null;
        context = null;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        try {
            // Asks the login presenter to show its dialog on every resume; after onDestroy, the
            // null presenter's exception is swallowed.
            loginPresenter.showLogoutDialog();
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public Context getApplicationContext() {
        return context.getApplicationContext();
    }

    public void startLogin() {
        loginPresenter.login();
    }

    private void checkUpgrade() {
        try {
            // Preferences are read through the view's application context, while the installed
            // version comes from the stored context.
            Context context = viewReference.get().getApplicationContext();
            boolean upgradeHint = VSPref.getBoolean(context, "upgrade_show");
            int upgradeVersion = VSPref.getInt(context, "upgrade_version_code");
            int installedVersion = VersionUtils.getVersionCode(getApplicationContext());
            long lastTime = VSPref.getLong(context, "LAST_UPGRADE_SHOW_TIME");
            int intervalDays = VSPref.getInt(context, "upgrade_dialog_day");
            // whole days since the upgrade dialog was last shown
            int days = (int) ((System.currentTimeMillis() - lastTime)
                    / 1000
                    / 60
                    / 60
                    / 24);
            // All three must hold: the hint flag is on, a newer version is advertised, and enough
            // whole days have passed. With an interval of 3, a gap of 3 days 20 hours gives days 3
            // and shows the dialog, while 2 days 23 hours gives 2 and does not. The time is saved
            // before showing, so the next check counts from now.
            if (upgradeHint && (installedVersion < upgradeVersion) && days >= intervalDays) {
                VSPref.set(context, "LAST_UPGRADE_SHOW_TIME", System.currentTimeMillis());
                viewReference.get().showUpgradeDialog(context);
            }
        } catch (NullPointerException e) {

        }
    }

    private final String tag;
    private final boolean upgradeChecked;

    /**
     * Set by attachContext and cleared by onDestroy; getContext returns it and
     * getApplicationContext reads through it.
     */
    private Context context;
    private WeakReference<HomeView> viewReference;
    private LoginPresenter loginPresenter;


    public HomePresenter() {
        upgradeChecked = false;
        tag = getClass().getSimpleName();
    }
}
