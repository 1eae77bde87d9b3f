/*
 * Main-thread task that, when a listener is set, stamps lastLoadTime for getNextView's expiry
 * check and reports the provider as ready.
 */
package ads.adapter;

import ads.contract.AdProvider;

class NotifyLoadedTask implements Runnable {
    final AdAdapter adAdapter;
    final AdProvider provider;

    NotifyLoadedTask(AdAdapter adAdapter, AdProvider provider) {
        this.adAdapter = adAdapter;
        this.provider = provider;
    }

    @Override
    public void run() {
        if (adAdapter.listener != null){
            adAdapter.lastLoadTime = System.currentTimeMillis();
            adAdapter.listener.onReady(provider);
        }
    }
}
