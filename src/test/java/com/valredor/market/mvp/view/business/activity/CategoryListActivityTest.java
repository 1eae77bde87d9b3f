/*
 * Opens CategoryListActivity against a local StubServer, which it reaches through the
 * "wallpaper.api" system property. It checks the first page, the grid spans and how they follow
 * LAYOUT_TYPE, opening a preview, paging, refreshing and leaving. A second test covers an unknown
 * category and an empty one. await drives the main looper until the list presenter is idle and has
 * the expected item count.
 */
package com.valredor.market.mvp.view.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.valredor.market.data.VSCommonItem;
import com.valredor.market.mvp.base.LoadState;
import com.valredor.market.mvp.presenter.RecyclerPresenter;
import com.valredor.market.mvp.view.base.RecyclerFragment;
import com.valredor.market.preference.VSPref;
import com.wallpaper.os.insta.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CategoryListActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Set before any activity is built, so requests go to the local server. tearDown clears it
        // so later tests do not inherit it.
        System.setProperty("wallpaper.api", server.baseUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty("wallpaper.api");
        server.stop();
    }

    /** Runs the main looper until the presenter is idle with the given item count. */
    static void await(RecyclerPresenter presenter, int count) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about 5 s. The looper is idled before each check so that
        // results already posted get applied.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Requires both conditions, because a matching count alone could be seen mid-load, for
            // example 0 before the first page arrives.
            if (presenter.getState() == LoadState.Idle && presenter.getAdapter().getItemCount() == count) return;
            Thread.sleep(20);
        }
        // Reports the last count and state, which shows whether loading stalled or just returned a
        // different number of items.
        throw new AssertionError("still " + presenter.getAdapter().getItemCount() + " items, " + presenter.getState());
    }

    private CategoryListActivity open(String id) {
        return Robolectric.buildActivity(CategoryListActivity.class,
                CategoryListActivity.newIntent(RuntimeEnvironment.getApplication(), id, "Circles")).setup().get();
    }

    @Test
    public void categoryGridPagesRefreshesAndOpensThePreview() throws Exception {
        CategoryListActivity activity = open("c1");
        RecyclerPresenter presenter = (RecyclerPresenter) activity.getPresenter(0);
        // The first page of category c1 holds 24 items.
        await(presenter, 24);
        Toolbar titleBar = activity.findViewById(R.id.titleBar);
        assertEquals("Circles", titleBar.getTitle());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The grid has 2 spans, and in layout 0 each item takes one of them.
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup();
        assertEquals(1, spans.getSpanSize(0));
        VSPref.set(activity, "LAYOUT_TYPE", 1);
        // The span lookup reads LAYOUT_TYPE every time it is called, so after the preference is
        // set to 1 an item covers both columns without the list being rebuilt.
        assertEquals(2, spans.getSpanSize(0));

        // The second child is item w02. Clicking it starts PreviewActivity with the item wrapped
        // by Parceler under TAG_ITEM.
        list.getChildAt(1).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("w02", ((VSCommonItem) Parcels.unwrap(preview.getParcelableExtra("TAG_ITEM"))).id);

        // Scrolling to the last of the 24 items loads the next page. For c1 that page adds 2
        // items, making 26.
        list.scrollToPosition(23);
        await(presenter, 26);
        ((RecyclerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container)).onRefresh();
        // A refresh starts over at the first page, bringing the count back from 26 to 24.
        await(presenter, 24);

        // The toolbar's second child is clicked here, and that finishes the activity.
        titleBar.getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownCategoryShowsTheErrorAndAnEmptyOneNoData() throws Exception {
        CategoryListActivity unknown = open("nope");
        // An unknown id ends idle with no items and shows the error view.
        await((RecyclerPresenter) unknown.getPresenter(0), 0);
        assertEquals(View.VISIBLE, unknown.findViewById(R.id.errorView).getVisibility());
        CategoryListActivity empty = open("c4");
        await((RecyclerPresenter) empty.getPresenter(0), 0);
        // Category c4 loads without error but has no items, so the no-data view is shown and the
        // error view stays hidden.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.noDataView).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.errorView).getVisibility());
    }
}
