/*
 * Click handler that opens a fixed store page through AppUtils, using the activity's host context,
 * and then finishes the activity.
 */
package com.valredor.market.mvp.view.business.activity;

import android.view.View;

import com.valredor.market.tools.AppUtils;

class RateAppClickListener implements View.OnClickListener {

    RateAppClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openUrl(activity.getHostContext(), "https://play.google.com/store/apps/details?id=com.example.gamecenter");
        activity.finish();

    }

    final HomeActivity activity;
}
