/*
 * Lists the wallpaper records of one database record type in a two-column grid, reusing the list
 * layout without a presenter. initContent sets up the title bar, turns off pull to refresh,
 * installs an adapter over the items list and sends a DataRequest with this activity as its
 * callback. onRecordsLoaded turns each record's stored JSON dump into an item and points its
 * picture at the local file when there is one. It then redraws the grid, or shows the error or
 * no-data view. Subclasses change only the record type and the title.
 */
package com.valredor.market.mvp.view.business.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.valredor.market.data.VSCommonItem;
import com.valredor.market.data.VSHttpListData;
import com.valredor.market.database.DataRequest;
import com.valredor.market.database.DatabaseHelper;
import com.valredor.market.database.DatabaseManager;
import com.valredor.market.database.entity.DownloadRecord;
import com.valredor.market.mvp.view.base.BaseActivity;
import com.valredor.market.widget.WallpaperThumbnail;
import com.wallpaper.os.insta.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloaded wallpapers that the database holds, newest first, each showing its local file;
 * a tap opens the preview.
 */
public class DownloadActivity extends BaseActivity implements DataRequest.Callback {
    /**
     * Filled only by onRecordsLoaded; the adapter reads this list directly.
     */
    private final List<Object> items = new ArrayList<Object>();
    private RecyclerView recyclerView;

    protected int getRecordType() {
        return DatabaseHelper.TYPE_DOWNLOAD;
    }

    protected int getTitleId() {
        return R.string.my_wallpapers;
    }

    @Override
    protected void setupContentView() {
        setContentView(R.layout.fragment_list);
    }

    @Override
    protected void initContent(final Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        final Toolbar titleBar = findViewById(R.id.titleBar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTitle(getTitleId());
        titleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.title_bar_color));
        titleBar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        titleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });
        // This page has no reload path, so the pull gesture is turned off.
        findViewById(R.id.swipeRefreshLayout).setEnabled(false);
        this.recyclerView = findViewById(R.id.recyclerView);
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        this.recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                return items.size();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
                return new RecyclerView.ViewHolder(new WallpaperThumbnail(parent.getContext(), null, 0)) {
                };
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
                ((WallpaperThumbnail) holder.itemView).bind(items.get(position));
            }
        });
        findViewById(R.id.loadingProgressBar).setVisibility(View.VISIBLE);
        // The activity passes itself as the callback, and its onRecordsLoaded handles the answer.
        DatabaseManager.getInstance().execute(new DataRequest(getRecordType(), Integer.MAX_VALUE, this));
    }

    @Override
    public void onRecordsLoaded(final List<DownloadRecord> records) {
        // A finishing activity skips the update, since its views are going away.
        if (isFinishing()) {
            return;
        }
        findViewById(R.id.loadingProgressBar).setVisibility(View.GONE);
        final List<String> dumps = new ArrayList<String>();
        for (final DownloadRecord record : records) {
            dumps.add(record.dump);
        }
        try {
            // The dumps are joined into one JSON list so the list parser can make VSCommonItem
            // objects in record order. For example, two records give
            // {"page":0,"total":2,"items":[d1,d2]}. One dump that is not valid JSON fails the
            // whole parse.
            final VSHttpListData<Object> data = VSHttpListData.parse("{\"page\":0,\"total\":" + dumps.size() + ",\"items\":[" + TextUtils.join(",", dumps) + "]}", VSCommonItem.class);
            // Items are matched to records by index, which relies on one parsed item per dump, in
            // order. A shorter list throws and ends in the catch, which shows the error view.
            for (int i = 0; i < records.size(); i++) {
                final VSCommonItem item = (VSCommonItem) data.items.get(i);
                // With a local file path the thumbnail shows that file. A null path keeps the
                // parsed picture.
                if (records.get(i).filePath != null) {
                    item.picture = records.get(i).filePath;
                }
                this.items.add(item);
            }
        } catch (Exception e) {
            findViewById(R.id.errorView).setVisibility(View.VISIBLE);
            return;
        }
        this.recyclerView.getAdapter().notifyDataSetChanged();
        // An empty record list parses to no items and shows the no-data view.
        findViewById(R.id.noDataView).setVisibility(this.items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
