/*
 * Keeps a list of IndicatorItem in step with its child dot views: addItem inserts both at the same
 * index, and setItemSelected walks the list to light one dot.
 */
package com.valredor.market.widget.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.wallpaper.os.insta.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of dots, one a page; the selected page's dot is lit.
 */
public class PageIndicator extends LinearLayout {
    private final List<IndicatorItem> items = new ArrayList<IndicatorItem>();

    public PageIndicator(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void addItem(final int index, final IndicatorItem item, final boolean selected) {
        final int size = getResources().getDimensionPixelSize(R.dimen.indicator_size);
        final LayoutParams params = new LayoutParams(size, size);
        // Half a dot of margin on each side leaves one dot's width between neighbours.
        params.setMargins(size / 2, 0, size / 2, 0);
        item.dot = new View(getContext());
        item.dot.setBackgroundResource(R.drawable.indicator_dot);
        item.dot.setSelected(selected);
        // An index outside 0..size throws here, before the view is added, so the list and the
        // children stay in step.
        this.items.add(index, item);
        addView(item.dot, index, params);
    }

    /** Selecting one item clears the others. */
    public void setItemSelected(final int index, final boolean selected) {
        for (int i = 0; i < this.items.size(); i++) {
            // Passing false clears every dot, and an index outside the list also leaves all dots
            // unlit.
            this.items.get(i).dot.setSelected(i == index && selected);
        }
    }
}
