/*
 * Post handler that runs the default handling of a loaded list, then sets the shared GlobalData
 * isWeeklyRefresh flag so other readers of that service can see it.
 */
package com.valredor.market.mvp.view.business.activity;

import android.content.Context;

import com.valredor.market.data.DefaultPostHandler;
import com.valredor.market.data.GlobalData;
import com.valredor.market.data.VSHttpListData;
import com.valredor.market.util.ServiceLocator;

class WeeklyRefreshPostHandler extends DefaultPostHandler {

    WeeklyRefreshPostHandler(HomeActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onPostHandle(VSHttpListData<?> data) {
        // The flag is set only after the default handling returns without throwing, and nothing
        // here ever sets it back to false.
        super.onPostHandle(data);
        GlobalData globalData = ServiceLocator.getService(GlobalData.class);
        globalData.isWeeklyRefresh = true;

    }

    final HomeActivity activity;
}
