/*
 * Tracks how far a list has scrolled. When scrolling stops after more than one screen height, and
 * the FIRST_JUMP_TO_HOME_ACTIVITY preference is still set, it clears that preference and notifies
 * the hosting activity through HomeJumpListener. onScrolled keeps the running total that
 * onScrollStateChanged checks at each idle state.
 */
package com.valredor.market.mvp.view.business.activity;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.valredor.market.data.GlobalData;
import com.valredor.market.preference.VSPref;
import com.valredor.market.util.ServiceLocator;

class FirstJumpScrollListener extends RecyclerView.OnScrollListener {

    FirstJumpScrollListener(HomeTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        FragmentActivity act = fragment.getActivity();
        boolean isJump = false;
        if (act != null) {
            // Without an activity, isJump stays false and the idle check below never fires.
            isJump = VSPref.getBoolean(act, "FIRST_JUMP_TO_HOME_ACTIVITY");
        }
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                GlobalData data = ServiceLocator.getService(GlobalData.class);
                int distance = data.heightPixels;
                // notify once the user has scrolled more than one screen height
                if (isJump && scrollDistance > distance && act instanceof HomeJumpListener) {
                    HomeJumpListener listener = (HomeJumpListener) act;
                    // The preference is cleared before notifying, and it is reread on every state
                    // change, so later idle states skip the callback.
                    VSPref.set(act, "FIRST_JUMP_TO_HOME_ACTIVITY", false);
                    listener.onFirstJumpToHome();
                }
                break;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // This is a net distance, because upward scrolls give a negative dy: scrolling down 1500
        // and back up 600 leaves 900.
        scrollDistance += dy;
    }

    final HomeTabFragment fragment;
    private int scrollDistance;
}
