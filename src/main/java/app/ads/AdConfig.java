/*
 * Builds a new map from the four integer keys 1 to 4 to lists that each hold one ad placement. All
 * four placements share platform 8, weight 1 and the class-wide cache TTL, and differ only in
 * placement id and style. Key 1 gets style 2, key 2 style 3, key 3 style 4 and key 4 style 0. Each
 * call returns fresh map and list objects, so a caller can change its copy without touching
 * another caller's.
 */
package app.ads;

import android.support.v4.util.ArrayMap;

import java.util.ArrayList;
import java.util.List;

import app.ads.contract.AdPlacement;

/**
 * 构建广告列表
 */
public class AdConfig {
    /**
     * The value is copied into each placement as it is built, so changing it later does not alter
     * maps that were already returned.
     */
    private static int cacheTtl = 3600;

    /**
     * 配置广告
     */
    public static ArrayMap<Integer, List<AdPlacement>> createPlacements() {
        // Initial capacity 4 matches the four keys put below, so the map does not need to grow.
        ArrayMap<Integer, List<AdPlacement>> placements = new ArrayMap<Integer, List<AdPlacement>>(4);
        List<AdPlacement> nativeConfigs = new ArrayList<AdPlacement>();
        AdPlacement nativeConfig = new AdPlacement();
        nativeConfig.platform = 8;
        nativeConfig.placementId = "YOUR_PLACEMENT_ID_1";
        nativeConfig.style = 2;
        nativeConfig.weight = 1;
        nativeConfig.cacheTtl = cacheTtl;
        nativeConfigs.add(nativeConfig);
        // A key holds a list rather than a single placement, but this method only ever puts one
        // entry in it.
        placements.put(1, nativeConfigs);

        List<AdPlacement> weeklyConfigs = new ArrayList<AdPlacement>();
        AdPlacement weeklyConfig = new AdPlacement();
        weeklyConfig.platform = 8;
        weeklyConfig.placementId = "YOUR_PLACEMENT_ID_2";
        weeklyConfig.style = 3;
        weeklyConfig.weight = 1;
        weeklyConfig.cacheTtl = cacheTtl;
        weeklyConfigs.add(weeklyConfig);
        placements.put(2, weeklyConfigs);

        List<AdPlacement> detailConfigs = new ArrayList<AdPlacement>();
        AdPlacement detailConfig = new AdPlacement();
        detailConfig.platform = 8;
        detailConfig.placementId = "YOUR_PLACEMENT_ID_3";
        detailConfig.style = 4;
        detailConfig.weight = 1;
        detailConfig.cacheTtl = cacheTtl;
        detailConfigs.add(detailConfig);
        placements.put(3, detailConfigs);

        List<AdPlacement> imageConfigs = new ArrayList<AdPlacement>();
        AdPlacement imageConfig = new AdPlacement();
        imageConfig.platform = 8;
        imageConfig.placementId = "YOUR_PLACEMENT_ID_4";
        imageConfig.style = 0;
        imageConfig.weight = 1;
        imageConfig.cacheTtl = cacheTtl;
        imageConfigs.add(imageConfig);
        placements.put(4, imageConfigs);

        return placements;
    }
}
