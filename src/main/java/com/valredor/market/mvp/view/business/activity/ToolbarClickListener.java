/*
 * Click handler that asks the activity to show its sign-out dialog, built with the activity's host
 * context.
 */
package com.valredor.market.mvp.view.business.activity;

import android.view.View;

class ToolbarClickListener implements View.OnClickListener {


    ToolbarClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showSignOutDialog(activity.getHostContext());
    }

    final HomeActivity activity;
}
