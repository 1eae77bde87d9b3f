/*
 * Receives the result of one Facebook batch load, clears the adapter's loading flag, queues the
 * built views and reports ready or failure through the adapter's dispatch methods.
 */
package ads.adapter;

import android.content.Context;
import android.view.View;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;

import java.util.Queue;

class FacebookLoadListener implements NativeAdsManager.Listener {
    final FacebookNativeAdAdapter adAdapter;
    final Context context;
    /**
     * Provider queue passed to load, handed back to the listener on error.
     */
    final Queue queue;

    FacebookLoadListener(FacebookNativeAdAdapter adAdapter, Context context, Queue queue) {
        this.adAdapter = adAdapter;
        this.context = context;
        this.queue = queue;
    }

    @Override
    public void onAdsLoaded() {
        adAdapter.loading.set(false);

        final NativeAdsManager adLoader = adAdapter.adLoader;
        if (adLoader != null) {
            int index = 0;
            //最多取 adCount 个
            while (true) {
                final NativeAd ad = adLoader.nextNativeAd();
                // At most adCount views are built; e.g. with adCount 2 and five ads available,
                // index reaches 2 after two ads and the loop stops.
                if (ad == null || index >= adAdapter.adCount) {
                    break;
                }
                ++index;
                //获取广告View
                final View adView = adAdapter.buildView(context, ad);
                // Null views, such as adType 0 ads without a cover URL, are skipped, and ready is
                // still dispatched after the loop even if none were queued.
                if (adAdapter.viewQueue != null && adView != null) {
                    //将广告 View 添加到显示View 的队列尾部了
                    adAdapter.viewQueue.add(adView);
                }
            }

            //分发广告加载完成的通知
            adAdapter.dispatchReady(adAdapter.self());
        }
    }

    @Override
    public void onAdError(AdError adError) {
        adAdapter.loading.set(false);
        adAdapter.dispatchQueued(adAdapter.self(), adError.getErrorMessage(), queue);
    }
}
