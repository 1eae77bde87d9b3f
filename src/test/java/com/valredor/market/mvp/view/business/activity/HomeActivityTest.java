/*
 * Exercises HomeActivity against a local StubServer that serves both the content and the ads
 * through the "wallpaper.api" and "wallpaper.ads" properties. Its three pages are weekly cards,
 * the hot list (the one opened first) and categories, and the tests cover tabs, refresh, ads, the
 * drawer, the layout toggle, back and quit, the upgrade prompt, sign-in and the scroll guide.
 * Telemetry events are read back from ShadowLog, and the loaded-ad count is read by reflection.
 * Each call to home() builds a new activity and replaces the controller, so state kept in
 * preferences or singletons carries over from one activity to the next within a test.
 */
package com.valredor.market.mvp.view.business.activity;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.SignInActivity;
import com.valredor.market.data.VSCommonItem;
import com.valredor.market.database.DatabaseHelper;
import com.valredor.market.database.entity.DownloadRecord;
import com.valredor.market.mvp.base.DataPresenter;
import com.valredor.market.mvp.base.LoadState;
import com.valredor.market.mvp.presenter.RecyclerPresenter;
import com.valredor.market.mvp.view.base.RecyclerFragment;
import com.valredor.market.preference.VSPref;
import com.wallpaper.os.insta.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.ads.AdLoader;
import app.telemetry.Logger;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private ActivityController<HomeActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        System.setProperty("wallpaper.api", server.baseUrl());
        System.setProperty("wallpaper.ads", server.baseUrl());
        // Turns on the telemetry output that logged() reads. It is a static flag, so tearDown
        // switches it off again.
        Logger.DEBUG = true;
        // Every test starts signed out, whatever an earlier test left behind.
        LoginManager.getInstance().logOut();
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

    static void idle(long millis) {
        // idleFor moves the looper clock forward, so delayed posts that fall within the span run
        // as well. Plain idle() only runs what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        // Polls at most 500 times, each with 10 ms of real sleep and 10 ms of looper time. The
        // final assertTrue turns a timeout into a failure instead of letting the test pass
        // silently.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Home, once the hot page has its first 24 wallpapers. */
    private HomeActivity home() throws Exception {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // Presenter 1 belongs to the hot page, the page the pager opens on. Its first load gives
        // 24 items.
        RecyclerPresenter hot = (RecyclerPresenter) controller.get().getPresenter(1);
        until(() -> hot.getAdapter().getItemCount() == 24);
        return controller.get();
    }

    private static RecyclerView list(HomeActivity home, int page) {
        // Only pages 1 and 2 are RecyclerFragments. Page 0 holds the card pager.
        return ((RecyclerFragment) home.getFragment(page)).getRecyclerView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static boolean logged(String event) {
        // Matches only the exact message "event <name> null", so other log lines under the same
        // tag never count.
        return ShadowLog.getLogsForTag("telemetry").stream().anyMatch(log -> log.msg.equals("event " + event + " null"));
    }

    private static int adsLoaded() {
        try {
            // loadedAds is private, so it is read by reflection. Its entry count is used as the
            // number of ads ready.
            Field loaded = AdLoader.class.getDeclaredField("loadedAds");
            loaded.setAccessible(true);
            return ((Map<?, ?>) loaded.get(AdLoader.getInstance())).size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static <T extends Dialog> T shown(Class<T> type) {
        Dialog latest = null;
        // Walks every dialog shown so far and keeps the last one of the requested type that is
        // still showing. It returns null when there is none.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) latest = dialog;
        }
        return type.cast(latest);
    }

    /** Runs the drawer's slide to its end, which Robolectric doesn't draw. */
    private static boolean drawerOpen(HomeActivity home) {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Advances 50 steps of 20 ms of looper time, 1 s in all, driving computeScroll each step
        // before the drawer's open state is read.
        for (int i = 0; i < 50; i++) {
            idle(20);
            drawer.computeScroll();
        }
        return drawer.isDrawerOpen(GravityCompat.START);
    }

    /**
     * Opens with no animation, so the drawer is open at once. Closing is animated, which is why
     * drawerOpen has to run the slide.
     */
    private static void openDrawer(HomeActivity home) {
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
    }

    @Test
    public void pagesShowTheirListsAndRefresh() throws Exception {
        HomeActivity home = home();
        ViewPager pager = home.findViewById(R.id.viewPager);
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        // The pager starts on the hot page, index 1.
        assertEquals(1, pager.getCurrentItem());
        // The tab titles in order are Weekly, Hot, Category.
        assertEquals("Weekly Hot Category", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());

        pager.setCurrentItem(0, false);
        ViewPager cards = home.findViewById(R.id.cardViewPager);
        // The card pager needs an adapter with 6 cards and at least one card image laid out.
        until(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 6 && cards.findViewById(R.id.cardImage) != null);
        // Showing the weekly page logs the W0001 event.
        assertTrue(logged("W0001"));

        pager.setCurrentItem(2, false);
        RecyclerPresenter categories = (RecyclerPresenter) home.getPresenter(2);
        RecyclerView grid = list(home, 2);
        // The category page shows 4 categories and logs C00001.
        until(() -> grid.getChildCount() == 4);
        assertTrue(logged("C00001"));
        assertEquals("Circles", text(grid.getChildAt(0), R.id.categoryTitle));
        grid.getChildAt(0).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(CategoryListActivity.class.getName(), opened.getComponent().getClassName());
        // Opening a category passes its id under TAG_CATEGORY_ID.
        assertEquals("c1", opened.getStringExtra("TAG_CATEGORY_ID"));

        ((RecyclerFragment) home.getFragment(2)).onRefresh();
        // The state turns to Loading at once, before the looper runs any result.
        assertEquals(LoadState.Loading, categories.getState());
        until(() -> categories.getState() == LoadState.Idle && grid.getChildCount() == 4);
    }

    @Test
    public void refreshedPagesShowTheirAdFirst() throws Exception {
        HomeActivity home = home();
        // All 4 ads must be in the loader before the refresh, so the refreshed lists have one to
        // place.
        until(() -> adsLoaded() == 4);
        RecyclerView hot = list(home, 1);
        ((RecyclerFragment) home.getFragment(1)).onRefresh();
        until(() -> ((RecyclerPresenter) home.getPresenter(1)).getState() == LoadState.Idle && hot.getChildCount() > 1);
        // After the refresh, the first row's ad holder (facebook_layout) contains one view, and
        // the second row's holder stays empty.
        assertEquals(1, ((ViewGroup) hot.getChildAt(0).findViewById(R.id.facebook_layout)).getChildCount());
        assertEquals(0, ((ViewGroup) hot.getChildAt(1).findViewById(R.id.facebook_layout)).getChildCount());

        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(0, false);
        ViewPager cards = home.findViewById(R.id.cardViewPager);
        until(() -> cards.getChildCount() == 4);
        // Only the first card holds a cardView, and that view has two children. The other three
        // cards have no cardView at all.
        assertEquals(2, ((ViewGroup) cards.getChildAt(0).findViewById(R.id.cardView)).getChildCount());
        for (int i = 1; i < 4; i++) assertNull(cards.getChildAt(i).findViewById(R.id.cardView));
    }

    @Test
    public void weeklyCardsComeBackAfterTheTabsWeeklyCategoryHot() throws Exception {
        ViewPager pager = home().findViewById(R.id.viewPager);
        pager.setCurrentItem(0, false);
        until(() -> controller.get().findViewById(R.id.cardImage) != null);
        pager.setCurrentItem(2, false);
        // With page 2 current, page 0 is no longer among the pages the pager keeps, so after the
        // looper runs its card pager is gone.
        idle(0);
        assertNull(controller.get().findViewById(R.id.cardViewPager));
        pager.setCurrentItem(1, false);
        ViewPager cards = controller.get().findViewById(R.id.cardViewPager);
        // Returning to page 1 brings page 0 back, and the cards load again to 6.
        until(() -> cards.getAdapter().getCount() == 6 && cards.findViewById(R.id.cardImage) != null);
    }

    @Test
    public void weeklyRefreshWithNoAdShowsTheFirstCardsPicture() throws Exception {
        // No active network and an emptied ad loader mean there is no ad to put at the front of
        // the weekly cards.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AdLoader.getInstance().clear();
        HomeActivity home = home();
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(0, false);
        ViewPager cards = home.findViewById(R.id.cardViewPager);
        until(() -> cards.findViewById(R.id.cardImage) != null);
        DataPresenter<?> weekly = (DataPresenter<?>) home.getPresenter(0);
        weekly.refresh(0);
        // After the refresh, the first cardView must hold a card image rather than an ad, and
        // clicking it opens the preview.
        until(() -> weekly.getState() == LoadState.Idle && cards.findViewById(R.id.cardView) != null);
        View first = cards.findViewById(R.id.cardView);
        assertNotNull(first.findViewById(R.id.cardImage));
        first.performClick();
        assertEquals(PreviewActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerItemsOpenTheirScreensAndCloseIt() throws Exception {
        DownloadRecord record = new DownloadRecord();
        record.id = "w01";
        // A download record is added beforehand, so DownloadActivity has exactly one row to show.
        record.type = DatabaseHelper.TYPE_DOWNLOAD;
        record.dump = "{\"id\":\"w01\"}";
        record.filePath = "/sdcard/w01.png";
        DatabaseHelper.getInstance().addRecord(record);
        HomeActivity home = home();
        NavigationView nav = home.findViewById(R.id.nav_view);
        int[] items = {R.id.nav_my_wallpapter, R.id.nav_my_like, R.id.nav_rate_me, R.id.nav_know_more};
        Intent[] opened = new Intent[4];
        // Each round opens the drawer, fires one menu item, checks that the drawer closed and
        // collects the screen it started.
        for (int i = 0; i < 4; i++) {
            openDrawer(home);
            nav.getMenu().performIdentifierAction(items[i], 0);
            assertFalse(drawerOpen(home));
            opened[i] = shadowOf(home).getNextStartedActivity();
        }
        // "Rate me" opens the app's store page.
        assertEquals("https://play.google.com/store/apps/details?id=com.wallpaper.os.insta", opened[2].getDataString());
        assertEquals(AboutActivity.class.getName(), opened[3].getComponent().getClassName());

        // The collected intents start the download and favourite screens. The download screen's
        // single row opens a preview, and favourites, having no records, shows its no-data view.
        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class, opened[0]).setup().get();
        RecyclerView list = downloads.findViewById(R.id.recyclerView);
        until(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        assertEquals(PreviewActivity.class.getName(), shadowOf(downloads).getNextStartedActivity().getComponent().getClassName());
        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class, opened[1]).setup().get();
        until(() -> favorites.findViewById(R.id.noDataView).getVisibility() == VISIBLE);
    }

    @Test
    public void layoutToggleOnTheHotPageOnlyWhenItIsIdle() throws Exception {
        HomeActivity home = home();
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        RecyclerPresenter hot = (RecyclerPresenter) home.getPresenter(1);
        ((RecyclerFragment) home.getFragment(1)).onRefresh();
        // The toggle fires while the refresh is still loading and is ignored, so LAYOUT_TYPE stays
        // 0.
        toolbar.getMenu().performIdentifierAction(R.id.menu_change_layout, 0);
        assertEquals(0, VSPref.getInt(home, "LAYOUT_TYPE"));
        until(() -> hot.getState() == LoadState.Idle);
        // The decoration and the first item's picture are captured before the toggle, so the
        // change can be compared.
        Object decoration = hot.getItemDecoration();
        VSCommonItem first = (VSCommonItem) hot.getLoader().getData().items.get(0);
        String picture = first.picture;
        // While layout 0 is active, the menu icon is ic_top_list.
        assertEquals(R.drawable.ic_top_list, shadowOf(toolbar.getMenu().findItem(R.id.menu_change_layout).getIcon()).getCreatedFromResId());

        toolbar.getMenu().performIdentifierAction(R.id.menu_change_layout, 0);
        idle(0);
        assertEquals(1, VSPref.getInt(home, "LAYOUT_TYPE"));
        // Switching the layout rewrites each loaded item's picture URL for the new size.
        assertNotEquals(picture, first.picture);
        assertEquals(1, list(home, 1).getItemDecorationCount());
        // The old decoration is replaced, not added to: there is still one, and it is the
        // presenter's new one.
        assertTrue(list(home, 1).getItemDecorationAt(0) != decoration && list(home, 1).getItemDecorationAt(0) == hot.getItemDecoration());
        assertEquals(R.drawable.ic_top_lattice, shadowOf(toolbar.getMenu().findItem(R.id.menu_change_layout).getIcon()).getCreatedFromResId());
        // The hot list turns one column; the category page stays a grid.
        assertEquals(2, ((GridLayoutManager) list(home, 1).getLayoutManager()).getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, ((GridLayoutManager) list(home, 2).getLayoutManager()).getSpanSizeLookup().getSpanSize(0));

        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(0, false);
        idle(0);
        // The weekly page shows no toolbar menu items.
        assertEquals(0, toolbar.getMenu().size());
    }

    @Test
    public void backClosesTheDrawerThenAsksBeforeQuitting() throws Exception {
        HomeActivity home = home();
        openDrawer(home);
        // The first back press only closes the open drawer.
        home.onBackPressed();
        assertFalse(drawerOpen(home));
        home.onBackPressed();
        // The next press only shows the exit toast. A third press soon after finishes the
        // activity.
        assertEquals(home.getString(R.string.exit_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());

        // With ads_show on and the ads loaded, back shows the quit dialog instead of the toast.
        VSPref.set(app, "ads_show", true);
        HomeActivity second = home();
        until(() -> adsLoaded() == 4);
        second.onBackPressed();
        Dialog quit = shown(Dialog.class);
        // The dialog's ad container holds the loaded ad, so the fallback image adImg stays hidden.
        // Quit closes the dialog and finishes.
        assertEquals(1, ((ViewGroup) quit.findViewById(R.id.layout_ads_container)).getChildCount());
        assertEquals(GONE, quit.findViewById(R.id.adImg).getVisibility());
        quit.findViewById(R.id.quitButton).performClick();
        assertFalse(quit.isShowing());
        assertTrue(second.isFinishing());
    }

    @Test
    public void backAfterTheWindowAsksAgainAndQuitWithoutAnAdOffersTheStore() throws Exception {
        HomeActivity home = home();
        home.onBackPressed();
        // After 2.1 s of real time, the next press gives a second toast instead of quitting.
        Thread.sleep(2100);
        home.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(home.isFinishing());

        VSPref.set(app, "ads_show", true);
        until(() -> adsLoaded() == 4);
        // Clearing the loaded ads makes the quit dialog fall back to its image, adImg.
        AdLoader.getInstance().clear();
        home.onBackPressed();
        Dialog quit = shown(Dialog.class);
        assertEquals(VISIBLE, quit.findViewById(R.id.adImg).getVisibility());
        // Without an ad, the "more fun" button opens a store page and finishes the activity.
        quit.findViewById(R.id.moreFunButton).performClick();
        assertTrue(shadowOf(home).getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/apps/details?id="));
        assertTrue(home.isFinishing());
    }

    @Test
    public void upgradeDialogNeedsItsSwitchANewerVersionAndItsInterval() throws Exception {
        VSPref.set(app, "upgrade_version_code", 2);
        VSPref.set(app, "upgrade_dialog_day", 1);
        // The switch is still off, so no prompt is shown here even though version 2 and an
        // interval of 1 are set.
        home();
        VSPref.set(app, "upgrade_show", true);
        VSPref.set(app, "upgrade_version_code", 1);
        // The switch is now on, but version code 1 does not trigger the prompt.
        home();
        assertNull(shown(AlertDialog.class));
        VSPref.set(app, "upgrade_version_code", 2);
        VSPref.set(app, "upgrade_download_url", server.baseUrl() + "/app.apk");
        // Version 2 with a download URL shows the prompt and logs U_POPUP. The positive button
        // opens the URL.
        HomeActivity home = home();
        assertTrue(logged("U_POPUP"));
        shown(AlertDialog.class).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(server.baseUrl() + "/app.apk", shadowOf(home).getNextStartedActivity().getDataString());
        // The very next home screen shows no prompt, because its interval has not passed yet.
        home();
        assertNull(shown(AlertDialog.class));
    }

    private static View header(HomeActivity home) {
        return ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
    }

    /** Signs in through the stand-in's button and screen with the name; null goes back instead. */
    private static void signIn(HomeActivity home, String name) {
        ((ViewGroup) header(home).findViewById(R.id.layout_sign_in)).getChildAt(0).performClick();
        // The sign-in screen is started for a result, and its intent is used to build that screen
        // directly.
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class, request).setup().get();
        if (name == null) {
            screen.onBackPressed();
        } else {
            ((EditText) screen.findViewById(android.R.id.edit)).setText(name);
            // button1 submits the typed name. The null case backs out instead.
            screen.findViewById(android.R.id.button1).performClick();
        }
        // Hands the screen's result code and intent back to home, since the two activities were
        // built separately.
        shadowOf(home).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void signInShowsAndKeepsTheAccountUntilSignOut() throws Exception {
        HomeActivity home = home();
        View account = header(home).findViewById(R.id.layout_account);
        assertEquals(VISIBLE, header(home).findViewById(R.id.layout_sign_in).getVisibility());
        // Backing out of sign-in keeps the account area invisible.
        signIn(home, null);
        assertEquals(INVISIBLE, account.getVisibility());
        signIn(home, "Ann");
        assertEquals(VISIBLE, account.getVisibility());
        assertEquals("Ann", text(account, R.id.account_user_name));
        assertNotNull(((ImageView) account.findViewById(R.id.account_img)).getDrawable());
        // A successful sign-in shows the name and picture and stores the name under ACCOUNT_NAME.
        assertEquals("Ann", VSPref.getString(app, "ACCOUNT_NAME"));

        // A new home screen reads the stored account and shows it again.
        View header = header(home());
        assertEquals("Ann", text(header, R.id.account_user_name));
        header.findViewById(R.id.account_img).performClick();
        // The account image opens a dialog whose first item signs out. Sign-out swaps the views
        // back, clears the token and removes ACCOUNT_NAME.
        shown(AlertDialog.class).getListView().performItemClick(null, 0, 0);
        assertEquals(VISIBLE, header.findViewById(R.id.layout_sign_in).getVisibility());
        assertEquals(INVISIBLE, header.findViewById(R.id.layout_account).getVisibility());
        assertNull(AccessToken.getCurrentAccessToken());
        assertNull(VSPref.getString(app, "ACCOUNT_NAME"));
    }

    @Test
    public void emptyNameFailsAndSignOutDialogOffersLaterOrAnotherAccount() throws Exception {
        HomeActivity home = home();
        View account = header(home).findViewById(R.id.layout_account);
        signIn(home, "");
        // An empty name yields no access token.
        assertNull(AccessToken.getCurrentAccessToken());
        signIn(home, "Bob");
        home.showSignOutDialog(home);
        shown(AlertDialog.class).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        // The dialog's negative button leaves the account signed in and shown.
        assertEquals(VISIBLE, account.getVisibility());

        File cached = new File(home.getCacheDir(), "picture");
        assertTrue(cached.createNewFile());
        home.showSignOutDialog(home);
        // The second item deletes the cached "picture" file, signs out and sets pendingLogin.
        shown(AlertDialog.class).getListView().performItemClick(null, 1, 1);
        assertFalse(cached.exists());
        assertNull(AccessToken.getCurrentAccessToken());
        assertTrue(home.pendingLogin);
        // Pausing and resuming the activity clears pendingLogin.
        controller.pause().resume();
        assertFalse(home.pendingLogin);
    }

    @Test
    public void aProfileOrSignInWithNoViewIsStoredWithoutShowing() {
        HomePresenter presenter = new HomePresenter();
        // The presenter only gets a context, with no view attached, so the login result has
        // nowhere to be shown.
        presenter.attachContext(app);
        Profile.setCurrentProfile(new Profile("7", "Cy"));
        presenter.onLoginSuccess(null);
        // The profile's name is stored even though nothing displays it.
        assertEquals("Cy", VSPref.getString(app, "ACCOUNT_NAME"));
        // Cleans up so the profile and the login do not carry over into other tests.
        presenter.onDestroy();
        LoginManager.getInstance().logOut();
    }

    @Test
    public void firstScrollOverAScreenShowsTheGuideUntilATapOrItsTime() throws Exception {
        VSPref.set(app, "FIRST_JUMP_TO_HOME_ACTIVITY", true);
        HomeActivity home = home();
        // A 200-pixel scroll is not enough to bring up the guide, even after 1 s.
        list(home, 1).smoothScrollBy(0, 200);
        idle(1000);
        assertNull(home.findViewById(R.id.newGuideFrameLayout));
        list(home, 1).smoothScrollBy(0, 2000);
        // A longer scroll shows the guide with its text and flips FIRST_JUMP_TO_HOME_ACTIVITY to
        // false, so the guide appears only once.
        until(() -> home.findViewById(R.id.newGuideFrameLayout) != null);
        View guide = home.findViewById(R.id.newGuideFrameLayout);
        assertEquals(VISIBLE, guide.getVisibility());
        assertEquals(home.getString(R.string.home_new_guide), text(guide, R.id.guideImage));
        assertFalse(VSPref.getBoolean(app, "FIRST_JUMP_TO_HOME_ACTIVITY"));
        // A tap hides the guide.
        guide.performClick();
        assertEquals(GONE, guide.getVisibility());
        guide.setVisibility(VISIBLE);
        // Showing it again and then running 4 s of looper time lets its timed hide fire.
        idle(4000);
        assertEquals(GONE, guide.getVisibility());
    }
}
