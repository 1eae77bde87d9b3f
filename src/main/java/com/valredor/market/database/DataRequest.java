package com.valredor.market.database;

import com.valredor.market.database.entity.DownloadRecord;

import java.util.List;

import util.thread.ThreadUtils;

/**
 * Reads the newest records of a type on the database thread and hands them to the callback on
 * the main thread.
 */
public class DataRequest implements Runnable {
    public interface Callback {
        void onRecordsLoaded(List<DownloadRecord> records);
    }

    private final int type;
    private final int limit;
    private final Callback callback;

    public DataRequest(final int type, final int limit, final Callback callback) {
        this.type = type;
        this.limit = limit;
        this.callback = callback;
    }

    @Override
    public void run() {
        final List<DownloadRecord> records = DatabaseHelper.getInstance().getRecords(this.type, this.limit);
        if (this.callback != null) {
            ThreadUtils.getInstance().runOnMain(new Runnable() {
                @Override
                public void run() {
                    DataRequest.this.callback.onRecordsLoaded(records);
                }
            });
        }
    }
}
