/*
 * Callbacks the dispatch methods deliver: ready, or failed together with the provider queue.
 */
package ads.contract;

import java.util.Queue;

/**
 广告加载监听器
 */
public interface AdListener {
    void onReady(AdProvider adAdapter);
    void onQueued(AdProvider adAdapter, String reason, Queue<AdProvider> queue);
}
