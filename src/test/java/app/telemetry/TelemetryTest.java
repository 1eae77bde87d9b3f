/*
 * Robolectric tests of the telemetry path. Events are packed into a report, sent by LogUploader to
 * a local stub collector, cached to files when sending fails and replayed later. The collector's
 * reply decides whether a send is accepted or rejected, and it also updates the stored online
 * config that LoaderSelector reads to choose a send policy. Each test starts a fresh stub server
 * and points the wallpaper.collector property at it.
 */
package app.telemetry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.analytics.core.BatchPolicy;
import com.analytics.core.DailyPolicy;
import com.analytics.core.DebugPolicy;
import com.analytics.core.IntervalPolicy;
import com.analytics.core.LatencyPolicy;
import com.analytics.core.OverridePolicy;
import com.analytics.core.SendPolicy;
import com.valredor.market.Bootstrap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;
import util.thread.EventReporter;

@RunWith(RobolectricTestRunner.class)
public class TelemetryTest {
    private StubServer server;
    private final Context context = RuntimeEnvironment.getApplication();
    private final AtomicInteger finished = new AtomicInteger();
    private final File cache = new File(context.getFilesDir(), "telemetry");

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        System.setProperty("wallpaper.collector", server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String received() throws Exception {
        // Fetches what the stub server serves at /collect as UTF-8 text; the tests search it for
        // the events that were sent.
        return new String(StreamUtils.readBytes(new URL(server.baseUrl() + "/collect").openStream()), "UTF-8");
    }

    private static Map<String, String> config(String... pairs) {
        Map<String, String> config = new HashMap<>();
        // Takes its arguments as key, value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < pairs.length; i += 2) {
            config.put(pairs[i], pairs[i + 1]);
        }
        return config;
    }

    private LogUploader uploader(String event) {
        LogUploader uploader = new LogUploader(context, finished::incrementAndGet);
        ReportData report = new ReportData();
        report.add(event, "v");
        uploader.setReport(report);
        return uploader;
    }

    @Test
    public void eventReachesTheCollectorAndItsConfigIsKept() throws Exception {
        ResponseStore.getInstance(context).update(config("policy", "0"));
        Bootstrap.initialize(context);
        EventReporter.report(context, "SDK_AD_SUCCESS", "x1");
        boolean heard = false;
        // Waits up to 200 × 25 ms, five seconds, for the "send finished" log under the telemetry
        // tag, since report returns before the send is done.
        for (int i = 0; i < 200 && !heard; i++) {
            Thread.sleep(25);
            heard = ShadowLog.getLogsForTag("telemetry").stream().anyMatch(log -> log.msg.equals("send finished"));
        }
        assertTrue(heard);
        assertTrue(received().contains("SDK_AD_SUCCESS=x1"));
        // The stored policy started at 0; after the send it reads 6 with 60000, and the raw "6"
        // sits in the telemetry_config preferences, so the config in the collector's reply was
        // kept.
        assertArrayEquals(new int[]{6, 60000}, new OnlineConfig(ResponseStore.getInstance(context)).getPolicy(-1, -1));
        assertEquals("6", context.getSharedPreferences("telemetry_config", 0).getString("policy", null));
    }

    @Test
    public void unsentEnvelopeIsCachedThenReplayedAndRejectedIsNot() throws Exception {
        server.stop();
        uploader("W0001").flush();
        // With the collector down, flushing writes the envelope to one cache file and still fires
        // the finish callback once.
        assertEquals(1, cache.list().length);
        assertEquals(1, finished.get());

        server = StubServer.start();
        System.setProperty("wallpaper.collector", server.baseUrl());
        // A new uploader with no report flushes only the cache, which replays the cached envelope
        // and deletes its file.
        new LogUploader(context, finished::incrementAndGet).flush();
        assertEquals(0, cache.list().length);
        assertTrue(received().contains("W0001=v"));

        server.http().removeContext("/collect");
        // The replaced handler answers status=0, eight bytes long, which the uploader takes as a
        // rejection.
        server.http().createContext("/collect", exchange -> {
            exchange.sendResponseHeaders(200, 8);
            exchange.getResponseBody().write("status=0".getBytes());
            exchange.close();
        });
        uploader("C00001").flush();
        assertEquals(0, cache.list().length);
    }

