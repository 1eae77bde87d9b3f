/*
 * Fills the owner's placement map from AdConfig and then clears the owner's loading flag, even
 * when building the map throws.
 */
package app.ads;

/**
 * 加载广告配置
 *
 */
class ConfigLoadTask implements Runnable {
    final AdLoader owner;

    ConfigLoadTask(AdLoader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            /*
             * 配置广告
             */
            this.owner.placements = AdConfig.createPlacements();
        } catch (Exception e) {
            e.printStackTrace();
        }

        owner.loading.set(false);
    }
}
