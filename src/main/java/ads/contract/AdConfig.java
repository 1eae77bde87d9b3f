/*
 * One ad provider's settings, built per platform entry by AdLoader.
 */
package ads.contract;

/**
 * 广告提供者配置
 */
public class AdConfig {
    public String placementId;
    public String adKey;
    public int adType;
    public int adCount;
    public int cacheSeconds;
}
