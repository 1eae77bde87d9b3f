/*
 * Base for ad providers that keep prepared ad views in a queue and hand them out one at a time. A
 * subclass loads ads, fills viewQueue, then calls dispatchReady or dispatchQueued, which deliver
 * listener events on the main thread. getNextView releases the view shown before, polls the next
 * one into currentView and lets createView finish it. destroy empties and nulls the queue, after
 * which hasAds reports false.
 */
package ads.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.NativeAd;
import com.wallpaper.os.insta.R;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import ads.contract.AdConfig;
import ads.contract.AdListener;
import ads.contract.AdProvider;
import util.thread.ThreadUtils;

/**
 * 广告处理类
 */
public abstract class AdAdapter implements AdProvider {
    protected String placementId;
    protected AdListener listener;
    protected String adKey;
    protected int adType;
    protected int adCount = 1; //请求广告的数量

    protected AtomicBoolean loading = new AtomicBoolean(false);

    protected long lastLoadTime;
    protected int cacheSeconds = 3600; //（秒）
    protected View currentView;

    /**
     * A LinkedBlockingQueue, which can be added to and polled from different threads.
     */
    protected Queue<View> viewQueue = new LinkedBlockingQueue<>();

    public AdAdapter(AdConfig config){
        this.placementId = config.placementId;
        this.adKey = config.adKey;
        this.adType = config.adType;

        // Zero or negative config values keep the defaults of one ad and 3600 seconds.
        if (config.adCount > 0){
            this.adCount = config.adCount;
        }
        if (config.cacheSeconds > 0) {
            this.cacheSeconds = config.cacheSeconds;
        }
    }

    protected void dispatchReady(AdProvider adAdapter) {
        //触发广告加载成功事件
        ThreadUtils.getInstance().runOnMain(new NotifyLoadedTask(this,adAdapter));
    }

    protected void dispatchQueued(AdProvider adAdapter, String errMsg, Queue<AdProvider> providerQueue) {
        ThreadUtils.getInstance().runOnMain(new NotifyQueueTask(this,adAdapter,errMsg,providerQueue));
    }

    @Override
    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * 是否有广告
     */
    @Override
    public boolean hasAds(){
       return viewQueue != null && viewQueue.size() > 0;
    }

    /**
     * 清除广告View
     */
    public void clearQueue() {
        if (viewQueue != null){
            viewQueue.clear();
        }
    }

    /**
     * 释放当前View
     */
    public void releaseCurrentView() {
        if (currentView != null) {
            NativeAd nativeAd = (NativeAd) currentView.getTag(R.id.tag_info);
            if (nativeAd != null) {
                nativeAd.unregisterView();
                nativeAd.destroy();
            }

            ViewGroup parentView = (ViewGroup) currentView.getParent();
            if (parentView != null) {
                parentView.removeView(currentView);
            }

            currentView = null;
        }
    }

    @Override
    public void destroy() {
        releaseCurrentView();
        clearQueue();
        // Nulling the queue makes hasAds false and makes load callbacks skip adding views.
        viewQueue = null;
    }

    @Override
    public View getNextView(){
        //1:释放之前的
        releaseCurrentView();

        View convertView = null;
        if (hasAds()) {
            //2.从去队列中取
            currentView = viewQueue.poll();
            //过期之前的数据
            if (System.currentTimeMillis() - lastLoadTime > cacheSeconds * 1000) {
                clearQueue();
            }

            // Subclasses prepare currentView here; with no queued ads the method returns null
            // instead.
            convertView = createView();
        }
        return convertView;
    }

    protected abstract View createView();
}
