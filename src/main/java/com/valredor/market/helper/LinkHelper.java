package com.valredor.market.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class LinkHelper {

    /**
     * Opens the link with ACTION_VIEW; an empty link opens nothing.
     */
    public static void openUrl(Activity activity, String url) {
        if (!TextUtils.isEmpty(url)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
