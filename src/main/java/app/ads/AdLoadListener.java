/*
 * Receives the load result for one placement key on behalf of an AdLoader. On success it stores
 * the provider in the owner's loaded-ads map and clears that key's loading flag. On failure it
 * hands the load to the next provider in the queue, with itself as listener, until the queue runs
 * dry. Each success, failure and retry is reported as an event.
 */
package app.ads;

import android.content.Context;

import ads.contract.AdListener;
import ads.contract.AdProvider;
import util.thread.EventReporter;

import java.util.Queue;

/**
 * 广告加载监视器
 *
 */
class AdLoadListener implements AdListener {
    final AdLoader owner;
    final int placementId;
    final Context context;

    AdLoadListener(AdLoader owner, int placementId, Context context) {
        this.owner = owner;
        this.placementId = placementId;
        this.context = context;
    }

    @Override
    public void onReady(AdProvider provider) {
        // If either owner map is null, the ready provider is dropped and no success event is sent.
        if (this.owner.loadedAds != null && this.owner.loadingStates != null) {
            this.owner.loadedAds.put(this.placementId, provider);

            this.owner.loadingStates.put(this.placementId, false);
            EventReporter.report(this.context, "SDK_AD_SUCCESS", provider.toString() + this.placementId);
        }
    }

    @Override
    public void onQueued(AdProvider provider, String error, Queue<AdProvider> queue) {
        EventReporter.report(this.context, "SDK_AD_FAIL", provider.toString() + this.placementId);
        AdProvider next = queue.poll();
        // An empty queue ends the chain, and clearing the flag lets a later load for this key
        // start again.
        if (next == null) {
            if (this.owner.loadingStates != null) {
                this.owner.loadingStates.put(this.placementId, false);
                return;
            }
        } else {
            // Re-registering this listener sends the next provider's result back here under the
            // same key.
            next.setListener(this);
            next.load(this.context, queue);
            EventReporter.report(this.context, "SDK_AD_LOAD", next.toString() + this.placementId);
        }

    }
}
