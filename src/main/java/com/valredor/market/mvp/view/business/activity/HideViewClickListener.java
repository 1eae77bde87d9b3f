/*
 * Click handler that sets a given view to GONE, so it also stops taking layout space; the held
 * activity is not used.
 */
package com.valredor.market.mvp.view.business.activity;

import android.view.View;

class HideViewClickListener implements View.OnClickListener {


    HideViewClickListener(HomeActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.setVisibility(View.GONE);
    }

    final HomeActivity activity;
    final View view;
}
