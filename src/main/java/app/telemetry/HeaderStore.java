/*
 * Application-context singleton that builds the report Header once from the package info, the
 * build and the default locale. It also keeps the last-sent time in the telemetry preferences,
 * which DailyPolicy reads. load must have filled the header before getHeader is called, or
 * getHeader throws.
 */
package app.telemetry;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.analytics.core.AppIdentity;

import java.util.Locale;

/** Gathers the header of the reports and keeps when a report was last accepted. */
public class HeaderStore {
    private static HeaderStore instance;
    private final Context context;
    private final SharedPreferences prefs;
    private Header header;

    private HeaderStore(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("telemetry", Context.MODE_PRIVATE);
    }

    public static synchronized HeaderStore getInstance(Context context) {
        // A new store is made whenever the given context's application context differs from the
        // held one.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new HeaderStore(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void load() {
        // Once built, the header is kept and later calls return at once.
        if (this.header != null) {
            return;
        }
        try {
            PackageInfo info = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
            Header header = new Header();
            header.appKey = AppIdentity.get(this.context);
            header.packageName = info.packageName;
            header.versionName = info.versionName;
            header.versionCode = info.versionCode;
            header.osVersion = Build.VERSION.RELEASE;
            header.model = Build.MODEL;
            header.locale = Locale.getDefault().toString();
            this.header = header;
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    public synchronized Header getHeader() {
        if (this.header == null) {
            throw new IllegalStateException("header not loaded");
        }
        return this.header;
    }

    public void markSent() {
        // commit writes synchronously, so the time is stored before the call returns.
        this.prefs.edit().putLong("last_sent", System.currentTimeMillis()).commit();
    }

    public long getLastSent() {
        // Gives 0 when nothing was marked, which DailyPolicy sees as a different year from today,
        // so it sends.
        return this.prefs.getLong("last_sent", 0L);
    }
}
