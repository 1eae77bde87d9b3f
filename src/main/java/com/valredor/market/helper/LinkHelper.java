package com.valredor.market.helper;

import android.app.Activity;

import com.valredor.market.tools.AppUtils;

public class LinkHelper {

    /**
     * Opens the link with ACTION_VIEW; an empty link opens nothing.
     */
    public static void openUrl(Activity activity, String url) {
        AppUtils.openUrl(activity, url);
    }
}
