/*
 * List fragment that adds a FirstJumpScrollListener to its RecyclerView only while the
 * FIRST_JUMP_TO_HOME_ACTIVITY preference is set. Once that listener clears the preference,
 * fragments created later skip the scroll tracking.
 */
package com.valredor.market.mvp.view.business.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valredor.market.mvp.view.base.BaseListFragment;
import com.valredor.market.preference.VSPref;

public class HomeTabFragment extends BaseListFragment {


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = getRecyclerView();
        if (VSPref.getBoolean(getActivity(), "FIRST_JUMP_TO_HOME_ACTIVITY")) {
            recyclerView.addOnScrollListener(new FirstJumpScrollListener(this));
        }
    }
}
