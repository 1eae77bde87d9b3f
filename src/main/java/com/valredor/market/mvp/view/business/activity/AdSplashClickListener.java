/*
 * Routes the ad splash's two buttons: the get-it button opens the fragment's ad URL, and skip ends
 * the splash early.
 */
package com.valredor.market.mvp.view.business.activity;

import android.view.View;

import com.valredor.market.helper.LinkHelper;
import com.wallpaper.os.insta.R;

class AdSplashClickListener implements View.OnClickListener {
    final AdSplashFragment fragment;

    AdSplashClickListener(AdSplashFragment adSplashFragment) {
        fragment = adSplashFragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getIt:
                LinkHelper.openUrl(fragment.getActivity(), fragment.adUrl);
                break;
            case R.id.skip:
                // Pending countdown ticks are cleared first so the handler cannot open home a
                // second time after skip already has.
                fragment.handler.removeCallbacksAndMessages(null);
                SplashActivity.startHomeAndFinish(fragment.getActivity());
                break;
        }
    }
}