    @Test
    public void selectorPicksByItsRulesAndKeepsAValidPolicy() {
        ResponseStore store = ResponseStore.getInstance(context);
        SdkSettings settings = new SdkSettings(context);
        LoaderSelector selector = new LoaderSelector(settings);
        SendPolicy batch = selector.getLoader(true);
        assertTrue(batch instanceof BatchPolicy);
        // With no config the choice is a batch policy, and asking again returns the same instance.
        assertSame(batch, selector.getLoader(true));

        store.update(config("policy", "4"));
        // Once policy 4 is stored and updateRange reads the online config, the choice is a daily
        // policy.
        selector.updateRange(settings.onlineConfig);
        assertTrue(selector.getLoader(true) instanceof DailyPolicy);
        store.update(config("ab_policy", "6", "debug_send", "1"));
        // ab_policy 6 gives an interval policy; with the static Logger.DEBUG switched on,
        // debug_send gives a debug policy instead.
        assertTrue(selector.getLoader(true) instanceof IntervalPolicy);
        Logger.DEBUG = true;
        try {
            assertTrue(selector.getLoader(true) instanceof DebugPolicy);
        } finally {
            // Logger.DEBUG is static, so it is reset here even when the assert fails, which keeps
            // it off for other tests.
            Logger.DEBUG = false;
        }
        store.update(config("latency", "60000"));
        // With latency set, passing false still gives the daily policy, while passing true gives a
        // latency policy that is then reused.
        assertTrue(selector.getLoader(false) instanceof DailyPolicy);
        SendPolicy latency = selector.getLoader(true);
        assertTrue(latency instanceof LatencyPolicy);
        assertSame(latency, selector.getLoader(true));
        store.update(config("override_until", String.valueOf(System.currentTimeMillis() + 60000)));
        assertTrue(selector.getLoader(true) instanceof OverridePolicy);
    }

    @Test
    public void replyStatusMapsToAcceptedOrRejected() {
        LogUploader uploader = new LogUploader(context, finished::incrementAndGet);
        // A reply of status=1 returns 2 and applies its config line, which sets the interval to
        // 5000.
        assertEquals(2, uploader.sendPayload("status=1\nconfig.interval=5000".getBytes()));
        assertEquals(5000, new SdkSettings(context).onlineConfig.getInterval(0));
        assertEquals(3, uploader.sendPayload("status=0\nconfig.interval=1".getBytes()));
        // A reply of status=0 and an unreadable reply both return 3, and neither changes the
        // stored interval.
        assertEquals(3, uploader.sendPayload("not a reply".getBytes()));
        assertEquals(5000, new SdkSettings(context).onlineConfig.getInterval(0));
    }

    @Test
    public void fileSendCallbackKeepsOnlyUnsentFiles() throws Exception {
        LogUploader uploader = new LogUploader(context, finished::incrementAndGet);
        FileSendCallback callback = new FileSendCallback(uploader);
        File junk = File.createTempFile("junk", ".env");
        Files.write(junk.toPath(), "junk".getBytes());
        assertTrue(callback.process(junk));
        // A file that does not exist gives false, and so does a real file while the collector is
        // down, unless keepFiles is set.
        assertFalse(callback.process(new File(junk.getPath() + ".missing")));
        server.stop();
        assertFalse(callback.process(junk));
        uploader.setKeepFiles(true);
        assertTrue(callback.process(junk));
    }

    @Test
    public void encryptedEnvelopeIsReadByTheCollector() throws Exception {
        LogUploader uploader = uploader("U_POPUP");
        uploader.setEncrypted(true);
        uploader.flush();
        assertTrue(received().contains("U_POPUP=v"));
        assertEquals(0, cache.list().length);
    }
}
