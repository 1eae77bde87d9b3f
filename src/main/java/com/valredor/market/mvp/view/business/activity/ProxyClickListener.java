/*
 * Click handler that forwards a click on its own view to the activity's adView, so both run the
 * adView's click handling.
 */
package com.valredor.market.mvp.view.business.activity;

import android.view.View;

class ProxyClickListener implements View.OnClickListener {

    ProxyClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.adView.performClick();
    }

    final HomeActivity activity;
}
