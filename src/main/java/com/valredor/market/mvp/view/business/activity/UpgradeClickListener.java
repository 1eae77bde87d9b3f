package com.valredor.market.mvp.view.business.activity;

import android.content.DialogInterface;

import com.valredor.market.preference.VSPref;
import com.valredor.market.tools.AppUtils;

/**
 * The upgrade dialog's update button: opens the download URL that the config saved.
 */
class UpgradeClickListener implements DialogInterface.OnClickListener {

    UpgradeClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.openUrl(activity, VSPref.getString(activity, "upgrade_download_url"));
    }

    final HomeActivity activity;
}
