package com.valredor.market.widget.indicator;

import android.view.View;

/**
 * One page's dot in a PageIndicator.
 */
public class IndicatorItem {
    View dot;
}
