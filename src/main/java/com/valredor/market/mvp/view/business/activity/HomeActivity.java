/*
 * Hosts the three-page home pager together with a navigation drawer, an account header, an options
 * menu and an exit flow. The base pager class asks createFragment and createPresenter for each
 * index from 0 to 2, and each fragment gets that index as its id. Page scroll and selection
 * callbacks call loadData on the presenters. The layout menu item is shown only while page 1 is
 * selected; it flips the LAYOUT_TYPE preference and re-decorates page 1's list. A HomeHelper
 * created in initContent is attached to this activity as its view and receives lifecycle calls,
 * activity results and pending logins.
 */
package com.valredor.market.mvp.view.business.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ads.AdLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.facebook.appevents.AppEventsLogger;
import com.tracker.core.EventTracker;
import com.valredor.market.advertisement.facebook.widget.FacebookThumbnail;
import com.valredor.market.data.DefaultPostHandler;
import com.valredor.market.data.VSCommonItem;
import com.valredor.market.mvp.base.BasePresenter;
import com.valredor.market.mvp.base.LoadState;
import com.valredor.market.mvp.interfaces.HomeHelper;
import com.valredor.market.mvp.interfaces.HomeView;
import com.valredor.market.mvp.presenter.CategoryPresenterBuilder;
import com.valredor.market.mvp.presenter.ListPresenterBuilder;
import com.valredor.market.mvp.presenter.RecyclerPresenter;
import com.valredor.market.mvp.presenter.WeeklyPresenterBuilder;
import com.valredor.market.mvp.view.base.BaseViewPagerActivity;
import com.valredor.market.mvp.view.base.ListFragmentBuilder;
import com.valredor.market.mvp.view.base.RecyclerFragment;
import com.valredor.market.mvp.view.business.weekly.WeeklyFragmentBuilder;
import com.valredor.market.preference.VSPref;
import com.valredor.market.transform.AvatarTransformation;
import com.valredor.market.util.ItemDecorations;
import com.valredor.market.util.MarketUtils;
import com.valredor.market.widget.SpaceItemDecoration;
import com.wallpaper.os.insta.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HomeActivity extends BaseViewPagerActivity implements NavigationView.OnNavigationItemSelectedListener, HomeView, HomeJumpListener
{
    /**
     * Ad view taken from AdLoader for the quit dialog, and set to null in onDestroy.
     */
    View adView;
    private FrameLayout adsContainer;
    private ImageView quitAdImage;
    /**
     * The most recent quit dialog; each showQuitDialog call replaces it, and onDestroy dismisses
     * it.
     */
    Dialog quitDialog;
    private LinearLayout layoutSignIn, layoutAccount;
    private ImageView accountImage;
    private TextView accountUserName;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press shows the toast.
     */
    private long lastBackPressTime;

    /**
     * Milliseconds the first-run guide stays up before HideViewTask runs.
     */
    private final long guideDelay = 4000;
    /**
     * Created and attached in initContent, then detached, destroyed and set to null in onDestroy.
     */
    HomeHelper helper = null;
    /**
     * onResume runs helper.startLogin() once when this is set, then clears it.
     */
    boolean pendingLogin = false;
    /**
     * Lets the first onPageScrolled call skip preloading the next page.
     */
    private boolean firstPage = true;
    /**
     * True only while page 1 is selected. Both menu callbacks return it, so the layout menu is
     * hidden on the other pages.
     */
    private boolean layoutMenuShown = false;

    /**
     * Inflates the drawer header and keeps its sign-in and account rows, which showAccount and
     * hideAccount switch between. Until this runs, those two methods do nothing.
     */
    private void setupNavHeader(NavigationView navigationView)
    {
        View headerView = navigationView.inflateHeaderView(R.layout.nav_header_home);
        layoutSignIn = headerView.findViewById(R.id.layout_sign_in);
        layoutAccount = headerView.findViewById(R.id.layout_account);
        accountImage = layoutAccount.findViewById(R.id.account_img);
        accountUserName = layoutAccount.findViewById(R.id.account_user_name);

        accountImage.setOnClickListener(new ToolbarClickListener(this));
    }

    @Override
    protected void initContent(Bundle savedInstanceState)
    {
        // The base setup runs first, then the toolbar, drawer and header, and the helper comes
        // last, so the header views already exist when it is attached.
        super.initContent(savedInstanceState);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setOnClickListener(
                new TitleBarClickListener(this));

        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(toggle);
        // Matches the toolbar's drawer icon to whether the drawer is currently open or closed.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        setupNavHeader(navigationView);
        // The helper is given the context before the view.
        helper = new HomePresenter();
        helper.attachContext(this);
        helper.attachView(this);
    }

    public static Intent newIntent(Context context)
    {
        return new Intent(context, HomeActivity.class);
    }

    @Override
    public Context getHostContext()
    {
        return this;
    }


    /**
     * A page with no presenter yet makes getPresenter(index).loadData() throw
     * NullPointerException, which is swallowed here so a scroll does not crash on it.
     */
    private void refreshPage(int index)
    {
        try
        {
            getPresenter(index).loadData();
        } catch (NullPointerException ignored)
        {

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // This is called many times per swipe: the current page is reloaded unless it is page 0,
        // and after the first call the following page is reloaded too. Example with 3 pages:
        // swiping from page 0 to 1 first fires position 0, which only clears firstPage; later
        // calls at position 0 load page 1, and calls at position 1 load pages 1 and 2. Page 0 is
        // loaded from onPageSelected instead.
        if (position != 0) refreshPage(position);
        if (firstPage)
        {
            firstPage = false;
        } else if (position + 1 < getPageCount())
        {
            refreshPage(position + 1);
        }
    }

    private void checkSignature()
    {
        try
        {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : packageInfo.signatures)
            {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e)
        {

        }
    }

    /**
     * 显示退出弹窗,包含广告
     */
    private void showQuitDialog()
    {
        // Builds the exit bottom sheet at full width, pinned to the bottom and cancelable, and
        // shows it before its ad area is filled in.
        View exitDialog = getLayoutInflater().inflate(R.layout.quit_app_bottom_sheet_facebook, null);
        adsContainer = exitDialog.findViewById(R.id.layout_ads_container);
        quitAdImage = exitDialog.findViewById(R.id.adImg);
        final View moreFunButton = exitDialog.findViewById(R.id.moreFunButton);
        final View quitButton = exitDialog.findViewById(R.id.quitButton);
        // Read on every call, so a changed preference takes effect on the next back press.
        final boolean adsEnable = VSPref.getBoolean(this, "ads_show");
        // The result may be null, and the fallback branch below then shows the bundled image.
        adView = AdLoader.getInstance().getAdView(this.getApplicationContext(), 4);
        quitDialog = new Dialog(this, R.style.BottomSheetDialog);
        quitDialog.setContentView(exitDialog);
        quitDialog.setCancelable(true);
        quitDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        quitDialog.getWindow().setGravity(Gravity.BOTTOM);
        quitDialog.show();
        quitButton.setOnClickListener(new ExitDialogClickListener(this)
        );

        // With ads on and an ad view available, the ad replaces the static image and the extra
        // button goes to ProxyClickListener.
        if (adsEnable && adView != null)
        {
            adsContainer.removeAllViews();
            // A view can have only one parent, so the ad view is taken out of any earlier
            // container first; addView would throw IllegalStateException otherwise.
            if (adView.getParent() != null)
                ((ViewGroup) adView.getParent()).removeAllViews();
            adsContainer.addView(adView);
            adsContainer.setVisibility(View.VISIBLE);
            quitAdImage.setVisibility(View.GONE);
            moreFunButton.setOnClickListener(new ProxyClickListener(this));
        } else
        {
            // Otherwise the ad container is hidden and the bundled default image is loaded at high
            // priority.
            adsContainer.setVisibility(View.GONE);
            quitAdImage.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(R.drawable.default_quit_ad)
                    .centerCrop()
                    .priority(Priority.HIGH)//速度优先
                    .into(quitAdImage);
        }
        //打开评分
        if (!(adsEnable && adView != null))
        {
            // This condition is the exact negation of the one above, so moreFunButton gets exactly
            // one listener on each call.
            moreFunButton.setOnClickListener(new RateAppClickListener(this));
        }
    }

    @Override
    public void showUpgradeDialog(Context context)
    {
        // The dialog is built on this activity, while its text and the event use the passed
        // context.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.upgrade_title);
        String content = VSPref.getString(context, "upgrade_content");
        // TextUtils.isEmpty covers both null and an empty string, so a missing preference falls
        // back to the bundled upgrade text.
        builder.setMessage(TextUtils.isEmpty(content) ? context.getResources().getString(R.string.upgrade_content) : content);
        builder.setPositiveButton(R.string.upgrade_update, new UpgradeClickListener(this));
        builder.setNegativeButton(R.string.upgrade_later, new DismissDialogListener(this));
        builder.show();
        // Logs the event each time the dialog is shown.
        EventTracker.onEvent(context, "U_POPUP", null);
    }

    @Override
    public void showAccount(String accountImageUrl, String accountName)
    {
        // Does nothing until setupNavHeader has run.
        if (layoutAccount != null && layoutSignIn != null)
        {
            layoutAccount.setVisibility(View.VISIBLE);
            layoutSignIn.setVisibility(View.INVISIBLE);
            // A null URL or name leaves the previous image or text in place. The avatar loads at
            // top priority and shows the launcher icon as a placeholder.
            if (accountImageUrl != null)
                Glide
                        .with(this)
                        .load(accountImageUrl)
                        .centerCrop()
                        .priority(Priority.IMMEDIATE)//速度优先
                        .transform(new AvatarTransformation(HomeActivity.this))
                        .placeholder(R.mipmap.ic_launcher)//占位图片
                        .into(accountImage);

            if (accountName != null)
                accountUserName.setText(accountName);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Ids not handled here still close the drawer, and returning true marks the item as
        // selected.
        if (id == R.id.nav_my_wallpapter)
        {
            startActivity(new Intent(HomeActivity.this, DownloadActivity.class));
        } else if (id == R.id.nav_my_like)
        {
            startActivity(new Intent(HomeActivity.this, FavoriteActivity.class));
        } else if (id == R.id.nav_rate_me)
        {
            MarketUtils.openMarket(this, getPackageName());
        } else if (id == R.id.nav_know_more)
        {
            startActivity(AboutActivity.newIntent(this));
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void hideAccount()
    {
        if (layoutAccount != null && layoutSignIn != null)
        {
            // INVISIBLE keeps the account row's space in the layout while the sign-in row shows.
            layoutAccount.setVisibility(View.INVISIBLE);
            layoutSignIn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageSelected(int position)
    {
        //当选择到第一页的时候就执行刷新,后面的页面交给ViewPagetScroll里执行
        if (position == 0)
        {
            refreshPage(position);
        }
        // Logs an event for pages 0 and 2, and nothing for page 1.
        switch (position)
        {
            case 0:
                EventTracker.onEvent(this, "W0001", null);
                break;

            case 1:
                break;

            case 2:
                EventTracker.onEvent(this, "C00001", null);
                break;
        }
        // invalidateOptionsMenu makes the framework call onCreateOptionsMenu and
        // onPrepareOptionsMenu again, and both of them read this flag.
        layoutMenuShown = (position == 1);
        invalidateOptionsMenu();
    }

    @Override
    protected Fragment createFragment(int i)
    {
        // The index doubles as the fragment id and matches createPresenter: 0 is the weekly cards,
        // 1 the tab page and 2 the list.
        Fragment fragment;
        switch (i)
        {

            case 0:
                fragment = new WeeklyFragmentBuilder().setId(i).build();
                break;

            case 1:
                fragment = new HomeTabPage().setRefreshable(true).setId(i).build();
                break;

            case 2:
                fragment = new ListFragmentBuilder().setRefreshable(true).setId(i).build();
                break;

            default:
                // Any index outside 0 to 2 throws.
                throw new IndexOutOfBoundsException();
        }
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter(int i)
    {
        // Stays null for an index outside 0 to 2.
        BasePresenter result = null;
        int dimensionPixelSize = this.getResources().getDimensionPixelSize(R.dimen.home_image_space);
        switch (i)
        {
            case 0:
                // Weekly feed with 24 items per page, post-processed by WeeklyRefreshPostHandler.
                result = new WeeklyPresenterBuilder().setRefreshEnabled(true).setLoadMoreEnabled(true).setUrl("http://api.gallery.example/api/weekly/list/?pagesize=24").setItemClass(VSCommonItem.class).setPostHandler(new WeeklyRefreshPostHandler(this, this)).build();
                break;

            case 1:
                RecyclerView.ItemDecoration itemDecoration = ItemDecorations.create(this, dimensionPixelSize);
                // Page 1 is the only page decorated with ItemDecorations.create, and toggleLayout
                // replaces that decoration when the layout type flips.
                result = new ListPresenterBuilder().setRefreshEnabled(true).setSpanCount(2).setGridSpanCount(2).setLoadMoreEnabled(true).setUrl("http://api.gallery.example/api/hot/?pagesize=24").setItemClass(VSCommonItem.class).setPostHandler(new HotRefreshPostHandler(this, this)).setItemDecoration(itemDecoration).build();
                break;

            case 2:
                // The category grid uses a fixed SpaceItemDecoration, which toggleLayout does not
                // touch.
                result = new CategoryPresenterBuilder().setRefreshEnabled(true).setSpanCount(2).setGridSpanCount(2).setLoadMoreEnabled(true).setUrl("http://api.gallery.example/api/category/list/?pagesize=24").setItemClass(VSCommonItem.class).setPostHandler(new DefaultPostHandler(this)).setItemDecoration(new SpaceItemDecoration(dimensionPixelSize)).build();
                break;
        }
        return result;
    }

    public void showSignOutDialog(Context context)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The listener receives the chosen row index: sign out comes first and change account
        // second.
        builder.setItems(new String[]{getString(R.string.facebook_sign_out), getString(R.string.facebook_change_account)}, new LogoutDialogListener(this, context));
        builder.setNegativeButton(R.string.sign_in_next_time, new DismissDialogListener(this));
        builder.show();
    }

    @Override
    protected void setupContentView()
    {
        setContentView(R.layout.activity_home);
        checkSignature();
    }


    @Override
    protected void initPages()
    {
        setupTabs(R.array.home_tab_array, 1);
    }

    @Override
    public void onFirstJumpToHome()
    {
        // findViewById finds the stub only until it is inflated, because inflate replaces it in
        // the hierarchy. The guide therefore shows at most once per activity instance.
        ViewStub newGuide = findViewById(R.id.homeNewGuide);
        if (newGuide != null)
        {
            newGuide.inflate();
            TextView guideImage = findViewById(R.id.guideImage);
            guideImage.setGravity(Gravity.CENTER);
            guideImage.setBackgroundResource(R.drawable.background_guide_up);
            guideImage.setText(getString(R.string.home_new_guide));
            View guideFrame = findViewById(R.id.newGuideFrameLayout);
            // A tap hides the guide early; otherwise HideViewTask hides it after guideDelay, 4000
            // ms.
            if (guideFrame != null)
                guideFrame.setOnClickListener(
                        new HideViewClickListener(this, guideFrame));
            guideImage.postDelayed(new HideViewTask(this, guideFrame), guideDelay);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the helper after the base class has seen it.
        helper.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed()
    {
        // Back closes an open drawer first. Otherwise the ads_show preference decides between the
        // quit dialog and a press-twice exit.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START))
        {
            drawer.closeDrawer(GravityCompat.START);
        } else if (VSPref.getBoolean(getHostContext(), "ads_show"))
        {
            showQuitDialog();
        } else
        {
            // Example: a press at 10,000 ms with the last toast at 0 shows the toast and stores
            // 10,000. A second press at 11,500 is 1,500 ms later and finishes the activity, while
            // one at 12,500 would show the toast again.
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000)
            {
                Toast.makeText(this.getApplicationContext(), R.string.exit_toast, Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
                return;
            }
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.activity_home_menu, menu);
        // Returning false keeps the menu hidden, which happens on every page except page 1.
        return layoutMenuShown;
    }

    /**
     * Ad objects and the dialog are released before super.onDestroy, while the image views and the
     * helper are released after it.
     */
    @Override
    protected void onDestroy()
    {
        //广告清理
        if (adView != null)
        {
            adView = null;
        }
        if (adsContainer != null)
        {
            adsContainer.removeAllViews();
            adsContainer = null;
        }
        if (quitDialog != null)
        {
            quitDialog.dismiss();
        }
        //Facebook 广告清理
        FacebookThumbnail.recycleAll();
        AdLoader.getInstance().destroy();
        AdLoader.getInstance().clear();
        super.onDestroy();
        //清理账号信息
        if (accountImage != null)
        {
            accountImage.setImageBitmap(null);
            accountImage = null;
        }
        //清理广告
        if (quitAdImage != null)
        {
            quitAdImage.setImageBitmap(null);
            quitAdImage = null;
        }
        //释放helper
        if (helper != null)
        {
            helper.detachView();
            helper.onDestroy();
            helper = null;
        }
        // Empties Glide's memory cache after the image views have been cleared.
        Glide.get(this).clearMemory();
        System.gc();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == R.id.menu_change_layout)
        {
            // Stays false if page 1 has no presenter yet, so the tap is ignored.
            boolean idle = false;
            try
            {
                idle = ((RecyclerPresenter) getPresenter(1)).getState() == LoadState.Idle;
            } catch (NullPointerException ignored)
            {
            }
            // The layout flips only when page 1's loader reports Idle. A tap in any other state
            // does nothing, but still returns true.
            if (idle)
            {
                toggleLayout();
                invalidateOptionsMenu();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Paired with helper.onResume in onResume.
        if ((helper != null)) helper.onPause();
        AppEventsLogger.deactivateApp(this.getApplication());
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        if (menu != null)
        {
            // The stored layout type picks the icon for the layout item.
            int type = VSPref.getInt(this, "LAYOUT_TYPE");
            MenuItem item = menu.findItem(R.id.menu_change_layout);
            if (item != null)
            {
                // Type 1 shows the lattice icon, and 0 or any other value shows the list icon.
                if (type == 1)
                {
                    item.setIcon(R.drawable.ic_top_lattice);
                } else
                {
                    item.setIcon(R.drawable.ic_top_list);
                }
            }
        }
        // Returns the same flag as onCreateOptionsMenu, so the menu stays hidden away from page 1
        // even after an invalidation.
        return layoutMenuShown;
    }

    /**
     * Flips page 1's layout type, runs the post handler again over the items already loaded and
     * swaps the decoration, so the same data redraws in the new layout with no loadData call.
     */
    private void toggleLayout()
    {
        //切换布局类型
        if (VSPref.getInt(this, "LAYOUT_TYPE") == 0)
        {
            // 0 becomes 1, and any other stored value, including 1, becomes 0.
            VSPref.set(this, "LAYOUT_TYPE", 1);
        } else
        {
            VSPref.set(this, "LAYOUT_TYPE", 0);
        }
        //设置刷新数据
        int dimensionPixelSize =
                this.getResources().getDimensionPixelSize(R.dimen.home_image_space);
        // Created after the preference is written, so the new type is already stored when it is
        // built.
        RecyclerView.ItemDecoration decoration = ItemDecorations.create(this, dimensionPixelSize);
        // A NullPointerException from a missing presenter, fragment or list stops the rest
        // silently, but the preference has already been flipped.
        try
        {
            final RecyclerPresenter presenter = (RecyclerPresenter) getPresenter(1);
            RecyclerView recyclerView = ((RecyclerFragment) getFragment(1)).getRecyclerView();
            // Handles the already loaded items again with DefaultPostHandler after the flip.
            new DefaultPostHandler(this).onPostHandle(presenter.getLoader().getData());
            RecyclerView.ItemDecoration oldDecoration = presenter.getItemDecoration();
            // RecyclerView keeps every decoration added to it, so the old one is removed first;
            // skipping this would stack the spacing.
            if (oldDecoration != null) recyclerView.removeItemDecoration(oldDecoration);
            recyclerView.addItemDecoration(decoration);
            // Stored on the presenter so the next toggle can find it and remove it.
            presenter.setItemDecoration(decoration);
            // A full rebind makes every row redraw in the new layout.
            presenter.getAdapter().notifyDataSetChanged();
        } catch (NullPointerException ignored)
        {

        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // pendingLogin is only acted on while the helper exists; otherwise it stays set.
        if (helper != null)
        {
            helper.onResume();
            if (pendingLogin)
            {
                helper.startLogin();
                pendingLogin = false;
            }
        }
        AppEventsLogger.activateApp(this.getApplication());
    }


}
