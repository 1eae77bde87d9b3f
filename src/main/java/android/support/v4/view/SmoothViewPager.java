package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's ViewPager: a page turn asked for in code scrolls slowly and smoothly. It sits in
 * ViewPager's package to reach its settle with a velocity.
 */
public class SmoothViewPager extends ViewPager {
    /**
     * One pixel a second: ViewPager then takes its longest settle time for the turn.
     */
    private static final int SLOW_VELOCITY = 1;

    public SmoothViewPager(Context context) {
        super(context);
    }

    public SmoothViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        setCurrentItemInternal(item, smoothScroll, false, SLOW_VELOCITY);
    }
}
