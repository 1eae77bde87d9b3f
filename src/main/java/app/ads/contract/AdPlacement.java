/*
 * One platform entry of an ad placement, ordered by weight when loading.
 */
package app.ads.contract;

/**
 * 广告位上的一个平台配置
 */
public class AdPlacement {
    public int platform;
    public String placementId;
    public int style;
    public int weight;
    public int cacheTtl;
}
