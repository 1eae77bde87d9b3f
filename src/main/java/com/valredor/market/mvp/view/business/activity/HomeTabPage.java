/*
 * Builder that creates a HomeTabFragment and passes it the builder's arguments; when those are
 * null, the fragment gets none.
 */
package com.valredor.market.mvp.view.business.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.valredor.market.mvp.view.base.ListFragmentBuilder;

public class HomeTabPage extends ListFragmentBuilder {

    @Override
    public Fragment createFragment() {
        HomeTabFragment fragment = new HomeTabFragment();
        Bundle args = getArgs();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

}
