/*
 * Main-thread task that forwards a failed provider, its error message and the provider queue to
 * the adapter's listener; with no listener set it does nothing.
 */
package ads.adapter;

import java.util.Queue;

import ads.contract.AdProvider;

class NotifyQueueTask implements Runnable {
    final AdAdapter adAdapter;
    final AdProvider provider;
    final String reason;
    final Queue queue;

    NotifyQueueTask(AdAdapter adAdapter, AdProvider provider, String reason, Queue queue) {
        this.adAdapter = adAdapter;
        this.provider = provider;
        this.reason = reason;
        this.queue = queue;
    }

    @Override
    public void run() {
        if (adAdapter.listener != null){
            adAdapter.listener.onQueued(provider, reason, queue);
        }
    }
}
