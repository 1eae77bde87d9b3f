/*
 * Stand-in for the ad network's (Facebook Audience Network's) native ads loader: the ad service is
 * not rebuilt. It makes `count` plain ads for a placement and answers later on the main looper;
 * with no active network (as ConnectivityManager tells it) it answers with an error instead. It
 * makes no network calls.
 */
package com.facebook.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;
import java.util.Queue;

public class ai {
    private static int made = 0;
    private final Context context;
    private final String placementId;
    private final int count;
    private final Queue<s> ads = new LinkedList<>();
    private al listener;

    public ai(Context context, String placementId, int count) {
        this.context = context;
        this.placementId = placementId;
        this.count = count;
    }

    /** Sets the listener. */
    public void a(al listener) {
        this.listener = listener;
    }

    /** Loads the ads. */
    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo network = connectivity.getActiveNetworkInfo();
                if (network == null || !network.isConnected()) {
                    listener.a(new c_2("No active network"));
                    return;
                }
                for (int i = 0; i < count; i++) {
                    ads.add(new s(placementId, ++made));
                }
                listener.a();
            }
        });
    }

    /** The next loaded ad, or null. */
    public s b() {
        return ads.poll();
    }
}
