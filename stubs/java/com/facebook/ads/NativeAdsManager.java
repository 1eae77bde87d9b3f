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

public class NativeAdsManager {
    /** Told how a load ended. */
    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError error);
    }

    private static int made = 0;
    private final Context context;
    private final String placementId;
    private final int count;
    private final Queue<NativeAd> ads = new LinkedList<>();
    private Listener listener;

    public NativeAdsManager(Context context, String placementId, int count) {
        this.context = context;
        this.placementId = placementId;
        this.count = count;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo network = connectivity.getActiveNetworkInfo();
                if (network == null || !network.isConnected()) {
                    listener.onAdError(new AdError("No active network"));
                    return;
                }
                for (int i = 0; i < count; i++) {
                    ads.add(new NativeAd(placementId, ++made));
                }
                listener.onAdsLoaded();
            }
        });
    }

    /** The next loaded ad, or null. */
    public NativeAd nextNativeAd() {
        return ads.poll();
    }
}
