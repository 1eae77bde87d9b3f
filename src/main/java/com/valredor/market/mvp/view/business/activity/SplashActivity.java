package com.valredor.market.mvp.view.business.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.valredor.market.ApiUrls;
import com.valredor.market.LoadCallback;
import com.valredor.market.database.DatabaseHelper;
import com.valredor.market.database.entity.DownloadRecord;
import com.valredor.market.mvp.base.ListLoader;
import com.valredor.market.mvp.view.base.BaseActivity;
import com.valredor.market.preference.VSPref;
import com.wallpaper.os.insta.R;

import util.thread.ThreadUtils;

/**
 * The launcher. The first run shows the guide; later runs the ad splash when it is on and its
 * poster has been downloaded, else the default splash. Each launch loads the remote config.
 */
public class SplashActivity extends BaseActivity {

    public static void startHomeAndFinish(Activity activity) {
        activity.startActivity(HomeActivity.newIntent(activity));
        activity.finish();
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            loadConfig(new SplashConfigLoader(getApplicationContext()));
            getSupportFragmentManager().beginTransaction().add(R.id.container, createFragment()).commit();
        }
    }

    private Fragment createFragment() {
        if (!VSPref.getBoolean(this, "GUIDE_SHOWN")) {
            VSPref.set(this, "GUIDE_SHOWN", true);
            VSPref.set(this, "FIRST_JUMP_TO_HOME_ACTIVITY", true);
            return new GuideFragment();
        }
        String adPoster = VSPref.getBoolean(this, "splash_ad_show") ? downloadedFile(VSPref.getString(this, "splash_ad_poster")) : null;
        if (adPoster != null) {
            return AdSplashFragment.newInstance(adPoster, VSPref.getString(this, "splash_ad_url"));
        }
        return DefaultSplashFragment.newInstance(VSPref.getBoolean(this, "splash_default_show") ? downloadedFile(VSPref.getString(this, "splash_default_poster")) : null);
    }

    /**
     * The file of a downloaded poster, or null when it has not been downloaded.
     */
    private static String downloadedFile(String posterUrl) {
        DownloadRecord record = TextUtils.isEmpty(posterUrl) ? null : DatabaseHelper.getInstance().getRecord(posterUrl);
        return record == null ? null : record.getFilePath();
    }

    /**
     * Fetches the remote config off the main thread; the answer, or what failed, is given to the
     * callback on the main thread.
     */
    static void loadConfig(final LoadCallback callback) {
        final String url = ApiUrls.resolve(ApiUrls.getConfigUrl());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = null;
                String error = null;
                try {
                    json = ListLoader.fetch(url);
                } catch (Exception e) {
                    error = e.toString();
                }
                final String answer = json;
                final String failure = error;
                ThreadUtils.getInstance().runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (answer != null) {
                            callback.onLoadSucceed(answer);
                        } else {
                            callback.onLoadFailure(failure);
                        }
                    }
                });
            }
        }).start();
    }
}
