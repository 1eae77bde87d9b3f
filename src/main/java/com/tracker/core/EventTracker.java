package com.tracker.core;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.telemetry.LoaderSelector;
import app.telemetry.LogUploader;
import app.telemetry.Logger;
import app.telemetry.ReportCallback;
import app.telemetry.ReportData;

/** Records the app's events and has them sent when the send policy says so. */
public class EventTracker {
    private static final ExecutorService sender = Executors.newSingleThreadExecutor();
    private static LoaderSelector selector;
    private static LogUploader uploader;
    private static ReportData report;

    /** Logs the end of each send: accepted, rejected, failed or a cached file replayed. */
    public static final ReportCallback FINISHED = () -> Logger.info("send finished");

    /** Set up by Bootstrap; cached reports are replayed first. */
    public static synchronized void start(LoaderSelector loaderSelector, LogUploader logUploader) {
        selector = loaderSelector;
        uploader = logUploader;
        sender.execute(logUploader::flush);
    }

    public static synchronized void onEvent(Context context, String name, String value) {
        if (report == null) {
            report = new ReportData();
        }
        report.add(name, value);
        Logger.debug("event " + name + " " + value);
        if (selector != null && selector.getLoader(true).shouldSend(report.events.size())) {
            final ReportData ready = report;
            final LogUploader target = uploader;
            report = null;
            sender.execute(() -> {
                target.setReport(ready);
                target.flush();
            });
        }
    }
}
