package com.valredor.market.mvp.view.business.activity;

import android.support.v4.view.dt;

class GuidePageListener implements dt {
    final GuideFragment fragment;

    GuidePageListener(GuideFragment guideFragment) {
        fragment = guideFragment;
    }

    @Override
    public void a(int i, float v, int i1) {

    }

    @Override
    public void b(int i) {

    }

    /**
     * Values other than 0 and 1 leave any pending advance as it is.
     */
    @Override
    public void a(int i) {
        // Pause auto-advance while dragging, resume when idle
        if (i == 1) {
            fragment.cancelAdvance();
        } else if (i == 0) {
            fragment.scheduleAdvance();
        }
    }
}
