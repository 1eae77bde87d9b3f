/*
 * Ties the guide's auto-advance to user scrolling: only scroll state changes act, and the
 * page-scrolled and page-selected callbacks are empty.
 */
package com.valredor.market.mvp.view.business.activity;

import android.support.v4.view.ViewPager;

class GuidePageListener implements ViewPager.OnPageChangeListener {
    final GuideFragment fragment;

    GuidePageListener(GuideFragment guideFragment) {
        fragment = guideFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    /**
     * Settling leaves any pending advance as it is.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        // Pause auto-advance while dragging, resume when idle
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            // Cancelling clears the fragment's whole handler queue.
            fragment.cancelAdvance();
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Each idle state posts a new advance two seconds later, including the idle after an
            // automatic page move, and that keeps the cycle going.
            fragment.scheduleAdvance();
        }
    }
}
