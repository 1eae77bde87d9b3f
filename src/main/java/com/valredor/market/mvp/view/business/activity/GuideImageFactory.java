/*
 * Creates the ImageViews for the guide's pool and records each new one in the fragment's
 * currentImage.
 */
package com.valredor.market.mvp.view.business.activity;

import android.widget.ImageView;

import com.valredor.market.util.ObjectFactory;

class GuideImageFactory implements ObjectFactory {
    final GuideFragment fragment;

    GuideImageFactory(GuideFragment guideFragment) {
        fragment = guideFragment;
    }

    @Override
    public Object create() {
        // Needs the fragment to be attached, because getActivity supplies the application context.
        return fragment.currentImage = new ImageView(fragment.getActivity().getApplicationContext());
    }
}
