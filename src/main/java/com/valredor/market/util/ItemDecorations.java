package com.valredor.market.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.valredor.market.preference.VSPref;
import com.valredor.market.widget.SpaceItemDecoration;

public class ItemDecorations {
    /**
     * The spacing for the stored LAYOUT_TYPE: the given space in the grid, twice it around the
     * wider items of the one-column list (1).
     */
    public static RecyclerView.ItemDecoration create(final Context context, final int space) {
        return new SpaceItemDecoration(VSPref.getInt(context, "LAYOUT_TYPE") == 1 ? space * 2 : space);
    }
}
