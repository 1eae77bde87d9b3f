package app.ads;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;

import ads.adapter.FacebookNativeAdAdapter;
import ads.contract.AdConfig;
import ads.contract.AdProvider;
import app.ads.contract.AdPlacement;
import util.thread.EventReporter;
import util.thread.ThreadUtils;

/**
 * 广告加载器: 按广告位加载广告, 提供广告View
 */
public class AdLoader {
    /** The platform of the Facebook native ads. */
    private static final int PLATFORM_FACEBOOK = 8;
    private static AdLoader instance = null;

    /** Set while ConfigLoadTask configures the placements on the worker. */
    final AtomicBoolean loading = new AtomicBoolean(false);
    ArrayMap<Integer, List<AdPlacement>> placements;
    /** Placement to the provider that last loaded its ads; used on the main thread. */
    final ArrayMap<Integer, AdProvider> loadedAds = new ArrayMap<>();
    /** Placement to whether a load of it is under way. */
    final ArrayMap<Integer, Boolean> loadingStates = new ArrayMap<>();

    private AdLoader() {}

    public static AdLoader getInstance() {
        synchronized (AdLoader.class) {
            if (AdLoader.instance == null) {
                AdLoader.instance = new AdLoader();
            }
            return AdLoader.instance;
        }
    }

    /**
     * Configures the placements on the worker, then loads each of them on the main thread.
     */
    public void initialize(final Context context) {
        if (loading.getAndSet(true)) {
            return;
        }
        ThreadUtils.getInstance().runOnWorker(new ConfigLoadTask(this));
        ThreadUtils.getInstance().runOnWorker(new Runnable() {
            @Override
            public void run() {
                if (placements != null) {
                    ContextHandler handler = new ContextHandler(AdLoader.this, context);
                    for (Integer placement : placements.keySet()) {
                        handler.sendEmptyMessage(placement);
                    }
                }
            }
        });
    }

    /**
     * Loads the placement's first provider; on failure AdLoadListener moves down the queue. A
     * placement already loading is skipped, and a provider that loaded before loads again, so the
     * view it shows is released when its next one is taken.
     */
    public void loadAd(Context context, int placement) {
        List<AdPlacement> configs = placements == null ? null : placements.get(placement);
        if (configs == null || Boolean.TRUE.equals(loadingStates.get(placement))) {
            return;
        }
        Queue<AdProvider> queue = createQueue(configs);
        AdProvider provider = loadedAds.get(placement);
        if (provider == null) {
            provider = queue.poll();
        }
        if (provider != null) {
            loadingStates.put(placement, true);
            provider.setListener(new AdLoadListener(this, placement, context));
            provider.load(context, queue);
            EventReporter.report(context, "SDK_AD_LOAD", provider.toString() + placement);
        }
    }

    /**
     * The providers of a placement, heaviest first.
     */
    private static Queue<AdProvider> createQueue(List<AdPlacement> configs) {
        List<AdPlacement> sorted = new ArrayList<>(configs);
        Collections.sort(sorted, new Comparator<AdPlacement>() {
            @Override
            public int compare(AdPlacement first, AdPlacement second) {
                return second.weight - first.weight;
            }
        });
        Queue<AdProvider> queue = new LinkedList<>();
        for (AdPlacement config : sorted) {
            if (config.platform == PLATFORM_FACEBOOK) {
                AdConfig providerConfig = new AdConfig();
                providerConfig.adKey = config.placementId;
                providerConfig.adType = config.style;
                providerConfig.cacheSeconds = config.cacheTtl;
                queue.add(new FacebookNativeAdAdapter(providerConfig));
            }
        }
        return queue;
    }

    /**
     * The next ad view of the placement, or null; asks for a fresh load when none is left.
     */
    public View getAdView(Context context, int placement) {
        AdProvider provider = loadedAds.get(placement);
        if (provider == null) {
            new ContextHandler(this, context).sendEmptyMessage(placement);
            return null;
        }
        View adView = provider.getNextView();
        if (!provider.hasAds()) {
            new ContextHandler(this, context).sendEmptyMessage(placement);
        }
        return adView;
    }

    public void destroy() {
        for (AdProvider provider : loadedAds.values()) {
            provider.destroy();
        }
    }

    public void clear() {
        loadedAds.clear();
        loadingStates.clear();
    }
}
