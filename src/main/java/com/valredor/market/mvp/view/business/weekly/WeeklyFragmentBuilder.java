package com.valredor.market.mvp.view.business.weekly;

import android.support.v4.app.Fragment;

import com.valredor.market.mvp.view.base.ListFragmentBuilder;

/**
 * Builds the weekly page, whose presenter is the host's presenter of the id set.
 */
public class WeeklyFragmentBuilder extends ListFragmentBuilder {
    @Override
    protected Fragment createFragment() {
        final Fragment fragment = new WeeklyFragment();
        fragment.setArguments(getArgs());
        return fragment;
    }
}
