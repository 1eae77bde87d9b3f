package app.telemetry;

/** Told when a send of the pending report or of a cached file has ended. */
public interface ReportCallback {
    void onSendFinished();
}
