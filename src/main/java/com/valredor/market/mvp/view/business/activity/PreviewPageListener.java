package com.valredor.market.mvp.view.business.activity;

import android.support.v4.view.ViewPager;

/**
 * onPageSelected(int) selects the indicator item of the page; the other two callbacks do nothing.
 */
class PreviewPageListener implements ViewPager.OnPageChangeListener {
    final PreviewFragment2 fragment;

    PreviewPageListener(PreviewFragment2 previewFragment2) {
        fragment = previewFragment2;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        fragment.indicator.setItemSelected(position, true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
