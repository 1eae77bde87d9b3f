package app.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * 构建广告列表
 */
public class AdConfig {
    /**
     * Read on every createPlacements call, so a change affects only placements built afterwards.
     */
    private static int cacheTtl = 3600;

    /**
     * 配置广告
     */
    public static android.support.v4.util.ArrayMap<Integer, List<app.ads.contract.AdPlacement>> createPlacements() {
        // Capacity 4 matches the four keys put below.
        android.support.v4.util.ArrayMap<Integer, List<app.ads.contract.AdPlacement>> placements = new android.support.v4.util.ArrayMap<Integer, List<app.ads.contract.AdPlacement>>(4);
        List<app.ads.contract.AdPlacement> numericToAdConfigList = new ArrayList<app.ads.contract.AdPlacement>();
        app.ads.contract.AdPlacement numericToAdConfig = new app.ads.contract.AdPlacement();
        numericToAdConfig.platform = 8;
        numericToAdConfig.placementId = "YOUR_PLACEMENT_ID_1";
        numericToAdConfig.style = 2;
        numericToAdConfig.weight = 1;
        numericToAdConfig.cacheTtl = cacheTtl;
        numericToAdConfigList.add(numericToAdConfig);
        placements.put(1, numericToAdConfigList);

        List<app.ads.contract.AdPlacement> numericToAdConfigList2 = new ArrayList<app.ads.contract.AdPlacement>();
        app.ads.contract.AdPlacement numericToAdConfig2 = new app.ads.contract.AdPlacement();
        numericToAdConfig2.platform = 8;
        numericToAdConfig2.placementId = "YOUR_PLACEMENT_ID_2";
        numericToAdConfig2.style = 3;
        numericToAdConfig2.weight = 1;
        numericToAdConfig2.cacheTtl = cacheTtl;
        numericToAdConfigList2.add(numericToAdConfig2);
        placements.put(2, numericToAdConfigList2);

        List<app.ads.contract.AdPlacement> numericToAdConfigList3 = new ArrayList<app.ads.contract.AdPlacement>();
        app.ads.contract.AdPlacement numericToAdConfig3 = new app.ads.contract.AdPlacement();
        numericToAdConfig3.platform = 8;
        numericToAdConfig3.placementId = "YOUR_PLACEMENT_ID_3";
        numericToAdConfig3.style = 4;
        numericToAdConfig3.weight = 1;
        numericToAdConfig3.cacheTtl = cacheTtl;
        numericToAdConfigList3.add(numericToAdConfig3);
        placements.put(3, numericToAdConfigList3);

        List<app.ads.contract.AdPlacement> numericToAdConfigList4 = new ArrayList<app.ads.contract.AdPlacement>();
        app.ads.contract.AdPlacement numericToAdConfig4 = new app.ads.contract.AdPlacement();
        numericToAdConfig4.platform = 8;
        numericToAdConfig4.placementId = "YOUR_PLACEMENT_ID_4";
        numericToAdConfig4.style = 0;
        numericToAdConfig4.weight = 1;
        numericToAdConfig4.cacheTtl = cacheTtl;
        numericToAdConfigList4.add(numericToAdConfig4);
        placements.put(4, numericToAdConfigList4);

        return placements;
    }
}
