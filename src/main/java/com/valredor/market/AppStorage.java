/*
 * Keeps the app context and creates two directories on external storage when the app starts: a log
 * directory named after the package and a pictures directory named after the app's display name.
 * If external storage is not mounted, only the context is stored and both paths stay null.
 */
package com.valredor.market;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.wallpaper.os.insta.R;

import java.io.File;

public class AppStorage
{
    private Context context;
    private String logDir;
    private String picsDir;

    public Context getContext() {
        return this.context;
    }

    public String getPicsDir() {
        return this.picsDir;
    }
    
    /**
     * A null context throws at once. For package a.b and app name X, the paths become <storage
     * root>/a.b/log and <storage root>/X/pics.
     */
    public void initialize(final Context context) {
        if (context == null) {
            throw new NullPointerException();
        }
        this.context = context;
        final String sdState = Environment.getExternalStorageState();
        if (!sdState.equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        this.logDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + this.context.getPackageName() + File.separator + "log";
        new File(this.logDir).mkdirs();
        final String appName = context.getResources().getString(R.string.app_name);
        this.picsDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + appName + File.separator + "pics";
        // mkdirs also returns false when the directory already exists, so "fail" is logged on
        // every start after the first.
        if (new File(this.picsDir).mkdirs()) {
            Log.d("1", "success");
        } else {
            Log.d("1", "fail");
        }
    }
}
