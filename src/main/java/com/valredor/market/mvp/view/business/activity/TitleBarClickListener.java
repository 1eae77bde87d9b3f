package com.valredor.market.mvp.view.business.activity;

import android.support.v4.app.Fragment;
import android.view.View;

import com.valredor.market.mvp.view.base.RecyclerFragment;

/**
 * A tap on the title bar scrolls the current page's list back to its top.
 */
class TitleBarClickListener implements View.OnClickListener {

    TitleBarClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Fragment fragment = activity.getFragment(activity.getCurrentPage());
        if (fragment instanceof RecyclerFragment) {
            ((RecyclerFragment) fragment).getRecyclerView().scrollToPosition(0);
        }
    }

    final HomeActivity activity;
}
