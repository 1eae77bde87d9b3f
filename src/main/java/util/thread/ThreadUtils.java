/*
 * Singleton helper that runs tasks on the main thread or on one background HandlerThread started
 * when the class loads.
 */
package util.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * 线程工具类
 */
public class ThreadUtils {

    private static Handler mainHandler = null;
    private static ThreadUtils instance = null;

    private static final HandlerThread workerThread = new HandlerThread("ThreadUtils.Loader");
    /**
     * The worker looper exists as soon as the static block has started the thread, so runOnWorker
     * needs no setup.
     */
    private static final Handler workerHandler;
    static {
        ThreadUtils.workerThread.start();
        workerHandler = new Handler(ThreadUtils.workerThread.getLooper());
    }
    final protected String tag = this.getClass().getSimpleName();

    private ThreadUtils(){}

    public static ThreadUtils getInstance() {
        synchronized (ThreadUtils.class) {
            if (ThreadUtils.instance == null) {
                ThreadUtils.instance = new ThreadUtils();
            }
            return ThreadUtils.instance;
        }
    }

    /**
     * Created lazily under the class lock so every caller shares one main-looper handler.
     */
    private static Handler getMainHandler() {
        synchronized (ThreadUtils.class) {
            if (ThreadUtils.mainHandler == null) {
                ThreadUtils.mainHandler = new Handler(Looper.getMainLooper());
            }

            return ThreadUtils.mainHandler;
        }
    }

    public void runOnMain(final Runnable runnable) {
        // Already on the main thread, the task runs inline before runOnMain returns; otherwise it
        // is posted and runs later.
        if (this.isMainThread()) {
            runnable.run();
        } else {
            ThreadUtils.getMainHandler().post(runnable);
        }
    }

    /**
     * Runs the task later on the worker thread, one task after another.
     */
    public void runOnWorker(final Runnable runnable) {
        ThreadUtils.workerHandler.post(runnable);
    }

    /**
     * 是否为UI线程
     */
    public boolean isMainThread() {
        // Compares threads rather than loopers, true only on the thread that owns the main looper.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

}
