/*
 * Runs the DownloadManager singleton against a local StubServer and checks the stored file, the
 * database record and the states its observers receive. The server's /slow route sends half its
 * body and then parks on slowGate, so a test can hold a download in flight while it cancels it or
 * queues another one. setUp marks storage as mounted and initialises AppStorage before it calls
 * init on the manager and on the DatabaseManager. Observers are kept in a list so that they stay
 * reachable while the manager holds them.
 */
package com.valredor.market.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.valredor.market.AppStorage;
import com.valredor.market.data.VSCommonItem;
import com.valredor.market.database.DataRequest;
import com.valredor.market.database.DatabaseHelper;
import com.valredor.market.database.DatabaseManager;
import com.valredor.market.database.entity.DownloadRecord;
import com.valredor.market.download.task.DownloadTask;
import com.valredor.market.download.task.DownloadTask.State;
import com.valredor.market.util.ServiceLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private StubServer server;
    /**
     * Starts with no permits, so a /slow response stalls after its first half until the test
     * releases a permit or 5 s pass.
     */
    private final Semaphore slowGate = new Semaphore(0);
    private final DownloadManager manager = DownloadManager.getInstance();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Sends half the bytes, then waits for the test to let the rest through.
        server.http().createContext("/slow", exchange -> {
            // Declares 20000 bytes, so the client cannot treat the download as complete after the
            // first 10000.
            exchange.sendResponseHeaders(200, 20000);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[10000]);
                out.flush();
                // The timeout keeps the handler thread from blocking for good when a test never
                // releases the gate. Its result is ignored, and the second half is sent either
                // way.
                slowGate.tryAcquire(5, TimeUnit.SECONDS);
                out.write(new byte[10000]);
            } catch (Exception ignored) {
            }
        });
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ServiceLocator.getService(AppStorage.class).initialize(RuntimeEnvironment.getApplication());
        manager.init();
        DatabaseManager.getInstance().init();
    }

    @After
    public void tearDown() {
        // Releases more permits than any test uses, so a /slow handler still waiting on the gate
        // finishes rather than sitting out its timeout.
        slowGate.release(10);
        server.stop();
    }

    private static VSCommonItem item(String id, String url) {
        VSCommonItem item = new VSCommonItem();
        item.id = id;
        // The "t-" title is what enqueueStoresThePictureAndRecordsIt looks for in the record's
        // JSON dump.
        item.title = "t-" + id;
        item.largePicture = url;
        return item;
    }

    /** Registers an observer that queues the end states (and the first progress) it is told. */
    private BlockingQueue<State> observe(String id) {
        BlockingQueue<State> states = new LinkedBlockingQueue<>();
        Observer observer = (o, state) -> {
            // End states are always queued, but only the first PROGRESS is. That lets a test wait
            // for "started" once without a flood of progress events.
            if (state != State.PROGRESS || !states.contains(State.PROGRESS)) {
                states.add((State) state);
            }
        };
        // Added to keep before registering, so the lambda stays strongly reachable for the whole
        // test.
        keep.add(observer);
        manager.registerObserver(id, observer);
        return states;
    }

    // The manager holds pending observers weakly.
    private final List<Observer> keep = new ArrayList<>();

    /**
     * Skips PROGRESS entries and returns the first other state. If nothing arrives within 10 s it
     * returns null, so the assertion fails rather than hanging.
     */
    private static State end(BlockingQueue<State> states) throws InterruptedException {
        State state;
        do {
            state = states.poll(10, TimeUnit.SECONDS);
        } while (state == State.PROGRESS);
        return state;
    }

    @Test
    public void enqueueStoresThePictureAndRecordsIt() throws Exception {
        BlockingQueue<State> states = observe("w1");
        manager.enqueue(item("w1", server.pictureUrl("red-circle.png")));
        assertEquals(State.DONE, end(states));

        DownloadRecord record = DatabaseHelper.getInstance().getRecord("w1");
        File file = new File(record.getFilePath());
        // The picture file sits directly in the pictures directory, not in a subfolder.
        assertEquals(ServiceLocator.getService(AppStorage.class).getPicsDir(), file.getParent());
        // The stored bytes must match the served file under stubs/data/pics exactly.
        assertArrayEquals(Files.readAllBytes(new File("stubs/data/pics/red-circle.png").toPath()), Files.readAllBytes(file.toPath()));
        // The record's dump holds the item as JSON, including its title.
        assertTrue(record.dump.contains("\"title\":\"t-w1\""));
        // The finished download is filed under kind 20 and not under 21.
        assertTrue(DatabaseHelper.getInstance().hasRecord(20, "w1"));
        assertFalse(DatabaseHelper.getInstance().hasRecord(21, "w1"));
    }

    @Test
    public void enqueueByIdDownloadsTheUrlUnderItself() throws Exception {
        String url = server.pictureUrl("green-square.png");
        BlockingQueue<State> states = observe(url);
        // enqueueById uses the URL as the id, which is why the observer and the record lookup are
        // both keyed by the URL.
        manager.enqueueById(url);
        assertEquals(State.DONE, end(states));
        assertTrue(new File(DatabaseHelper.getInstance().getRecord(url).getFilePath()).isFile());
    }

    @Test
    public void cancelAndFailureLeaveNoFileAndNoRecord() throws Exception {
        BlockingQueue<State> states = observe("slow");
        manager.enqueue(item("slow", server.baseUrl() + "/slow"));
        // The first PROGRESS arrives after the first 10000 bytes, while the server waits on the
        // gate. That makes the cancel happen mid-transfer.
        assertEquals(State.PROGRESS, states.poll(10, TimeUnit.SECONDS));
        manager.cancel("slow");
        // Lets the server finish sending, so the download ends because of the cancel and not
        // because the connection stalled.
        slowGate.release();
        assertEquals(State.CANCELLED, end(states));
        assertNull(DatabaseHelper.getInstance().getRecord("slow"));

        BlockingQueue<State> missing = observe("missing");
        // none.png is not served, so this download ends FAILED.
        manager.enqueue(item("missing", server.pictureUrl("none.png")));
        assertEquals(State.FAILED, end(missing));
        assertNull(DatabaseHelper.getInstance().getRecord("missing"));
        // Neither the cancelled download nor the failed one may leave a partial file behind, so
        // the pictures directory must be empty.
        String[] left = new File(ServiceLocator.getService(AppStorage.class).getPicsDir()).list();
        assertEquals(0, left.length);
    }

    @Test
    public void downloadsRunOneAtATimeAndPendingObserversAreHandedOver() throws Exception {
        BlockingQueue<State> first = observe("a");
        BlockingQueue<State> second = observe("b");
        // "a" is held up by /slow, and "b" is queued behind it.
        manager.enqueue(item("a", server.baseUrl() + "/slow"));
        manager.enqueue(item("b", server.pictureUrl("blue-triangle.png")));
        assertEquals(State.PROGRESS, first.poll(10, TimeUnit.SECONDS));
        // While "a" runs, "b" has not started; an observer registered now joins "a" directly.
        BlockingQueue<State> late = observe("a");
        // No state at all for "b" within 300 ms shows it has not started while "a" is still
        // running.
        assertNull(second.poll(300, TimeUnit.MILLISECONDS));
        slowGate.release();
        // After the gate opens, "a" finishes for both of its observers and only then does "b" run
        // to DONE.
        assertEquals(State.DONE, end(first));
        assertEquals(State.DONE, end(late));
        assertEquals(State.DONE, end(second));
    }

    @Test
    public void dataRequestHandsTheNewestRecordsToTheMainThread() throws Exception {
        // Each download must reach DONE before the next one is queued, so the records are written
        // in the order red, green, blue, with a 5 ms pause between them.
        for (String name : new String[]{"red-circle.png", "green-square.png", "blue-triangle.png"}) {
            BlockingQueue<State> states = observe(name);
            manager.enqueue(item(name, server.pictureUrl(name)));
            assertEquals(State.DONE, end(states));
            Thread.sleep(5);
        }
        List<DownloadRecord> got = new ArrayList<>();
        // Asks for 2 of the 3 records of kind 20, so only the two newest come back.
        DatabaseManager.getInstance().execute(new DataRequest(20, 2, records -> {
            // The callback has to run on the main thread, which is why the loop below idles the
            // main looper.
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            got.addAll(records);
        }));
        // Waits at most 100 rounds of 20 ms, about 2 s, for the callback to run.
        for (int i = 0; i < 100 && got.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, got.size());
        // Newest first: blue-triangle was recorded last, then green-square; red-circle is left out
        // by the count of 2.
        assertEquals("blue-triangle.png", got.get(0).id);
        assertEquals("green-square.png", got.get(1).id);
    }
}
