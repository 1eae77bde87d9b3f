package com.valredor.market.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A pager that draws a picture behind its pages, scaled to cover it and sliding across its extra
 * width as the pages scroll, from its left edge on the first page to its right edge on the last.
 */
public class MoveBgViewPager extends ViewPager {
    private Bitmap background;

    public MoveBgViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMoveBackground(final Bitmap bitmap) {
        this.background = bitmap;
        invalidate();
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        if (this.background != null && getAdapter() != null && getWidth() > 0) {
            final float scale = Math.max((float) getWidth() / this.background.getWidth(), (float) getHeight() / this.background.getHeight());
            final int scrollRange = getWidth() * Math.max(1, getAdapter().getCount() - 1);
            final float extra = this.background.getWidth() * scale - getWidth();
            canvas.save();
            canvas.translate(getScrollX() - extra * getScrollX() / scrollRange, 0);
            canvas.scale(scale, scale);
            canvas.drawBitmap(this.background, 0, 0, null);
            canvas.restore();
        }
        super.dispatchDraw(canvas);
    }
}
