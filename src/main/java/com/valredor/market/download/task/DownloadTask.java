/*
 * Downloads a picture on whatever thread runs the task, writing to a .part file next to the target
 * so that a half-written file never takes the final name. fetch streams the body and publishes
 * PROGRESS with a percentage when the length is known. run then renames the part file, saves a
 * TYPE_DOWNLOAD record with the request's id, URL and JSON, and publishes DONE. Otherwise it
 * deletes the part file and publishes CANCELLED or FAILED. Observers are called on the downloading
 * thread, since Observable notifies on the calling thread.
 */
package com.valredor.market.download.task;

import com.valredor.market.AppStorage;
import com.valredor.market.database.DatabaseHelper;
import com.valredor.market.database.entity.DownloadRecord;
import com.valredor.market.util.ServiceLocator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Observable;

/**
 * Fetches a request's large picture into the pics folder and records it in the database. Observers
 * are told each step with the task's State; getProgress() and getFile() tell the rest.
 */
public class DownloadTask extends Observable implements Runnable {
    public enum State {
        PROGRESS, DONE, FAILED, CANCELLED
    }

    private final DownloadRequest request;
    /**
     * This is volatile so that a cancel() from another thread is seen by the copy loop before its
     * next read.
     */
    private volatile boolean cancelled;
    private volatile State state;
    private int progress;
    private File file;

    public DownloadTask(final DownloadRequest request) {
        this.request = request;
    }

    public State getState() {
        return this.state;
    }

    public int getProgress() {
        return this.progress;
    }

    public File getFile() {
        return this.file;
    }

    public void cancel() {
        this.cancelled = true;
    }

    public void clearObservers() {
        this.deleteObservers();
    }

    @Override
    public void run() {
        final File dir = new File(ServiceLocator.getService(AppStorage.class).getPicsDir());
        // Any character other than a letter, digit, dot, underscore or hyphen becomes an
        // underscore, so the id "a/b c" is saved as "a_b_c".
        final File target = new File(dir, this.request.id.replaceAll("[^A-Za-z0-9._-]", "_"));
        final File part = new File(dir, target.getName() + ".part");
        State end;
        try {
            end = this.fetch(part) ? State.DONE : State.CANCELLED;
        } catch (IOException e) {
            e.printStackTrace();
            end = State.FAILED;
        }
        // If the rename fails, the task ends as FAILED, and the part file is deleted in the else
        // branch so no .part file is left behind.
        if (end == State.DONE && part.renameTo(target)) {
            this.file = target;
            final DownloadRecord record = new DownloadRecord();
            record.id = this.request.id;
            record.url = this.request.largePicture;
            record.filePath = target.getAbsolutePath();
            record.type = DatabaseHelper.TYPE_DOWNLOAD;
            record.dump = this.request.dump;
            record.time = System.currentTimeMillis();
            DatabaseHelper.getInstance().addRecord(record);
        } else {
            part.delete();
            if (end == State.DONE) {
                end = State.FAILED;
            }
        }
        this.publish(end);
    }

    /**
     * Copies the picture into the file; false when cancelled on the way.
     */
    private boolean fetch(final File part) throws IOException {
        final HttpURLConnection connection = (HttpURLConnection) new URL(this.request.largePicture).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + this.request.largePicture);
            }
            final long length = connection.getContentLengthLong();
            final InputStream in = connection.getInputStream();
            final OutputStream out = new FileOutputStream(part);
            try {
                final byte[] buffer = new byte[8192];
                long done = 0;
                int n;
                while (!this.cancelled && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // A server that sends no length gives -1 here, so no PROGRESS is published and
                    // progress stays at 0.
                    if (length > 0) {
                        // For example, 4096 of 16384 bytes gives 25; because done is a long, the
                        // multiplication by 100 happens before the division without overflow.
                        this.progress = (int) (done * 100 / length);
                        this.publish(State.PROGRESS);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // A cancel that arrives after the last read still makes this false, so the finished
            // part file is discarded.
            return !this.cancelled;
        } finally {
            connection.disconnect();
        }
    }

    private void publish(final State state) {
        // The state is set before notifying, so observers that call getState() see the step being
        // reported; setChanged is needed, or notifyObservers does nothing.
        this.state = state;
        this.setChanged();
        this.notifyObservers(state);
    }
}
