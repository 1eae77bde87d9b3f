/*
 * Builds tabbed pages: initContent calls initPages, which a subclass implements by calling
 * setupTabs with a string array of titles. setupTabs makes one presenter per title up front. The
 * pager makes fragments lazily and each one is recorded as it is instantiated, so getFragment can
 * find it. Fragments reach their presenter through getPresenter using their page index. The
 * activity listens to its own pager's page changes with empty handlers that subclasses may
 * override.
 */
package com.valredor.market.mvp.view.base;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.valredor.market.mvp.base.BasePresenter;
import com.wallpaper.os.insta.R;

/**
 * Pages under tabs: the layout's R.id.tabLayout and R.id.viewPager, one fragment and one presenter
 * a page, each fragment finding its presenter by the page's index. It listens to its pager's page
 * changes.
 */
public abstract class BaseViewPagerActivity extends BaseActivity implements PresenterHost, ViewPager.OnPageChangeListener {
    /**
     * These arrays are empty until setupTabs runs, so getPageCount is 0 then and getPresenter or
     * getFragment throw for any index.
     */
    private BasePresenter[] presenters = new BasePresenter[0];
    private Fragment[] fragments = new Fragment[0];
    /**
     * Null until setupTabs runs, so getCurrentPage called before then throws NullPointerException.
     */
    private ViewPager viewPager;

    protected abstract Fragment createFragment(int i);

    protected abstract BasePresenter createPresenter(int i);

    /** Sets up the pages, by calling setupTabs. */
    protected abstract void initPages();

    @Override
    protected void initContent(final Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        initPages();
    }

    /**
     * One page a title of the array; the page firstPage shows first.
     */
    protected void setupTabs(final int titlesArray, final int firstPage) {
        final String[] titles = getResources().getStringArray(titlesArray);
        this.presenters = new BasePresenter[titles.length];
        this.fragments = new Fragment[titles.length];
        for (int i = 0; i < titles.length; i++) {
            // Presenters are all made before the adapter is set, so any fragment the pager creates
            // can already find its presenter.
            this.presenters[i] = createPresenter(i);
        }
        this.viewPager = findViewById(R.id.viewPager);
        this.viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(final int position) {
                return createFragment(position);
            }

            @Override
            public Object instantiateItem(final ViewGroup container, final int position) {
                // The parent returns a fragment restored by the fragment manager when one exists,
                // and one from getItem otherwise. Recording it here keeps the array current in
                // both cases.
                fragments[position] = (Fragment) super.instantiateItem(container, position);
                return fragments[position];
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(final int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(this.viewPager);
        // The listener is added before setCurrentItem, so a firstPage other than 0 reaches
        // onPageSelected.
        this.viewPager.addOnPageChangeListener(this);
        this.viewPager.setCurrentItem(firstPage);
    }

    /**
     * Equals the number of titles, since there is one presenter per title.
     */
    public int getPageCount() {
        return this.presenters.length;
    }

    public int getCurrentPage() {
        return this.viewPager.getCurrentItem();
    }

    @Override
    public BasePresenter getPresenter(final int id) {
        return this.presenters[id];
    }

    /** The page's fragment, or null before the pager made it. */
    public Fragment getFragment(final int i) {
        return this.fragments[i];
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(final int position) {
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
    }
}
