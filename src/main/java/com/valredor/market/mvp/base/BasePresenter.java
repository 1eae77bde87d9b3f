package com.valredor.market.mvp.base;

/**
 * A page's presenter. The host activity keeps it; the page's view attaches and detaches itself.
 */
public abstract class BasePresenter<V> {
    protected V view;

    public void attachView(final V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    /**
     * Loads the first page unless data is already there or on its way, so it may be called often.
     */
    public abstract void loadData();

    /**
     * Loads the given page anew, dropping what was loaded before (0 is the first page).
     */
    public abstract void refresh(int page);
}
