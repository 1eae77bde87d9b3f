package com.valredor.market.mvp.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.valredor.market.mvp.base.BasePresenter;
import com.valredor.market.mvp.base.DataPresenter;
import com.wallpaper.os.insta.R;

/**
 * One page: its fragment in the container and its presenter, which is presenter 0.
 */
public abstract class SinglePageActivity extends BaseActivity implements PresenterHost {
    private DataPresenter<?> presenter;

    protected abstract <T extends DataPresenter<?>> T createPresenter();

    protected abstract Fragment createFragment();

    @Override
    protected void initContent(final Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        this.presenter = createPresenter();
        // A restored fragment is kept; it finds the new presenter when its view is created.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, createFragment()).commit();
        }
    }

    @Override
    public BasePresenter getPresenter(final int id) {
        return id == 0 ? this.presenter : null;
    }
}
