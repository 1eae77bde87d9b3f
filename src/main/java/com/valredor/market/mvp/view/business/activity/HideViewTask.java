/*
 * Runnable that sets the given view to GONE whenever it runs; the held activity is not used.
 */
package com.valredor.market.mvp.view.business.activity;

import android.view.View;

class HideViewTask implements Runnable {

    HideViewTask(HomeActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    final HomeActivity activity;
    final View view;

    @Override
    public void run() {
        view.setVisibility(View.GONE);
    }
}
