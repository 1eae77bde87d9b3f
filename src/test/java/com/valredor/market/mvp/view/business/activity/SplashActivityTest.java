/*
 * Drives SplashActivity and SplashConfigLoader under Robolectric, with a StubServer as the config
 * API whose base URL goes through the wallpaper.api system property. Tests set VSPref values and,
 * for later runs, a download record pointing at a local picture, then build the activity and
 * advance the main looper. idleFor moves the simulated clock for timed steps, while idleUntil
 * waits in real time for work done on other threads. Opened screens are read from the shadow's
 * next started intent.
 */
package com.valredor.market.mvp.view.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredor.market.AppStorage;
import com.valredor.market.LoadCallback;
import com.valredor.market.data.GlobalData;
import com.valredor.market.database.DatabaseHelper;
import com.valredor.market.database.entity.DownloadRecord;
import com.valredor.market.preference.VSPref;
import com.valredor.market.util.ServiceLocator;
import com.wallpaper.os.insta.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private StubServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Set before any activity is built so config requests reach the stub server. External
        // storage is marked mounted before AppStorage is initialised with the context.
        System.setProperty("wallpaper.api", server.baseUrl());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ServiceLocator.getService(AppStorage.class).initialize(context);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Up to 250 rounds of a 20 ms real sleep plus a looper drain, about five seconds. A timeout
     * does not fail here, so callers assert afterwards.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Moves the looper's simulated clock forward by millis and runs every task due by then, with
     * no real waiting.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A later run with the poster of the key downloaded as a picture of the stub data. */
    private void laterRun(String show, String posterKey) {
        // GUIDE_SHOWN marks the guide as seen and show picks the splash. The poster key holds the
        // id poster-<key>, and the record with that id points at a local file, so the poster
        // counts as downloaded without the network.
        VSPref.set(context, "GUIDE_SHOWN", true);
        VSPref.set(context, show, true);
        VSPref.set(context, posterKey, "poster-" + posterKey);
        DownloadRecord record = new DownloadRecord();
        record.id = "poster-" + posterKey;
        record.type = DatabaseHelper.TYPE_DOWNLOAD;
        record.filePath = new File("stubs/data/pics/red-circle.png").getAbsolutePath();
        DatabaseHelper.getInstance().addRecord(record);
    }

    /**
     * True only when the next started intent's component class is screen. getNextStartedActivity
     * removes that intent from the shadow's queue, so each started intent is seen once.
     */
    private static boolean opened(SplashActivity activity, Class<?> screen) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null && screen.getName().equals(next.getComponent().getClassName());
    }

    @Test
    public void firstRunGuideStaysOnItsLastPageAndOpensHomeOrTheAgreement() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof GuideFragment);
        assertTrue(VSPref.getBoolean(context, "FIRST_JUMP_TO_HOME_ACTIVITY"));
        // Four simulated seconds pass and the guide pager is still at index 0.
        idleFor(4000);
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        activity.findViewById(R.id.spText).performClick();
        // The agreement intent is passed to ProtocolActivity, whose container's first child must
        // show R.string.protocol_text.
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        ViewGroup shown = Robolectric.buildActivity(ProtocolActivity.class, agreement).setup().get().findViewById(R.id.container);
        assertEquals(context.getString(R.string.protocol_text), ((TextView) shown.getChildAt(0)).getText().toString());
        activity.findViewById(R.id.startButton).performClick();
        assertTrue(opened(activity, HomeActivity.class) && activity.isFinishing());
    }

    @Test
    public void defaultSplashShowsLogoAndPosterAndOpensHomeTwoSecondsAfterResume() {
        laterRun("splash_default_show", "splash_default_poster");
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity activity = controller.get();
        // getCreatedFromResId names the resource a drawable came from. The logo is open_logo,
        // while the background is a BitmapDrawable decoded from the recorded file.
        assertEquals(R.drawable.open_logo, shadowOf(((ImageView) activity.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());
        assertTrue(((ImageView) activity.findViewById(R.id.background_image)).getDrawable() instanceof BitmapDrawable);
        // 1.5 s pass before pause and 3 s while paused without finishing. After resume, 1.9 s
        // still leaves it open and the next 0.1 s completes 2 s, so the delay counts from resume
        // and not from creation.
        idleFor(1500);
        controller.pause();
        idleFor(3000);
        assertFalse(activity.isFinishing());
        controller.resume();
        idleFor(1900);
        assertFalse(activity.isFinishing());
        idleFor(100);
        assertTrue(opened(activity, HomeActivity.class) && activity.isFinishing());
    }

    @Test
    public void adSplashCountsDownToHomeAndItsButtonsOpenTheLinkOrHome() {
        laterRun("splash_ad_show", "splash_ad_poster");
        VSPref.set(context, "splash_ad_url", "https://example.com/get");
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView countDown = activity.findViewById(R.id.countDownText);
        // getIt starts a view of the URL saved in splash_ad_url. Consuming that intent here leaves
        // the Home intent for opened below.
        activity.findViewById(R.id.getIt).performClick();
        assertEquals("https://example.com/get", shadowOf(activity).getNextStartedActivity().getDataString());
        // Each simulated second lowers the countdown text by one, 2, 1, 0, and after 0 Home has
        // been started.
        for (String shown : new String[]{"2", "1", "0"}) {
            idleFor(1000);
            assertEquals(shown, countDown.getText().toString());
        }
        assertTrue(opened(activity, HomeActivity.class));

        // Preferences and record are set again for a second activity in the same test, whose skip
        // button goes straight to Home and finishes it.
        laterRun("splash_ad_show", "splash_ad_poster");
        SplashActivity skipped = Robolectric.buildActivity(SplashActivity.class).setup().get();
        skipped.findViewById(R.id.skip).performClick();
        assertTrue(opened(skipped, HomeActivity.class) && skipped.isFinishing());
    }

    @Test
    public void eachLaunchSavesTheRemoteConfigAndDownloadsThePosterForTheScreen() throws Exception {
        GlobalData screen = ServiceLocator.getService(GlobalData.class);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Setup starts the config request. splash_default_show turning true shows the response has
        // been saved.
        idleUntil(() -> VSPref.getBoolean(context, "splash_default_show"));
        assertTrue(VSPref.getBoolean(context, "ads_show"));
        assertEquals(3, VSPref.getInt(context, "upgrade_dialog_day"));
        assertEquals("https://example.com/wallpapers", VSPref.getString(context, "splash_ad_url"));
        assertNull(VSPref.getString(context, "feedback_url"));
        String poster = VSPref.getString(context, "splash_default_poster");
        // The saved poster is the server's picture URL with GlobalData's screen width and height
        // appended as w and h.
        assertEquals(server.pictureUrl("teal-triangle.png") + "?w=" + screen.widthPixels + "&h=" + screen.heightPixels, poster);
        // Waits for a record keyed by that URL, whose file path must then name an existing file.
        idleUntil(() -> DatabaseHelper.getInstance().hasRecord(20, poster));
        assertTrue(new File(DatabaseHelper.getInstance().getRecord(poster).getFilePath()).isFile());
    }

    @Test
    public void configRulesForWrongTypesEmptyStringsAndMissingLevels() {
        VSPref.set(context, "splash_ad_url", "kept");
        SplashConfigLoader loader = new SplashConfigLoader(context);
        // A string where an int belongs saves 0. A true boolean is stored, and an empty string
        // leaves the earlier value, kept.
        loader.onLoadSucceed("{\"data\":{\"data\":{\"rating_day\":\"soon\",\"rating_show\":true,\"splash_ad_url\":\"\"}}}");
        assertEquals(0, VSPref.getInt(context, "rating_day"));
        assertTrue(VSPref.getBoolean(context, "rating_show"));
        assertEquals("kept", VSPref.getString(context, "splash_ad_url"));
        // A key only one data level deep is ignored, so upgrade_show stays false.
        loader.onLoadSucceed("{\"data\":{\"upgrade_show\":true}}");
        assertFalse(VSPref.getBoolean(context, "upgrade_show"));
    }

    @Test
    public void onlyTheAdPosterIsQueuedAndNotAgainOnceRecorded() throws Exception {
        String config = "{\"data\":{\"data\":{\"splash_ad_show\":true,\"splash_default_show\":true,\"splash_ad_poster\":\""
                + server.pictureUrl("red-circle.png") + "\",\"splash_default_poster\":\"" + server.pictureUrl("green-square.png") + "\"}}}";
        SplashConfigLoader loader = new SplashConfigLoader(context);
        // Both posters are enabled, but only the ad poster gets a record.
        loader.onLoadSucceed(config);
        String poster = VSPref.getString(context, "splash_ad_poster");
        idleUntil(() -> DatabaseHelper.getInstance().hasRecord(20, poster));
        long downloaded = DatabaseHelper.getInstance().getRecord(poster).time;
        // The same config loads again and 500 ms of real time pass. The record's time stays the
        // same, so a recorded poster is not downloaded twice.
        loader.onLoadSucceed(config);
        Thread.sleep(500);
        assertEquals(downloaded, DatabaseHelper.getInstance().getRecord(poster).time);
        assertFalse(DatabaseHelper.getInstance().hasRecord(20, VSPref.getString(context, "splash_default_poster")));
    }

    @Test
    public void aFailedLoadIsToldOnTheMainThread() throws Exception {
        // With the server stopped, the request fails with a connection error.
        server.stop();
        String[] failure = new String[1];
        SplashActivity.loadConfig(new LoadCallback() {
            @Override
            public void onLoadSucceed(String json) {
                failure[0] = json;
            }

            @Override
            public void onLoadFailure(String error) {
                // The error is kept only when delivered on the main looper's thread. Otherwise a
                // marker is kept, and it fails the contains check.
                failure[0] = Looper.myLooper() == Looper.getMainLooper() ? error : "off the main thread";
            }
        });
        idleUntil(() -> failure[0] != null);
        // The received text is the assertion message, so a failure shows what arrived.
        assertTrue(failure[0], failure[0].contains("ConnectException"));
    }

    @Test
    public void adSplashWithoutItsPosterFallsBackToTheDefaultSplashWithTheBundledPicture() {
        VSPref.set(context, "GUIDE_SHOWN", true);
        VSPref.set(context, "splash_ad_show", true);
        // The poster id has no record, so the default splash shows with the bundled wel1 picture
        // instead of the ad splash.
        VSPref.set(context, "splash_ad_poster", "never-downloaded");
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof DefaultSplashFragment);
        assertEquals(R.drawable.wel1, shadowOf(((ImageView) activity.findViewById(R.id.background_image)).getDrawable()).getCreatedFromResId());
    }
}
