/*
 * Collects a list page's settings in package-visible fields, which the presenter's constructor
 * reads directly when build is called. Each setter returns the builder so calls can chain. The
 * url, item class and post handler go to the presenter's ListLoader, the two flags go to its base
 * class, and the span counts and decoration go to its grid layout.
 */
package com.valredor.market.mvp.presenter;

import android.support.v7.widget.RecyclerView;

import com.valredor.market.data.DefaultPostHandler;
import com.valredor.market.mvp.base.DataPresenter;

/**
 * Sets up a list presenter: what it loads and how its list is laid out.
 */
public class ListPresenterBuilder {
    boolean refreshEnabled;
    boolean loadMoreEnabled;
    /**
     * Both span counts start at 1, so a builder left unset gives one column. RecyclerPresenter
     * divides spanCount by gridSpanCount, so gridSpanCount must not be 0.
     */
    int spanCount = 1;
    /**
     * For example, spanCount 6 with gridSpanCount 3 gives each grid item 2 spans, which is three
     * items a row.
     */
    int gridSpanCount = 1;
    String url;
    Class<?> itemClass;
    DefaultPostHandler postHandler;
    RecyclerView.ItemDecoration itemDecoration;

    public ListPresenterBuilder setRefreshEnabled(final boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
        return this;
    }

    public ListPresenterBuilder setLoadMoreEnabled(final boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
        return this;
    }

    /** The spans of a row. */
    public ListPresenterBuilder setSpanCount(final int spanCount) {
        this.spanCount = spanCount;
        return this;
    }

    /** The items of a row in the grid layout; the list layout has one. */
    public ListPresenterBuilder setGridSpanCount(final int gridSpanCount) {
        this.gridSpanCount = gridSpanCount;
        return this;
    }

    public ListPresenterBuilder setUrl(final String url) {
        this.url = url;
        return this;
    }

    public ListPresenterBuilder setItemClass(final Class<?> itemClass) {
        this.itemClass = itemClass;
        return this;
    }

    public ListPresenterBuilder setPostHandler(final DefaultPostHandler postHandler) {
        this.postHandler = postHandler;
        return this;
    }

    public ListPresenterBuilder setItemDecoration(final RecyclerView.ItemDecoration itemDecoration) {
        this.itemDecoration = itemDecoration;
        return this;
    }

    /**
     * Each call makes a new presenter from the fields as they are now. WeeklyPresenterBuilder
     * overrides this to return another presenter type.
     */
    public DataPresenter<?> build() {
        return new RecyclerPresenter(this);
    }
}
