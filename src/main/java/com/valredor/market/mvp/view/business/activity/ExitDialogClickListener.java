/*
 * Click handler that closes the activity's quit dialog if one is set and then finishes the
 * activity, so it still exits when no dialog was created.
 */
package com.valredor.market.mvp.view.business.activity;

import android.view.View;

class ExitDialogClickListener implements View.OnClickListener {


    ExitDialogClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.quitDialog != null) {
            activity.quitDialog.dismiss();
        }
        activity.finish();
    }

    final HomeActivity activity;
}
