/*
 * Queues item downloads and lets callers watch them by id. enqueue posts each item as a message to
 * a private handler thread. That thread builds a DownloadTask, attaches any observer registered
 * earlier, submits the task to a one-thread executor and blocks until it ends. runningTasks and
 * observers are the shared state: registerObserver attaches straight to a running task or parks a
 * weak reference until processMessage takes it. cancel and unregisterObserver act only on tasks
 * already in runningTasks. init must run before any other method, because it creates the thread,
 * executor and maps.
 */
package com.valredor.market.download;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.valredor.market.data.VSCommonItem;
import com.valredor.market.download.task.DownloadRequest;
import com.valredor.market.download.task.DownloadTask;
import com.valredor.market.util.ServiceLocator;

import hugo.weaving.DebugLog;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadManager {
    private ExecutorService executor;
    private Map<String, DownloadTask> runningTasks;
    /**
     * Observers waiting for a task that has not started yet. They are held weakly, so parking one
     * does not stop it from being garbage collected.
     */
    private Map<String, WeakReference<Observer>> observers;
    /**
     * Both fields are volatile, so values written by init on one thread are visible to threads
     * that later call enqueue.
     */
    private volatile Looper looper;
    private volatile DownloadHandler handler;

    /**
     * Delegates to ServiceLocator, so all callers share one lazily created instance; init is still
     * a separate call.
     */
    public static DownloadManager getInstance() {
        return ServiceLocator.getService(DownloadManager.class);
    }

    // Runs on the handler thread and waits for each download, so downloads happen one at a time.
    void processMessage(final Object obj) {
        final VSCommonItem item = (VSCommonItem) obj;
        final DownloadTask task = new DownloadTask(this.buildRequest(item));
        synchronized (this) {
            this.runningTasks.put(item.id, task);
            try {
                // Takes an observer registered before the task existed, so a later task for the
                // id gets none. A missing entry or a collected observer just means the task runs
                // unobserved. The lock keeps registerObserver from falling between the two maps.
                final WeakReference<Observer> ref = this.observers.remove(item.id);
                final Observer observer = ref.get();
                if (observer != null) {
                    task.addObserver(observer);
                }
            } catch (NullPointerException ex) {
            }
        }
        final Future<?> future = this.executor.submit(task);
        try {
            future.get();
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        } catch (ExecutionException e2) {
            e2.printStackTrace();
        } finally {
            // The entry is removed whether the task finished, failed or was interrupted. After
            // that, cancel, registerObserver and unregisterObserver no longer find the task.
            this.runningTasks.remove(item.id);
        }
    }

    private DownloadRequest buildRequest(final VSCommonItem item) {
        final DownloadRequest request = new DownloadRequest();
        request.id = item.id;
        request.largePicture = item.largePicture;
        request.dump = item.dump();
        return request;
    }

    private ExecutorService createExecutor() {
        Log.d("DownloadManager", "buildDownloadExecutor");
        // One core thread and at most one thread, with an unbounded queue. The one-second
        // keep-alive does not apply to core threads by default, so the thread stays alive.
        return new ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public void enqueue(final VSCommonItem item) {
        Log.d("DownloadManager", "queue");
        final Message msg = new Message();
        // Code 2 is the only arg1 that DownloadHandler acts on.
        msg.arg1 = 2;
        msg.obj = item;
        this.handler.sendMessage(msg);
    }

    /**
     * Builds a minimal item whose id also serves as largePicture, so id "a.jpg" gives an item with
     * id "a.jpg" and largePicture "a.jpg".
     */
    public void enqueueById(final String id) {
        final VSCommonItem item = new VSCommonItem();
        item.id = id;
        item.largePicture = id;
        this.enqueue(item);
    }

    /**
     * A second registration for an id that has not started replaces the first parked observer.
     */
    public synchronized void registerObserver(final String id, final Observer observer) {
        final DownloadTask task = this.runningTasks.get(id);
        if (task == null) {
            this.observers.put(id, new WeakReference<Observer>(observer));
        } else {
            Log.d("DownloadManager", "registerObserver: " + id);
            task.addObserver(observer);
        }
    }

    @DebugLog
    public void init() {
        Log.d("DownloadManager", "init:");
        // Messages are handled one by one, in arrival order, on this background thread.
        final HandlerThread t = new HandlerThread("DbHandler");
        t.start();
        this.looper = t.getLooper();
        this.handler = new DownloadHandler(this, this.looper);
        this.executor = this.createExecutor();
        // Synchronized wrappers are needed because cancel and unregisterObserver read and change
        // the maps from caller threads without holding this object's lock.
        this.runningTasks = Collections.synchronizedMap(new ArrayMap<String, DownloadTask>(5));
        this.observers = Collections.synchronizedMap(new ArrayMap<String, WeakReference<Observer>>(5));
    }

    /**
     * Reaches only a task that has already been taken from the message queue. An item still
     * waiting as a message is not affected and will run later.
     */
    public void cancel(final String id) {
        final DownloadTask task = this.runningTasks.get(id);
        if (task != null) {
            task.cancel();
            this.runningTasks.remove(id);
        }
    }

    /**
     * Acts only while the task is in runningTasks. An observer parked for an id that has not
     * started yet stays in observers.
     */
    public void unregisterObserver(final String id) {
        final DownloadTask task = this.runningTasks.get(id);
        if (task != null) {
            task.clearObservers();
            this.observers.remove(id);
        }
    }
}
