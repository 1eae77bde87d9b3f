/*
 * Runs the app's one-time startup work when the process creates the Application. initialize
 * publishes this object as the static instance, then sets up the download and database managers,
 * the Facebook SDK, the ad loader, app storage and Bootstrap. Last, it fills the shared GlobalData
 * with the distribution channel read from manifest meta-data and with the screen metrics. Other
 * classes here read GlobalData and DownloadManager through ServiceLocator, so they see the values
 * set in this method.
 */
package com.valredor.market;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.facebook.FacebookSdk;
import com.valredor.market.data.GlobalData;
import com.valredor.market.database.DatabaseManager;
import com.valredor.market.download.DownloadManager;
import com.valredor.market.util.ServiceLocator;

import app.ads.AdLoader;

import hugo.weaving.DebugLog;

public class App extends Application {
    /**
     * Assigned in initialize, so getInstance returns null until onCreate has run.
     */
    private static App instance;
    private final String tag = this.getClass().getSimpleName();
    private final boolean isDebug = false;

    public static App getInstance() {
        return App.instance;
    }

    @DebugLog
    private void initialize() {
        // Assigned before the other init steps, so anything they call can already reach
        // getInstance.
        App.instance = this;
        final Context context = this.getApplicationContext();
        // DownloadManager.init creates the handler thread, executor and maps that enqueue and
        // registerObserver rely on.
        DownloadManager.getInstance().init();
        DatabaseManager.getInstance().init();
        FacebookSdk.sdkInitialize(this.getApplicationContext());
        AdLoader.getInstance().initialize(this.getApplicationContext());
        ServiceLocator.getService(AppStorage.class).initialize(context);
        Bootstrap.initialize(context);
        final GlobalData globalData = ServiceLocator.getService(GlobalData.class);
        try {
            // Without GET_META_DATA, metaData is not filled in. If the manifest has
            // no meta-data, metaData is null, the exception is caught below and channel stays
            // unset.
            final ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            globalData.channel = appInfo.metaData.getString("UMENG_CHANNEL");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Raw pixel size and density scale, for example 1080 by 1920 at density 3.0, copied once
        // when the app starts.
        final DisplayMetrics dm = this.getResources().getDisplayMetrics();
        globalData.widthPixels = dm.widthPixels;
        globalData.heightPixels = dm.heightPixels;
        globalData.density = dm.density;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.initialize();
    }
}
