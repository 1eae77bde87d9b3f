/*
 * Ad source contract: set a listener, load, pull views with getNextView while hasAds is true, then
 * destroy.
 */
package ads.contract;

import android.content.Context;
import android.view.View;

import java.util.Queue;

/**
 广告提供者接口
 */
public interface AdProvider {
    void setListener(AdListener listener);

    void load(Context context, Queue<AdProvider> queue);

    boolean hasAds();

    View getNextView();

    void destroy();
}
