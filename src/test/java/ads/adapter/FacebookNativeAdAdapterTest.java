/*
 * Robolectric tests of the native ad adapter. Each test builds an adapter from an AdConfig with a
 * given ad count and cache time, counts onReady calls in the ready field, and idles the main
 * looper so that the loader's callbacks run before the asserts.
 */
package ads.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.facebook.ads.NativeAdsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedList;
import java.util.Queue;

import ads.contract.AdConfig;
import ads.contract.AdListener;
import ads.contract.AdProvider;

@RunWith(RobolectricTestRunner.class)
public class FacebookNativeAdAdapterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counts onReady calls across a test's adapters; JUnit makes a new test instance for each
     * test, so it starts at 0.
     */
    private int ready;

    private FacebookNativeAdAdapter adapter(int adCount, int cacheSeconds) {
        AdConfig config = new AdConfig();
        config.adKey = "key";
        config.adType = 2;
        config.adCount = adCount;
        config.cacheSeconds = cacheSeconds;
        FacebookNativeAdAdapter adapter = new FacebookNativeAdAdapter(config);
        adapter.setListener(new AdListener() {
            @Override
            public void onReady(AdProvider provider) {
                ready++;
            }

            @Override
            public void onQueued(AdProvider provider, String reason, Queue<AdProvider> queue) {
            }
        });
        return adapter;
    }

    @Test
    public void adCountIsAskedForAndCapsTheQueueAndExpiredAdsAreDropped() {
        FacebookNativeAdAdapter asked = adapter(3, 60);
        asked.load(app, new LinkedList<>());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, asked.viewQueue.size());

        FacebookNativeAdAdapter adapter = adapter(3, 60);
        // A loader with five ads.
        adapter.adLoader = new NativeAdsManager(app, "key", 5);
        // The loader is set directly here instead of through load, so its listener has to be wired
        // by hand.
        adapter.adLoader.setListener(new FacebookLoadListener(adapter, app, new LinkedList<>()));
        adapter.adLoader.loadAds();
        shadowOf(Looper.getMainLooper()).idle();
        // Five ads came in, but the queue holds only adCount, which is 3.
        assertEquals(3, adapter.viewQueue.size());

        assertNotNull(adapter.getNextView());
        assertEquals(2, adapter.viewQueue.size());
        // Moving the load time back 61 s passes the 60 s cache time; the next call still returns a
        // view, and after it no ads remain.
        adapter.lastLoadTime -= 61_000;
        assertNotNull(adapter.getNextView());
        assertFalse(adapter.hasAds());
    }

    @Test
    public void overlappingLoadIsSkippedAndDestroyDropsALateAnswer() {
        FacebookNativeAdAdapter adapter = adapter(0, 0);
        adapter.load(app, new LinkedList<>());
        NativeAdsManager first = adapter.adLoader;
        // A second load while the first is still pending keeps the same loader.
        adapter.load(app, new LinkedList<>());
        assertSame(first, adapter.adLoader);

        // Destroying before the looper runs drops the pending answer, so there is no onReady call
        // and no view.
        adapter.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ready);
        assertNull(adapter.getNextView());
    }
}
