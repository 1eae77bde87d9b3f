package com.valredor.market.mvp.base;

import com.valredor.market.data.VSHttpListData;

/**
 * A presenter of a paged list: loads through its ListLoader and shows the load states in its
 * view. The first page is page 0; a failure or an empty first page shows the error or no-data
 * state.
 */
public abstract class DataPresenter<V extends DataView> extends BasePresenter<V> implements ListLoader.Callback {
    private final ListLoader loader;
    private final boolean refreshEnabled;
    private final boolean loadMoreEnabled;
    private LoadState state = LoadState.Idle;

    protected DataPresenter(final ListLoader loader, final boolean refreshEnabled, final boolean loadMoreEnabled) {
        this.loader = loader;
        this.refreshEnabled = refreshEnabled;
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public ListLoader getLoader() {
        return this.loader;
    }

    public LoadState getState() {
        return this.state;
    }

    /** Shows the loaded items anew. */
    protected abstract void onDataChanged();

    @Override
    public void attachView(final V view) {
        super.attachView(view);
        view.setRefreshEnabled(this.refreshEnabled);
        if (this.state == LoadState.Loading && this.loader.getData() == null) {
            view.showLoading();
        } else {
            showResult();
        }
    }

    @Override
    public void loadData() {
        if (this.loader.getData() == null) {
            load(0, false);
        }
    }

    @Override
    public void refresh(final int page) {
        load(page, false);
    }

    /** Loads the page after the last one loaded, when load more is on and there is one. */
    protected void loadMore() {
        if (this.loadMoreEnabled && this.loader.hasMore()) {
            load(this.loader.getData().page + 1, true);
        }
    }

    private void load(final int page, final boolean append) {
        if (this.state == LoadState.Loading) {
            if (this.view != null && !append) {
                this.view.stopRefreshing();
            }
            return;
        }
        this.state = LoadState.Loading;
        if (this.view != null && this.loader.getData() == null) {
            this.view.hideError();
            this.view.showLoading();
        }
        this.loader.load(page, append, this);
    }

    @Override
    public void onLoaded(final VSHttpListData<Object> page) {
        this.state = LoadState.Idle;
        if (page != null) {
            onDataChanged();
        }
        if (this.view != null) {
            this.view.hideLoading();
            this.view.stopRefreshing();
            if (this.loader.getData() == null) {
                this.view.showError();
            } else {
                showResult();
            }
        }
    }

    private void showResult() {
        final VSHttpListData<Object> data = this.loader.getData();
        if (data != null && data.items.isEmpty()) {
            this.view.onNoData();
        } else if (data != null) {
            this.view.hideError();
        }
    }
}
