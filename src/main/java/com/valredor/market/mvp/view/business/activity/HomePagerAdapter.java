/*
 * Pager adapter with a page count fixed at construction, which builds a PreviewFragment for each
 * position.
 */
package com.valredor.market.mvp.view.business.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class HomePagerAdapter extends FragmentPagerAdapter {

    public HomePagerAdapter(FragmentManager manager, int pageCount) {
        super(manager);
        this.pageCount = pageCount;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment yet for the position, so
        // each page is built from its index alone.
        return PreviewFragment.newInstance(position);
    }

    private int pageCount;
}
