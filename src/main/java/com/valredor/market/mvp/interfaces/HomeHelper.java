package com.valredor.market.mvp.interfaces;

import android.content.Context;
import android.content.Intent;

/**
 * The home screen's helper: the account sign-in and the upgrade check, following the activity's
 * life.
 */
public interface HomeHelper {
    void attachContext(Context context);

    void attachView(HomeView view);

    void detachView();

    void startLogin();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    Context getApplicationContext();
}
