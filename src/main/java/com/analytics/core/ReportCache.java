/*
 * Application-context singleton that turns a ReportData into the collector's key=value message and
 * keeps unsent envelopes as files in the app's telemetry folder. onSendStart creates that folder
 * and must come before save, since createTempFile fails on a missing folder. The inner FileStore
 * later replays those files, oldest first, through a FileProcessor.
 */
package com.analytics.core;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Properties;

import app.telemetry.Logger;
import app.telemetry.ProtocolFactory;
import app.telemetry.ReportData;
import app.telemetry.StreamUtils;

/** Builds the report messages and caches the envelopes that could not be sent, one file each. */
public class ReportCache {
    private static ReportCache instance;
    private final Context context;
    private final File dir;
    private final FileStore fileStore = new FileStore();

    private ReportCache(Context context) {
        this.context = context;
        // This only sets the path; onSendStart creates the folder.
        this.dir = new File(context.getFilesDir(), "telemetry");
    }

    public static synchronized ReportCache getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ReportCache(context.getApplicationContext());
        }
        return instance;
    }

    /** The message of a report: its header and its events (event.N.name, .value, .time). */
    public byte[] buildMessage(ReportData report) {
        Properties fields = new Properties();
        // The header key is left out when headerData is unset.
        if (report.info.headerData != null) {
            fields.setProperty("header", report.info.headerData);
        }
        // Example: two events give events=2 and the keys event.0.* and event.1.*.
        fields.setProperty("events", String.valueOf(report.events.size()));
        for (int i = 0; i < report.events.size(); i++) {
            String[] event = report.events.get(i);
            fields.setProperty("event." + i + ".name", event[0]);
            // A null value is skipped because Properties rejects null, so that event has no .value
            // key.
            if (event[1] != null) {
                fields.setProperty("event." + i + ".value", event[1]);
            }
            fields.setProperty("event." + i + ".time", event[2]);
        }
        return new ProtocolFactory().write(fields);
    }

    public void onSendStart() {
        this.dir.mkdirs();
    }

    public void save(byte[] envelope) {
        FileOutputStream out = null;
        try {
            // createTempFile picks a unique name beginning with report and ending in .env, so
            // saves do not overwrite each other.
            out = new FileOutputStream(File.createTempFile("report", ".env", this.dir));
            out.write(envelope);
        } catch (IOException e) {
            Logger.exception(e);
        } finally {
            // The stream is closed even after a failed write; a failed save is only logged.
            StreamUtils.closeQuietly(out);
        }
    }

    public FileStore getFileStore() {
        return this.fileStore;
    }

    public class FileStore {
        /** Hands each cached file, oldest first, to the processor; removes it when it returns true. */
        public void processFiles(FileProcessor processor) {
            // Null when the folder is missing or unreadable, in which case nothing is replayed.
            File[] files = dir.listFiles();
            if (files == null) {
                return;
            }
            // listFiles gives no order, so the files are sorted by modified time to replay the
            // oldest first.
            Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
            for (File file : files) {
                processor.onStart(file);
                if (processor.process(file)) {
                    file.delete();
                }
                // onFinish runs whether or not the file was removed.
                processor.onFinish(file);
            }
        }
    }
}
