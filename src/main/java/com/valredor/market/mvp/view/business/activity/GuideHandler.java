/*
 * Runs the guide's timed actions on the main looper for a weakly held GuideFragment: message 1
 * moves the pager one page forward and message 2 opens home via SplashActivity.
 */
package com.valredor.market.mvp.view.business.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

class GuideHandler extends Handler {

    private WeakReference<GuideFragment> fragmentRef;

    public GuideHandler(GuideFragment fragment) {
        super(Looper.getMainLooper());
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        GuideFragment fragment = fragmentRef.get();
        if (fragment != null) {
            // Removes other queued copies of the same message, so several schedules collapse into
            // a single action.
            removeMessages(msg.what);
            switch (msg.what) {
                case 1:
                    fragment.advancePage();
                    break;
                case 2:
                    SplashActivity.startHomeAndFinish(fragment.getActivity());
                    break;
            }
        }
    }
}
