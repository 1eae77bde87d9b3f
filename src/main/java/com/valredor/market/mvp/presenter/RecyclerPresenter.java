/*
 * Drives a RecyclerView from a ListLoader made of the builder's url, item class and post handler,
 * and its adapter reads the loader's current data on every count and bind. attachView sets the
 * grid layout, the decoration, end-of-list paging and the adapter before it hands the view to the
 * base class, and detachView clears the adapter again. onDataChanged redraws every item.
 * Subclasses can replace the item view, its binding and whether the stored layout setting applies.
 */
package com.valredor.market.mvp.presenter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.valredor.market.advertisement.facebook.widget.FacebookThumbnail;
import com.valredor.market.data.VSHttpListData;
import com.valredor.market.mvp.base.DataPresenter;
import com.valredor.market.mvp.base.DataView;
import com.valredor.market.mvp.base.ListLoader;
import com.valredor.market.preference.VSPref;
import com.valredor.market.widget.WallpaperThumbnail;

/**
 * Shows the loaded items in its view's RecyclerView, a grid or a one-column list by the stored
 * LAYOUT_TYPE (1: list), and loads the next page when the end of the list shows.
 */
public class RecyclerPresenter extends DataPresenter<DataView> {
    private final int spanCount;
    private final int gridSpanCount;
    private RecyclerView.ItemDecoration itemDecoration;
    /**
     * One adapter lives as long as the presenter, so the same instance is set again on each
     * attach.
     */
    private final ItemAdapter adapter = new ItemAdapter();

    protected RecyclerPresenter(final ListPresenterBuilder builder) {
        super(new ListLoader(builder.url, builder.itemClass, builder.postHandler), builder.refreshEnabled, builder.loadMoreEnabled);
        this.spanCount = builder.spanCount;
        this.gridSpanCount = builder.gridSpanCount;
        this.itemDecoration = builder.itemDecoration;
    }

    public RecyclerView.Adapter<?> getAdapter() {
        return this.adapter;
    }

    public RecyclerView.ItemDecoration getItemDecoration() {
        return this.itemDecoration;
    }

    /**
     * Takes effect only on the next attachView. A decoration already added to a RecyclerView stays
     * there.
     */
    public void setItemDecoration(final RecyclerView.ItemDecoration itemDecoration) {
        this.itemDecoration = itemDecoration;
    }

    /** Whether the items follow the stored LAYOUT_TYPE; otherwise they stay a grid. */
    protected boolean followsLayout() {
        return true;
    }

    /** The view that shows one item. */
    protected View createItemView(final Context context) {
        return FacebookThumbnail.createView(context);
    }

    /**
     * The view made by createItemView is cast to WallpaperThumbnail here, so an override of one
     * must keep the other matching.
     */
    protected void bindItemView(final View view, final Object item) {
        ((WallpaperThumbnail) view).bind(item);
    }

    @Override
    protected void onDataChanged() {
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void attachView(final DataView view) {
        final RecyclerView recyclerView = view.getRecyclerView();
        final Context context = view.getHostContext();
        final GridLayoutManager layoutManager = new GridLayoutManager(context, this.spanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(final int position) {
                // The preference is read on every span lookup, so a changed setting applies on the
                // next layout pass. With LAYOUT_TYPE 1 an item takes the whole row. Otherwise it
                // takes spanCount / gridSpanCount spans by integer division, e.g. 4 / 3 gives 1,
                // so four items fit a row.
                return followsLayout() && VSPref.getInt(context, "LAYOUT_TYPE") == 1 ? spanCount : spanCount / gridSpanCount;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        if (this.itemDecoration != null) {
            recyclerView.addItemDecoration(this.itemDecoration);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                final int count = adapter.getItemCount();
                // On an empty list findLastVisibleItemPosition returns -1, which equals count - 1,
                // so the count > 0 check keeps it from paging. This fires on every scroll event
                // while the last item stays visible, so loadMore can be called several times in a
                // row.
                if (count > 0 && layoutManager.findLastVisibleItemPosition() == count - 1) {
                    loadMore();
                }
            }
        });
        recyclerView.setAdapter(this.adapter);
        // The base class is given the view only after the layout, listener and adapter are in
        // place.
        super.attachView(view);
    }

    @Override
    public void detachView() {
        if (this.view != null) {
            // The presenter outlives the view, so the adapter is taken off the RecyclerView before
            // the base class lets go of the view.
            this.view.getRecyclerView().setAdapter(null);
        }
        super.detachView();
    }

    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            final VSHttpListData<Object> data = getLoader().getData();
            // No data yet counts as zero items.
            return data == null ? 0 : data.items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            return new RecyclerView.ViewHolder(createItemView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // There is no null check here. Binding is asked only for positions below getItemCount,
            // which is 0 while there is no data.
            bindItemView(holder.itemView, getLoader().getData().items.get(position));
        }
    }
}
