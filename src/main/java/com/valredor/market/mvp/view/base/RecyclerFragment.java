/*
 * Implements the view side of a list page. onViewCreated finds the layout's views, then looks up
 * its presenter from the host activity by the ID argument and attaches itself; onDestroyView
 * detaches the presenter and drops it. The presenter then calls the DataView methods to show or
 * hide the loading bar, refresh spinner, error view and no-data view, and to get the RecyclerView
 * and context. A pull to refresh and a tap on the error view both call refresh(0).
 */
package com.valredor.market.mvp.view.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valredor.market.mvp.base.BasePresenter;
import com.valredor.market.mvp.base.DataView;
import com.wallpaper.os.insta.R;

/**
 * A list page with pull to refresh and the loading, error and no-data states. Its presenter is
 * the host's presenter of the id in the arguments; a pull or a tap on the error reloads.
 */
public abstract class RecyclerFragment extends BaseMvpFragment implements DataView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View loadingProgressBar;
    private View errorView;
    private View noDataView;
    /**
     * Set only between onViewCreated and onDestroyView, the same span in which the refresh and
     * click listeners can fire.
     */
    private BasePresenter presenter;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.recyclerView = view.findViewById(R.id.recyclerView);
        this.swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        this.swipeRefreshLayout.setOnRefreshListener(this);
        this.loadingProgressBar = view.findViewById(R.id.loadingProgressBar);
        this.errorView = view.findViewById(R.id.errorView);
        this.errorView.setOnClickListener(this);
        this.noDataView = view.findViewById(R.id.noDataView);
        // The activity must implement PresenterHost. An unset ID reads as 0, which is the one id
        // SinglePageActivity serves. Because the lookup runs on each new view, a restored fragment
        // gets the host's current presenter.
        this.presenter = ((PresenterHost) getActivity()).getPresenter(getArguments().getInt("ID"));
        this.presenter.attachView(this);
    }

    @Override
    public void onDestroyView() {
        // Detaching while the views still exist lets the presenter take the adapter off the
        // RecyclerView.
        this.presenter.detachView();
        this.presenter = null;
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        this.presenter.refresh(0);
    }

    @Override
    public void onClick(final View v) {
        // The error view is the only view given this listener.
        this.presenter.refresh(0);
    }

    @Override
    public Context getHostContext() {
        return getActivity();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    @Override
    public void setRefreshEnabled(final boolean refreshEnabled) {
        // Pull to refresh needs both the presenter's flag and the REFRESHABLE argument. The
        // argument reads as false when unset, so a page built without setRefreshable(true) never
        // refreshes by pull.
        this.swipeRefreshLayout.setEnabled(refreshEnabled && getArguments().getBoolean("REFRESHABLE"));
    }

    @Override
    public void showLoading() {
        this.loadingProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        this.loadingProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void startRefreshing() {
        this.swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void stopRefreshing() {
        this.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showError() {
        this.errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideError() {
        this.errorView.setVisibility(View.GONE);
        // Hiding the error also hides the no-data view, since there is no separate call to hide
        // the no-data view.
        this.noDataView.setVisibility(View.GONE);
    }

    @Override
    public void onNoData() {
        this.noDataView.setVisibility(View.VISIBLE);
    }
}
