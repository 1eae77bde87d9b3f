/*
 * Shows one category's wallpapers as a two-column list that can be refreshed and paged. The title
 * and category id arrive as intent extras and are copied into fields in onCreate before the base
 * class is created. They survive recreation through onSaveInstanceState and are read by
 * createFragment and createPresenter. initContent then starts the first load on presenter 0.
 */
package com.valredor.market.mvp.view.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valredor.market.ApiUrls;
import com.valredor.market.data.DefaultPostHandler;
import com.valredor.market.data.VSCommonItem;
import com.valredor.market.mvp.base.DataPresenter;
import com.valredor.market.mvp.presenter.ListPresenterBuilder;
import com.valredor.market.mvp.presenter.RecyclerPresenter;
import com.valredor.market.mvp.view.base.ListFragmentBuilder;
import com.valredor.market.mvp.view.base.SinglePageActivity;
import com.valredor.market.util.ItemDecorations;
import com.wallpaper.os.insta.R;

public class CategoryListActivity extends SinglePageActivity
{

    /**
     * Shown in the title bar, and null when neither saved state nor the intent carries TAG_TITLE.
     */
    private String title = null;
    /**
     * Passed to ApiUrls.getCategoryUrl, and null when neither saved state nor the intent carries
     * TAG_CATEGORY_ID.
     */
    private String categoryId = null;

    public static Intent newIntent(Context context, String categoryId, String title)
    {
        Intent intent = new Intent(context, CategoryListActivity.class);
        intent.putExtra("TAG_TITLE", title);
        intent.putExtra("TAG_CATEGORY_ID", categoryId);
        return intent;
    }

    @Override
    protected void initContent(Bundle savedInstanceState)
    {
        // The base setup runs first, then presenter 0, the one createPresenter builds, is told to
        // load, so the list fetches as soon as the screen opens.
        super.initContent(savedInstanceState);
        ((RecyclerPresenter) getPresenter(0)).loadData();
    }

    @Override
    protected <T extends DataPresenter<?>> T createPresenter()
    {
        // Spacing between grid cells, used to build the item decoration.
        int dimensionPixelSize = this.getResources().getDimensionPixelSize(R.dimen.home_image_space);
        RecyclerView.ItemDecoration itemDecoration = ItemDecorations.create(this, dimensionPixelSize);
        String url = ApiUrls.getCategoryUrl(categoryId);
        // Both span settings are 2 and refresh and load-more are on. Each item is parsed as
        // VSCommonItem and passed through DefaultPostHandler.
        return (T) new ListPresenterBuilder().setRefreshEnabled(true).setSpanCount(2).setGridSpanCount(2).setLoadMoreEnabled(true).setUrl(url).setItemClass(VSCommonItem.class).setPostHandler(new DefaultPostHandler(this)).setItemDecoration(itemDecoration).build();
    }

    @Override
    protected Fragment createFragment()
    {
        // Id 0 pairs this fragment with the presenter at index 0, the one initContent loads.
        return new ListFragmentBuilder().setTitleBarColor(ContextCompat.getColor(this, R.color.title_bar_color)).setTitle(title).setShowBack(true).setRefreshable(true).setId(0).build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Saved state is checked first, and the intent is read only on a fresh start.
        if (savedInstanceState != null)
        {
            title = savedInstanceState.getString("TAG_TITLE");
            categoryId = savedInstanceState.getString("TAG_CATEGORY_ID");
        } else
        {
            Intent intent = getIntent();
            if (intent != null)
            {
                title = intent.getStringExtra("TAG_TITLE");
                categoryId = intent.getStringExtra("TAG_CATEGORY_ID");
            }
        }
        // The fields are set before super.onCreate, so createPresenter and createFragment find
        // them filled if the base class calls them during creation.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Empties Glide's in-memory cache when this list closes.
        Glide.get(this).clearMemory();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // These are the same keys the intent extras use, so onCreate reads either source the same
        // way.
        outState.putString("TAG_TITLE", title);
        outState.putString("TAG_CATEGORY_ID", categoryId);
    }
}
