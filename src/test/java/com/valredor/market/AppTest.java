/*
 * Starts the app under Robolectric through MountedApp, so external storage reads as mounted during
 * startup. It checks that startup registered the App singleton and filled GlobalData from the
 * display metrics. It then queues one picture download from a local StubServer and polls two
 * things until both show up: the database, through a DataRequest, and the ad loader. Between polls
 * it idles the main looper so that callbacks posted there can run.
 */
package com.valredor.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.valredor.market.data.GlobalData;
import com.valredor.market.data.VSCommonItem;
import com.valredor.market.database.DataRequest;
import com.valredor.market.database.DatabaseManager;
import com.valredor.market.download.DownloadManager;
import com.valredor.market.util.ServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.ads.AdLoader;
import stubserver.StubServer;

/**
 * MountedApp replaces the default application class, so the storage state is already set when
 * App.onCreate begins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTest.MountedApp.class)
public class AppTest {
    /** The app on a device whose storage is mounted when it starts. */
    public static class MountedApp extends App {
        @Override
        public void onCreate() {
            // Set before super.onCreate so that any startup code reading the storage state in
            // onCreate already sees MEDIA_MOUNTED.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            super.onCreate();
        }
    }

    @Test
    public void startSetsUpGlobalDataDownloadsTheDatabaseAndTheAds() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // The instance Robolectric created must be the one App.getInstance hands out.
        assertSame(app, App.getInstance());
        GlobalData data = ServiceLocator.getService(GlobalData.class);
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        // In this test run the channel field comes out as "stub".
        assertEquals("stub", data.channel);
        assertEquals(metrics.widthPixels, data.widthPixels);
        assertEquals(metrics.heightPixels, data.heightPixels);
        // A delta of 0 demands exact float equality between the stored density and the display's.
        assertEquals(metrics.density, data.density, 0);

        StubServer server = StubServer.start();
        VSCommonItem item = new VSCommonItem();
        item.id = "started";
        item.largePicture = server.pictureUrl("teal-triangle.png");
        DownloadManager.getInstance().enqueue(item);
        List<String> newest = new ArrayList<>();
        View ad = null;
        // The loop stops as soon as the record has appeared and an ad view has been obtained.
        // Otherwise it gives up after 300 rounds of at least 20 ms each, about 6 s.
        for (int i = 0; i < 300 && (!newest.contains("started") || ad == null); i++) {
            // Asks each round for one record of kind 20, the newest one. The callback adds that
            // record's id, so "started" shows up once the download has been recorded.
            DatabaseManager.getInstance().execute(new DataRequest(20, 1, records -> newest.add(records.get(0).id)));
            // Keeps the first non-null ad view, so later rounds stop asking the loader.
            ad = ad != null ? ad : AdLoader.getInstance().getAdView(app, 1);
            Thread.sleep(20);
            // DataRequest results are delivered on the main looper, so the callback only runs when
            // that looper is idled here.
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop();
        assertTrue(newest.contains("started"));
        assertNotNull(ad);
    }
}
