package com.analytics.core;

import android.content.Context;
import android.content.pm.PackageManager;

/** The app's key at the collector: meta-data ANALYTICS_APPKEY of the manifest. */
public class AppIdentity {

    public static String get(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("ANALYTICS_APPKEY");
        } catch (Exception e) {
            return null;
        }
    }
}
