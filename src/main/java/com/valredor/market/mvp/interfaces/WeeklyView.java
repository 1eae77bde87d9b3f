package com.valredor.market.mvp.interfaces;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.valredor.market.mvp.base.DataView;
import com.valredor.market.widget.stackview.OrientedViewPager;

/**
 * The weekly page: its presenter shows the loaded items as cards in the card pager.
 */
public interface WeeklyView extends DataView {
    OrientedViewPager getCardViewPager();

    /** The fragment manager of the cards. */
    FragmentManager getChildManager();

    Context getApplicationContext();

    void setPageState(int state, boolean show);

    void onRetry();
}
