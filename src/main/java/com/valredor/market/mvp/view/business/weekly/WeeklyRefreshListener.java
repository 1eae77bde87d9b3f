/*
 * Turns a pull-to-refresh on the weekly page into presenter.refresh(0), and ignores the swipe when
 * the fragment has no presenter.
 */
package com.valredor.market.mvp.view.business.weekly;

import android.support.v4.widget.SwipeRefreshLayout;

class WeeklyRefreshListener implements SwipeRefreshLayout.OnRefreshListener
{

    final WeeklyFragment fragment;

    WeeklyRefreshListener(WeeklyFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh()
    {
        try
        {
            fragment.getPresenter().refresh(0);
        } catch (NullPointerException ignored)
        {

        }
    }
}
