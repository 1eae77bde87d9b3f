/*
 * Runs the default splash's exit on the main looper: message 1 opens home through SplashActivity,
 * as long as the weakly held fragment still exists.
 */
package com.valredor.market.mvp.view.business.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

class DefaultSplashHandler extends Handler {

    private WeakReference<DefaultSplashFragment> fragmentRef;

    public DefaultSplashHandler(DefaultSplashFragment fragment) {
        super(Looper.getMainLooper());
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        DefaultSplashFragment fragment = fragmentRef.get();
        if (fragment != null) {
            // Drops other queued copies of message 1, so duplicate sends open home only once.
            removeMessages(msg.what);
            switch (msg.what) {
                case 1:
                    SplashActivity.startHomeAndFinish(fragment.getActivity());
                    break;
            }
        }
    }
}
