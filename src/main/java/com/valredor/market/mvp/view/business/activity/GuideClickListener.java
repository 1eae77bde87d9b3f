/*
 * Handles the guide screen's clicks: the start button opens home and ends the splash, and the
 * spText view opens ProtocolActivity from the fragment.
 */
package com.valredor.market.mvp.view.business.activity;

import android.content.Intent;
import android.view.View;

import com.wallpaper.os.insta.R;

class GuideClickListener implements View.OnClickListener {
    final GuideFragment fragment;

    GuideClickListener(GuideFragment guideFragment) {
        fragment = guideFragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.startButton:
                SplashActivity.startHomeAndFinish(fragment.getActivity());
                break;
            case R.id.spText:
                Intent intent = ProtocolActivity.createIntent(fragment.getActivity());
                // Started from the fragment without finishing anything, so the guide's activity
                // stays in place.
                fragment.startActivity(intent);
                break;
        }
    }
}
