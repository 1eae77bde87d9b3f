package com.valredor.market.mvp.view.business.activity;

import com.valredor.market.data.VSCommonItem;

/**
 * Pairs an item with a selected flag; both fields are public and mutable.
 */
class SelectableItem {
    public VSCommonItem item;
    public boolean selected;
}
