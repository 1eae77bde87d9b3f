package com.valredor.market.mvp.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * The view a DataPresenter shows its pages and load states in.
 */
public interface DataView {
    Context getHostContext();

    RecyclerView getRecyclerView();

    void setRefreshEnabled(boolean refreshEnabled);

    void showLoading();

    void hideLoading();

    void startRefreshing();

    void stopRefreshing();

    void showError();

    /** Hides the error and the no-data state. */
    void hideError();

    void onNoData();
}
