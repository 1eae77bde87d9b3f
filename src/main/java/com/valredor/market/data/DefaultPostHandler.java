package com.valredor.market.data;

import android.content.Context;

import com.valredor.market.helper.ImageUrlHelper;
import com.valredor.market.preference.VSPref;
import com.valredor.market.util.ServiceLocator;

/**
 * Runs over each loaded page: points every item's picture at its large picture sized for the
 * current layout, a full screen width in the one-column list, half of it in the grid.
 */
public class DefaultPostHandler {
    private final Context context;

    public DefaultPostHandler(final Context context) {
        this.context = context;
    }

    public void onPostHandle(final VSHttpListData<?> data) {
        int width = ServiceLocator.getService(GlobalData.class).widthPixels;
        if (VSPref.getInt(this.context, "LAYOUT_TYPE") != 1) {
            width /= 2;
        }
        for (final Object object : data.items) {
            final VSCommonItem item = (VSCommonItem) object;
            item.picture = ImageUrlHelper.resize(item.largePicture, width, -1);
        }
    }
}
