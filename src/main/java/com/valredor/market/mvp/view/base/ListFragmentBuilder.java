package com.valredor.market.mvp.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Builds a list page: its presenter's id and, when a title is set, a title bar.
 */
public class ListFragmentBuilder {
    private final Bundle args = new Bundle();

    public ListFragmentBuilder setTitleBarColor(final int color) {
        this.args.putInt("TITLE_BAR_COLOR", color);
        return this;
    }

    public ListFragmentBuilder setTitle(final String title) {
        this.args.putString("TITLE", title);
        return this;
    }

    /** A back arrow in the title bar that finishes the activity. */
    public ListFragmentBuilder setShowBack(final boolean showBack) {
        this.args.putBoolean("SHOW_BACK", showBack);
        return this;
    }

    /** Pull to refresh. */
    public ListFragmentBuilder setRefreshable(final boolean refreshable) {
        this.args.putBoolean("REFRESHABLE", refreshable);
        return this;
    }

    /** The id of the page's presenter in its PresenterHost. */
    public ListFragmentBuilder setId(final int id) {
        this.args.putInt("ID", id);
        return this;
    }

    protected Bundle getArgs() {
        return this.args;
    }

    protected Fragment createFragment() {
        final Fragment fragment = new BaseListFragment();
        fragment.setArguments(this.args);
        return fragment;
    }

    public Fragment build() {
        return createFragment();
    }
}
