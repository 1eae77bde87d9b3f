package com.valredor.market.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.Glide;

import java.io.File;

public class AppUtils {

    /**
     * Opens the URL in the app that views it, such as a browser; an empty URL opens nothing.
     */
    public static void openUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Drops the pictures held in memory and deletes the app's cache folder, the picture disk
     * cache included.
     */
    public static void clearCache(Context context) {
        Glide.get(context).clearMemory();
        delete(context.getCacheDir());
    }

    private static void delete(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            delete(file);
            file.delete();
        }
    }
}
