/*
 * Robolectric tests of the singleton AdLoader against a local stub server. Each test resets the
 * loader and the event tracker's pending report, drives loads, waits on the main looper with
 * idleUntil, and then checks the loader's maps, the views it hands out and the events counted in
 * the tracker's report. The loader is shared, so the destroy and clear in setUp keep one test's
 * ads and loading states out of the next.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.tracker.core.EventTracker;
import com.wallpaper.os.insta.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import ads.adapter.SimpleAdView;
import app.ads.contract.AdPlacement;
import app.telemetry.ReportData;
import stubserver.StubServer;

// A plain Application: the app's own start would load the placements before each test.
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AdLoader loader = AdLoader.getInstance();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The wallpaper.ads property gets the stub server's base URL, and the click check later
        // expects the opened link to start with that URL.
        server = StubServer.start();
        System.setProperty("wallpaper.ads", server.baseUrl());
        loader.destroy();
        loader.clear();
        // Events stay pending in the tracker's report while it has no send policy.
        tracker("selector").set(null, null);
        tracker("report").set(null, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Polls at most 300 times with 10 ms sleeps, about three seconds, idling the main looper
        // each turn so posted callbacks run; the final assert fails the test on a timeout.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static Field tracker(String name) throws Exception {
        // Reads the tracker's private static fields by reflection; get(null) and set(null, ...)
        // work only because those fields are static.
        Field field = EventTracker.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    static long reported(String name) {
        try {
            ReportData report = (ReportData) tracker("report").get(null);
            // Counts the pending events whose first element is the given name. No report yet
            // counts as 0, and a reflection failure becomes an AssertionError.
            return report == null ? 0 : report.events.stream().filter(event -> event[0].equals(name)).count();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void initializeLoadsThePlacementsAndGivesTheirViewsInTurn() throws Exception {
        loader.initialize(app);
        idleUntil(() -> loader.loadedAds.size() == 4);
        assertEquals(4, reported("SDK_AD_LOAD"));
        assertEquals(4, reported("SDK_AD_SUCCESS"));

        // Placements 1 to 4 have the styles native, weekly, detail and image.
        int[] titles = {R.id.ad_title, R.id.appName, R.id.adTitle};
        View[] views = new View[4];
        for (int placement = 1; placement <= 4; placement++) {
            views[placement - 1] = loader.getAdView(app, placement);
            // Each view carries its NativeAd under tag_info, so its title text can be checked
            // against the ad's own title.
            NativeAd ad = (NativeAd) views[placement - 1].getTag(R.id.tag_info);
            // Placement 4 is an image with no title view, so it only gets the click check.
            if (placement < 4) {
                assertEquals(ad.getAdTitle(), ((TextView) views[placement - 1].findViewById(titles[placement - 1])).getText().toString());
            }
            assertTrue(views[placement - 1].hasOnClickListeners());
        }
        assertTrue(views[3] instanceof ImageView);
        views[3].performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString().startsWith(server.baseUrl() + "/pics/"));

        // Each placement had one ad: the view it gave asked for a fresh load.
        idleUntil(() -> reported("SDK_AD_SUCCESS") == 8);
        View next = loader.getAdView(app, 1);
        // Placement 1's next view carries a different ad, and the old view has lost its click
        // listener.
        assertNotSame(views[0].getTag(R.id.tag_info), next.getTag(R.id.tag_info));
        assertFalse(views[0].hasOnClickListeners());
        assertTrue(next.hasOnClickListeners());
    }

    @Test
    public void failureFallsBackThroughTheQueueThenGivesNoView() throws Exception {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        loader.placements = AdConfig.createPlacements();
        AdPlacement second = new AdPlacement();
        second.platform = 8;
        second.placementId = "second";
        loader.placements.get(1).add(second);

        loader.loadAd(app, 1);
        // loadingStates for placement 1 turns FALSE only after both entries in the list that
        // get(1) returns have failed with no network.
        idleUntil(() -> Boolean.FALSE.equals(loader.loadingStates.get(1)));
        // Two loads and two fails show that both entries in the list were tried.
        assertEquals(2, reported("SDK_AD_LOAD"));
        assertEquals(2, reported("SDK_AD_FAIL"));
        assertNull(loader.getAdView(app, 1));
    }

    @Test
    public void overlappingLoadsAreSkippedAndDestroyReleasesTheViews() throws Exception {
        loader.placements = AdConfig.createPlacements();
        loader.placements.get(1).get(0).style = 7;
        loader.loadAd(app, 1);
        loader.loadAd(app, 1);
        idleUntil(() -> loader.loadedAds.size() == 1);
        // The second loadAd came while the first was still loading, so only one load was counted.
        assertEquals(1, reported("SDK_AD_LOAD"));

        View shown = loader.getAdView(app, 1);
        assertTrue(shown instanceof SimpleAdView);
        loader.destroy();
        loader.clear();
        assertFalse(shown.hasOnClickListeners());
        assertNull(loader.getAdView(app, 1));
        assertTrue(loader.loadingStates.isEmpty());
    }

    @Test
    public void aViewAskedForAfterDestroyLoadsItsPlacementAgain() throws Exception {
        loader.placements = AdConfig.createPlacements();
        loader.loadAd(app, 2);
        idleUntil(() -> loader.loadedAds.size() == 1);
        loader.destroy();
        loader.clear();
        // The view asked for after destroy is null, but asking for it starts a new load, which the
        // next wait sees finish.
        assertNull(loader.getAdView(app, 2));
        idleUntil(() -> loader.loadedAds.size() == 1);
        assertNotNull(loader.getAdView(app, 2));
    }
}
