package com.valredor.market.mvp.view.business.activity;

import android.support.v4.view.ViewPager;

class GuidePageListener implements ViewPager.OnPageChangeListener {
    final GuideFragment fragment;

    GuidePageListener(GuideFragment guideFragment) {
        fragment = guideFragment;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    /**
     * Values other than 0 and 1 leave any pending advance as it is.
     */
    @Override
    public void onPageScrollStateChanged(int i) {
        // Pause auto-advance while dragging, resume when idle
        if (i == 1) {
            fragment.cancelAdvance();
        } else if (i == 0) {
            fragment.scheduleAdvance();
        }
    }
}
