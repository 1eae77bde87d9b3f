package com.valredor.market.database;

import android.os.Handler;
import android.os.HandlerThread;

import com.valredor.market.util.ServiceLocator;

/**
 * Runs database requests one at a time on its own thread.
 */
public class DatabaseManager {
    private volatile Handler handler;

    public static DatabaseManager getInstance() {
        return ServiceLocator.getService(DatabaseManager.class);
    }

    public void init() {
        final HandlerThread thread = new HandlerThread("DatabaseManager");
        thread.start();
        this.handler = new Handler(thread.getLooper());
    }

    /**
     * Requires init() to have run.
     */
    public void execute(final DataRequest request) {
        this.handler.post(request);
    }
}
