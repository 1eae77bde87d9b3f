/*
 * Runs the weekly card page: a vertical, stacked OrientedViewPager inside a SwipeRefreshLayout,
 * with a progress bar and an error view. onCreate recovers the presenter index. onViewCreated
 * finds the views and only then attaches to the presenter, which drives them through the
 * WeeklyView methods. A swipe refresh goes through WeeklyRefreshListener to presenter.refresh(0),
 * and onSaveInstanceState keeps the index for recreation.
 */
package com.valredor.market.mvp.view.business.weekly;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.valredor.market.mvp.base.BasePresenter;
import com.valredor.market.mvp.interfaces.WeeklyView;
import com.valredor.market.mvp.view.base.BaseMvpFragment;
import com.valredor.market.mvp.view.base.PresenterHost;
import com.valredor.market.widget.stackview.OrientedViewPager;
import com.valredor.market.widget.stackview.Orientation;
import com.valredor.market.widget.stackview.transformer.StackPageTransformer;
import com.wallpaper.os.insta.R;

/**
 * Card page of the home pager. The hosting activity owns its presenter and looks it up by
 * presenterId, so this fragment only attaches itself to it and detaches itself from it.
 */
public class WeeklyFragment extends BaseMvpFragment implements WeeklyView
{
    private SwipeRefreshLayout swipeRefreshLayout;
    private OrientedViewPager cardViewPager;
    private ProgressBar loadingProgressBar;
    private View errorView;

    /**
     * Index of this page's presenter in the host. It is read from the ID argument or from saved
     * state, and stays 0 when neither has it.
     */
    private int presenterId;

    /**
     * Set by attachPresenter and set to null in onDestroyView.
     */
    private BasePresenter presenter = null;

    private void setupRefreshListener()
    {
        // The listener keeps this fragment and fetches the presenter only when a refresh happens,
        // so it uses whichever presenter is attached at that moment.
        swipeRefreshLayout.setOnRefreshListener(new WeeklyRefreshListener(this));
    }

    /**
     * The host must implement PresenterHost and return a presenter for presenterId. Otherwise this
     * throws, so the fragment can only live in such an activity.
     */
    private void attachPresenter()
    {
        FragmentActivity activity = getActivity();
        if (activity instanceof PresenterHost)
        {
            presenter = ((PresenterHost) activity).getPresenter(presenterId);
            presenter.attachView(this);
        }
        if (presenter == null)
        {
            throw new NullPointerException("mPresenter must not be null!");
        }
    }

    public WeeklyFragment() {}

    @Override
    public Context getHostContext()
    {
        // Null when the fragment is not attached to an activity.
        return getActivity();
    }

    @Override
    public void setPageState(int state, boolean show)
    {
        // Always throws, so the presenter must not call it for this page.
        throw new UnsupportedOperationException();
    }

    /**
     * Must run after the layout is inflated and before attachPresenter, so the views exist when
     * the presenter is attached.
     */
    @SuppressLint("NewApi")
    protected void initViews(View view)
    {
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        cardViewPager = view.findViewById(R.id.cardViewPager);
        cardViewPager.setOrientation(Orientation.VERTICAL);
        cardViewPager.setStackRange(1, 3);
        cardViewPager.setPageTransformer(true, new StackPageTransformer(getActivity()));
        loadingProgressBar = view.findViewById(R.id.loadingProgressBar);
        errorView = view.findViewById(R.id.errorView);
        setupRefreshListener();
    }

    @Override
    public void setRefreshEnabled(boolean refreshEnabled)
    {
        swipeRefreshLayout.setEnabled(refreshEnabled);
    }

    @Override
    public RecyclerView getRecyclerView()
    {
        // Always throws; the cards live in the OrientedViewPager returned by getCardViewPager.
        throw new UnsupportedOperationException();
    }

    @Override
    public void showError()
    {
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideError()
    {
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void showLoading()
    {
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading()
    {

        loadingProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void startRefreshing()
    {
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public Context getApplicationContext()
    {
        // Throws NullPointerException once the fragment is detached, because getActivity then
        // returns null.
        return getActivity().getApplicationContext();
    }

    @Override
    public void stopRefreshing()
    {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRetry()
    {

    }

    @Override
    public void onNoData()
    {

    }

    @Override
    public OrientedViewPager getCardViewPager()
    {
        return this.cardViewPager;
    }

    @Override
    public FragmentManager getChildManager()
    {
        // Hands out the child fragment manager, so fragments added through it follow this
        // fragment's lifecycle.
        return this.getChildFragmentManager();
    }


    public <T extends BasePresenter> T getPresenter()
    {
        // Unchecked cast: the type the caller expects is not checked here, so a wrong type fails
        // with ClassCastException at the call site. Returns null before attach and after
        // onDestroyView.
        return (T) presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Arguments take priority, and saved state is used only when there are no arguments.
        Bundle bundle = getArguments();
        if (bundle == null && savedInstanceState != null)
            bundle = savedInstanceState;
        if (bundle != null)
            presenterId = bundle.getInt("ID");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Log.d(TAG, TAG + "->onCreateView() id: " + presenterId);
        // The views are looked up later, in onViewCreated through initViews.
        return inflater.inflate(R.layout.fragment_weekly, container, false);
    }

    @Override
    public void onDestroyView()
    {
        if (presenter != null)
            presenter.detachView();
        super.onDestroyView();
        // Unhooks the refresh listener before the layout reference is dropped.
        swipeRefreshLayout.setOnRefreshListener(null);
        presenter.detachView();
        presenter = null;
        swipeRefreshLayout = null;
        loadingProgressBar = null;
        errorView = null;
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Keeps the presenter index so onCreate can find the same presenter after recreation, even
        // without arguments.
        outState.putInt("ID", presenterId);
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Views first, then the presenter, so the views exist when the presenter is attached.
        initViews(view);
        attachPresenter();
    }
}
