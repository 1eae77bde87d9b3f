/*
 * Builds the weekly page's presenter from the same builder settings, but shows the loaded items as
 * pages of a card pager rather than as a list. Each page is an ad fragment made from the item at
 * its position, and selecting the last page asks for more. The adapter is made on attach from the
 * view's child fragment manager, and data changes redraw it only once it exists.
 */
package com.valredor.market.mvp.presenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.valredor.market.advertisement.facebook.fragment.FacebookAdFragment;
import com.valredor.market.data.VSCommonItem;
import com.valredor.market.mvp.base.DataPresenter;
import com.valredor.market.mvp.base.ListLoader;
import com.valredor.market.mvp.interfaces.WeeklyView;

/**
 * Builds the presenter of the weekly page: one card a loaded item in the view's card pager; the
 * last card loads the next page.
 */
public class WeeklyPresenterBuilder extends ListPresenterBuilder {
    @Override
    public DataPresenter<?> build() {
        return new WeeklyPresenter(this);
    }

    private static class WeeklyPresenter extends DataPresenter<WeeklyView> {
        /**
         * Null until the first attachView, which is why onDataChanged checks it.
         */
        private PagerAdapter adapter;

        WeeklyPresenter(final ListPresenterBuilder builder) {
            super(new ListLoader(builder.url, builder.itemClass, builder.postHandler), builder.refreshEnabled, builder.loadMoreEnabled);
        }

        @Override
        public void attachView(final WeeklyView view) {
            this.adapter = new FragmentStatePagerAdapter(view.getChildManager()) {
                @Override
                public Fragment getItem(final int position) {
                    // Items are cast to VSCommonItem, so the builder's item class must yield that
                    // type.
                    return FacebookAdFragment.newInstance((VSCommonItem) getLoader().getData().items.get(position));
                }

                @Override
                public int getCount() {
                    // No data yet counts as zero pages.
                    return getLoader().getData() == null ? 0 : getLoader().getData().items.size();
                }

                /** Loaded items make every card anew. */
                @Override
                public int getItemPosition(final Object object) {
                    // POSITION_NONE makes notifyDataSetChanged drop and remake every page fragment
                    // instead of keeping them at their old positions.
                    return POSITION_NONE;
                }
            };
            view.getCardViewPager().setAdapter(this.adapter);
            view.getCardViewPager().addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(final int position) {
                    // On an empty pager getCount() - 1 is -1, which is never a selected position.
                    // For example, landing on position 9 of 10 pages calls loadMore.
                    if (position == adapter.getCount() - 1) {
                        loadMore();
                    }
                }
            });
            super.attachView(view);
        }

        @Override
        protected void onDataChanged() {
            // Data can arrive before any view has been attached.
            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
        }
    }
}
