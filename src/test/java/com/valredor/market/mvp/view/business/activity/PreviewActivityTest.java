/*
 * Runs PreviewActivity under Robolectric, opened through newIntent for an item whose picture a
 * StubServer serves; the server is started before each test and stopped after it. The open helper
 * waits until the loading spinner is gone. The tests then check the three-page pager, its
 * indicator and the pager's background, survival across recreate, loading from a download record,
 * the failure toast, and the exception when the activity is started without an item.
 */
package com.valredor.market.mvp.view.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.valredor.market.data.VSCommonItem;
import com.valredor.market.database.DatabaseHelper;
import com.valredor.market.database.entity.DownloadRecord;
import com.wallpaper.os.insta.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The item's id and the server picture name are both set from picture, so a download record
     * whose id is that name matches the opened item. The loop runs at most 250 rounds of 20 ms,
     * about five seconds. Each sleep gives the load real time, and idle() runs whatever was posted
     * to the main looper. The assertion after the loop fails the test if the spinner is still
     * visible.
     */
    private PreviewActivity open(String picture) throws InterruptedException {
        VSCommonItem item = new VSCommonItem();
        item.id = picture;
        item.picture = server.pictureUrl(picture);
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class,
                PreviewActivity.newIntent(RuntimeEnvironment.getApplication(), item)).setup().get();
        View progress = activity.findViewById(R.id.loadingProgressBar);
        for (int i = 0; i < 250 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, progress.getVisibility());
        return activity;
    }

    @Test
    public void previewShowsThreePagesAndThePictureBehindThem() throws Exception {
        PreviewActivity activity = open("blue-triangle.png");
        ViewPager pager = activity.findViewById(R.id.moveBgViewPager);
        // Three pages with index 1 current is the middle page, so indicator child 1 is selected
        // and child 0 is not.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        ViewGroup indicator = activity.findViewById(R.id.pageIndicator);
        assertEquals(3, indicator.getChildCount());
        assertTrue(indicator.getChildAt(1).isSelected());
        assertFalse(indicator.getChildAt(0).isSelected());
        // Reads the pager's private field background by reflection; non-null means a picture was
        // handed to the pager.
        assertNotNull(ReflectionHelpers.getField(pager, "background"));

        // recreate() destroys and rebuilds the activity from the same intent, and the adapter must
        // still report three pages.
        activity = Robolectric.buildActivity(PreviewActivity.class, activity.getIntent()).setup().recreate().get();
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.moveBgViewPager)).getAdapter().getCount());
    }

    @Test
    public void downloadedPictureLoadsFromItsFileAFailingOneToastsNoItemThrows() throws Exception {
        DownloadRecord record = new DownloadRecord();
        record.id = "gone.png";
        record.type = DatabaseHelper.TYPE_DOWNLOAD;
        // The path is resolved against the test run's working directory. The record id equals the
        // name passed to open, which links the opened item to this local file.
        record.filePath = new File("stubs/data/pics/red-circle.png").getAbsolutePath();
        DatabaseHelper.getInstance().addRecord(record);
        open("gone.png");
        // No toast means the recorded file loaded; this is checked before none.png opens, whose
        // failure toast would otherwise be the latest.
        assertNull(ShadowToast.getLatestToast());
        // none.png has no record, so the R.string.fail toast is expected, and open still requires
        // the spinner to end hidden.
        open("none.png");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.fail), ShadowToast.getTextOfLatestToast());
        // Built without newIntent's extras, setup throws NullPointerException.
        assertThrows(NullPointerException.class, () -> Robolectric.buildActivity(PreviewActivity.class).setup());
    }
}
