package com.valredor.market.widget.stackview;

/**
 * The direction in which an OrientedViewPager turns its pages.
 */
public enum Orientation {
    HORIZONTAL, VERTICAL
}
