package com.valredor.market.widget.stackview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that turns its pages horizontally or vertically, and keeps a range of the next pages
 * alive so that a page transformer can show them stacked behind the current one.
 */
public class OrientedViewPager extends ViewPager {
    private Orientation orientation = Orientation.HORIZONTAL;
    private int stackFrom;
    private int stackTo;

    public OrientedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    public Orientation getOrientation() {
        return orientation;
    }

    /**
     * The pages from {@code from} to {@code to} places behind the current one peek out stacked.
     */
    public void setStackRange(int from, int to) {
        stackFrom = from;
        stackTo = to;
        setOffscreenPageLimit(to);
    }

    public int getStackFrom() {
        return stackFrom;
    }

    public int getStackTo() {
        return stackTo;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(turn(ev));
        // The pages get the event as it came.
        turn(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(turn(ev));
    }

    /**
     * Vertically, a drag up is handed to the ViewPager as a drag to the left; turning twice gives
     * the event back as it was.
     */
    private MotionEvent turn(MotionEvent ev) {
        if (orientation == Orientation.VERTICAL) {
            float width = getWidth();
            float height = getHeight();
            ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        }
        return ev;
    }
}
