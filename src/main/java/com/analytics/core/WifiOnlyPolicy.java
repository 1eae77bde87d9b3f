/*
 * Allows a send only while the active network is connected Wi-Fi; the pending count is ignored.
 */
package com.analytics.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Sends only on Wi-Fi. */
public class WifiOnlyPolicy extends SendPolicy {
    private final Context context;

    public WifiOnlyPolicy(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldSend(int pendingEvents) {
        ConnectivityManager manager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // No active network gives null, and mobile or other network types give false.
        return network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
