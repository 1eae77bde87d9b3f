package com.valredor.market.widget.stackview.transformer;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.valredor.market.widget.stackview.OrientedViewPager;
import com.valredor.market.widget.stackview.Orientation;

/**
 * Leaves the next pages of an OrientedViewPager in place behind the current one, each a little
 * smaller and lower, so that its stack range peeks out; the current page leaves in the pager's
 * orientation.
 */
public class StackPageTransformer implements ViewPager.PageTransformer {
    private static final float SCALE_STEP = 0.05f;
    private final float offset;

    public StackPageTransformer(Context context) {
        offset = 8 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void transformPage(View page, float position) {
        OrientedViewPager pager = (OrientedViewPager) page.getParent();
        if (position <= 0) {
            if (pager.getOrientation() == Orientation.VERTICAL) {
                page.setTranslationX(-page.getWidth() * position);
                page.setTranslationY(page.getHeight() * position);
            }
            page.setScaleX(1);
            page.setScaleY(1);
            page.setAlpha(1);
            return;
        }
        float depth = Math.max(0, position - pager.getStackFrom() + 1);
        float scale = 1 - SCALE_STEP * depth;
        page.setTranslationX(-page.getWidth() * position);
        page.setTranslationY(offset * depth + page.getHeight() * (1 - scale) / 2);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(position > pager.getStackTo() ? 0 : 1);
    }
}
