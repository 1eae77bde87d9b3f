package com.valredor.market.mvp.view.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.login.SignInActivity;
import com.facebook.login.LoginManager;
import com.valredor.market.data.VSCommonItem;
import com.valredor.market.database.DatabaseHelper;
import com.valredor.market.database.entity.DownloadRecord;
import com.valredor.market.mvp.base.BasePresenter;
import com.valredor.market.mvp.base.LoadState;
import com.valredor.market.mvp.presenter.RecyclerPresenter;
import com.valredor.market.mvp.view.base.RecyclerFragment;
import com.valredor.market.mvp.view.business.weekly.WeeklyFragment;
import com.valredor.market.preference.VSPref;
import com.wallpaper.os.insta.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.ads.AdLoader;
import app.telemetry.Logger;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        System.setProperty("wallpaper.api", server.baseUrl());
        System.setProperty("wallpaper.ads", server.baseUrl());
        Logger.DEBUG = true;
        LoginManager.c().d();
        // An installed app is signed; Robolectric's package has no signature of its own.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{new Signature("0a")};
    }

    @After
    public void tearDown() {
        Logger.DEBUG = false;
        System.clearProperty("wallpaper.api");
        System.clearProperty("wallpaper.ads");
        server.stop();
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(done.getAsBoolean());
    }

    /** Home, once the hot page has its first 24 wallpapers. */
    private HomeActivity home() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerPresenter hot = (RecyclerPresenter) home.getPresenter(1);
        until(() -> hot.getAdapter().getItemCount() == 24);
        return home;
    }

    private static boolean logged(String event) {
        return ShadowLog.getLogsForTag("telemetry").stream().anyMatch(log -> log.msg.equals("event " + event + " null"));
    }

    private static <T extends Dialog> T shown(Class<T> type) {
        Dialog latest = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) latest = dialog;
        }
        return type.cast(latest);
    }

    private static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    @Test
    public void pagesShowTheirListsAndRefresh() throws Exception {
        HomeActivity home = home();
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager);
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tabLayout);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Weekly Hot Category", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());

        pager.setCurrentItem(0, false);
        ViewPager cards = (ViewPager) home.findViewById(R.id.cardViewPager);
        until(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 6 && cards.findViewById(R.id.cardImage) != null);
        assertTrue(logged("W0001"));

        pager.setCurrentItem(2, false);
        RecyclerPresenter categories = (RecyclerPresenter) home.getPresenter(2);
        RecyclerView grid = ((RecyclerFragment) home.getFragment(2)).getRecyclerView();
        until(() -> grid.getChildCount() == 4);
        assertTrue(logged("C00001"));
        assertEquals("Circles", ((TextView) grid.getChildAt(0).findViewById(R.id.categoryTitle)).getText());
        grid.getChildAt(0).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(CategoryListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("c1", opened.getStringExtra("TAG_CATEGORY_ID"));

        ((RecyclerFragment) home.getFragment(2)).onRefresh();
        assertEquals(LoadState.Loading, categories.getState());
        until(() -> categories.getState() == LoadState.Idle && grid.getChildCount() == 4);
    }
}
