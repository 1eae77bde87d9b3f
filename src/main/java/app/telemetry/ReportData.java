package app.telemetry;

import java.util.ArrayList;
import java.util.List;

/** The events waiting to be sent, with the header that goes with them. */
public class ReportData {
    /** When the oldest event not yet accepted by the collector was recorded; 0 when none. */
    public static long pendingSince;
    public final Info info = new Info();
    /** Each event as {name, value, time}. */
    public final List<String[]> events = new ArrayList<>();

    public static class Info {
        public String headerData;
    }

    public void add(String name, String value) {
        long now = System.currentTimeMillis();
        if (pendingSince == 0L) {
            pendingSince = now;
        }
        this.events.add(new String[]{name, value, String.valueOf(now)});
    }
}
