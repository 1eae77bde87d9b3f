package com.valredor.market.mvp.view.business.activity;

import android.support.v4.view.ViewPager;

/**
 * onPageSelected(int) selects indicator item i; the other two callbacks do nothing.
 */
class PreviewPageListener implements ViewPager.OnPageChangeListener {
    final PreviewFragment2 fragment;

    PreviewPageListener(PreviewFragment2 previewFragment2) {
        fragment = previewFragment2;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        fragment.indicator.setItemSelected(i, true);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
