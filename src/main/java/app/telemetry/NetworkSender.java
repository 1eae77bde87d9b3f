/*
 * POSTs a byte payload to the collector over HttpURLConnection and returns the reply body. The
 * open connection is kept in a field so that cleanup can disconnect it after the reply is read.
 * Failures are logged and passed to the callback.
 */
package app.telemetry;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** POSTs envelopes to the collector. */
public class NetworkSender {
    private ReportCallback callback;
    private HttpURLConnection connection;

    public NetworkSender(Context context) {
    }

    public void setCallback(ReportCallback callback) {
        this.callback = callback;
    }

    /** POSTs to the collector at setting wallpaper.collector; gives its reply, or null when it can't be reached (the callback then hears the end). */
    public byte[] send(byte[] data) {
        try {
            // The base address comes from a JVM system property, with the built-in address as
            // fallback, and /collect is appended.
            this.connection = (HttpURLConnection) new URL(System.getProperty("wallpaper.collector", "http://collector.gallery.example") + "/collect").openConnection();
            this.connection.setConnectTimeout(10000);
            this.connection.setReadTimeout(10000);
            // setDoOutput turns the request into a POST with a body.
            this.connection.setDoOutput(true);
            this.connection.setRequestProperty("Content-Type", "text/plain");
            try (OutputStream out = this.connection.getOutputStream()) {
                out.write(data);
            }
            // getInputStream throws IOException on a 4xx or 5xx reply, so those also take the
            // failure path.
            return StreamUtils.readBytes(this.connection.getInputStream());
        } catch (IOException e) {
            Logger.error("send failed: " + e);
            if (this.callback != null) {
                this.callback.onSendFinished();
            }
            return null;
        }
    }

    public void cleanup() {
        if (this.connection != null) {
            this.connection.disconnect();
            this.connection = null;
        }
    }
}
