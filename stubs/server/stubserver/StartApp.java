/*
 * The README's start command (`mvn -B test -Dtest=StartApp`), the host's part only: under
 * Robolectric, the app's host here, it starts the stub server, points the settings at it and
 * launches the launcher activity of the manifest twice (a first run, then a later run), following
 * each screen the app starts and printing what it shows. No assertions and no app logic.
 */
package stubserver;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredor.market.AppStorage;
import com.valredor.market.data.VSCommonItem;
import com.valredor.market.mvp.base.BasePresenter;
import com.valredor.market.mvp.base.DataPresenter;
import com.valredor.market.mvp.view.base.BaseViewPagerActivity;
import com.valredor.market.util.ServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        for (String setting : new String[]{"wallpaper.api", "wallpaper.collector", "wallpaper.ads"}) {
            System.setProperty(setting, server.baseUrl());
        }
        System.out.println("stub server at " + server.baseUrl());
        // The device's storage is mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        ServiceLocator.getService(AppStorage.class).initialize(app);
        // An installed app is signed; Robolectric's package has no signature of its own.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{new Signature("0a")};
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (String run : new String[]{"first run", "later run"}) {
            System.out.println("== " + run + ": launcher " + launch.getComponent().getClassName());
            Intent next = launch;
            while (next != null) {
                ActivityController<? extends Activity> screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
                // Three seconds on screen, real time for the network and the app's own clock.
                for (int i = 0; i < 100 && shadowOf(screen.get()).peekNextStartedActivity() == null; i++) {
                    Thread.sleep(30);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
                }
                print(screen.get());
                next = shadowOf(screen.get()).getNextStartedActivity();
                if (next == null) {
                    System.out.println("  (waits for the user)");
                }
                screen.pause().stop().destroy();
            }
        }
        server.stop();
    }

    private static void print(Activity screen) {
        System.out.println(screen.getClass().getSimpleName() + " shows:");
        for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            System.out.println("  fragment " + fragment.getClass().getSimpleName());
        }
        print(screen.getWindow().getDecorView());
        if (screen instanceof BaseViewPagerActivity) {
            BaseViewPagerActivity pages = (BaseViewPagerActivity) screen;
            BasePresenter<?> presenter = pages.getPresenter(pages.getCurrentPage());
            if (presenter instanceof DataPresenter && ((DataPresenter<?>) presenter).getLoader().getData() != null) {
                List<Object> items = ((DataPresenter<?>) presenter).getLoader().getData().items;
                System.out.println("  page " + pages.getCurrentPage() + ", its first items:");
                for (Object item : items.subList(0, Math.min(4, items.size()))) {
                    System.out.println("    " + ((VSCommonItem) item).title + " " + ((VSCommonItem) item).picture);
                }
            }
        }
    }

    private static void print(View view) {
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.getClass().getSimpleName();
        if (view.getVisibility() == View.GONE) {
            return;
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + name + ": \"" + ((TextView) view).getText() + "\"");
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            System.out.println("  " + name + ": picture " + describe(((ImageView) view).getDrawable()));
        } else if (view instanceof RecyclerView) {
            System.out.println("  " + name + ": list of " + ((RecyclerView) view).getAdapter().getItemCount() + " items");
        } else if (view instanceof NavigationView) {
            System.out.println("  " + name + " (drawer) header:");
            print(((NavigationView) view).getHeaderView(0));
            for (int i = 0; i < ((NavigationView) view).getMenu().size(); i++) {
                System.out.println("  menu: \"" + ((NavigationView) view).getMenu().getItem(i).getTitle() + "\"");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static String describe(Drawable drawable) {
        int resource = shadowOf(drawable).getCreatedFromResId();
        if (resource > 0) {
            return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(resource);
        }
        if (drawable instanceof BitmapDrawable) {
            return "bitmap " + drawable.getIntrinsicWidth() + "x" + drawable.getIntrinsicHeight();
        }
        return drawable.getClass().getSimpleName();
    }
}
