/*
 * Drives the ad splash countdown on the main looper, holding the fragment weakly so ticks do
 * nothing once it has been collected.
 */
package com.valredor.market.mvp.view.business.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

class AdCountDownHandler extends Handler {

    private WeakReference<AdSplashFragment> fragmentRef;
    private int remainingSeconds = 2;

    public AdCountDownHandler(AdSplashFragment fragment) {
        super(Looper.getMainLooper());
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        AdSplashFragment fragment = fragmentRef.get();
        if (fragment != null) {
            removeMessages(msg.what);
            switch (msg.what) {
                case 1:
                    fragment.countDownText.setText("" + remainingSeconds);
                    // Post-decrement tests the old value: starting from 2, the text shows 2, 1 and
                    // 0 one second apart, and the tick that shows 0 opens home.
                    if (remainingSeconds-- > 0) {
                        sendEmptyMessageDelayed(1, 1000);
                    } else {
                        SplashActivity.startHomeAndFinish(fragment.getActivity());
                    }
                    break;
            }
        }
    }
}
