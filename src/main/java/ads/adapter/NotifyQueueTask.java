package ads.adapter;

import java.util.Queue;

import ads.contract.AdProvider;

class NotifyQueueTask implements Runnable {
    final AdAdapter adAdapter;
    final AdProvider provider;
    final String key;
    final Queue queue;

    NotifyQueueTask(AdAdapter adAdapter, AdProvider provider, String msgKey, Queue theQueue) {
        this.adAdapter = adAdapter;
        this.provider = provider;
        key = msgKey;
        queue = theQueue;
    }

    @Override
    public void run() {
        // Without a listener the failure is dropped; the reason and queue are passed on as
        // received.
        if (adAdapter.listener != null){
            adAdapter.listener.onQueued(provider, key, queue);
        }
    }
}
