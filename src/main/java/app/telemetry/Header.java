package app.telemetry;

/** The app and device facts sent with each report. */
public class Header {
    public String appKey;
    public String packageName;
    public String versionName;
    public int versionCode;
    public String osVersion;
    public String model;
    public String locale;
}
