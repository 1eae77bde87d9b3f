/*
 * Loads a batch of Facebook native ads and turns each into a view chosen by adType. load starts a
 * NativeAdsManager with a FacebookLoadListener, which calls buildView for each ad and queues the
 * results; each view carries its NativeAd under the tag_info tag. createView registers the polled
 * view for interaction, and releaseCurrentView unregisters and destroys that ad before the base
 * class detaches the view. A load call is skipped while another is marked as running.
 */
package ads.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.wallpaper.os.insta.R;

import java.util.Queue;

import ads.contract.AdConfig;
import ads.contract.AdProvider;

/**
 Facebook广告
 */
public class FacebookNativeAdAdapter extends AdAdapter {
    /**
     * Replaced on every load; destroy nulls it, so a later success callback does nothing.
     */
    NativeAdsManager adLoader;
    /**
     * The config's adCount, passed to the loader constructor; adCount also caps how many results
     * are queued.
     */
    private int requestCount = 1;

    public FacebookNativeAdAdapter(AdConfig providerConfig) {
        super(providerConfig);
        requestCount = adCount;
    }


    /**
     * 将广告信息包装成View
     */
    final View buildView(final Context ctx, final NativeAd nativeAd) {
        View nativeView = null;

        String adUrl = null;
        String iconUrl = null;

        // Failures reading the cover or icon URL are caught and leave the URL null, which the
        // image and default branches treat as missing.
        try {
            adUrl = nativeAd.getAdCoverImage().getUrl();
        } catch (Exception e){
            e.printStackTrace();
        }

        try {
            iconUrl = nativeAd.getAdIcon().getUrl();
        } catch (Exception e){
            e.printStackTrace();
        }

        // adType 0 yields an image-only view and returns null when no cover URL exists; 2, 3 and 4
        // inflate the native, weekly and detail layouts; any other value uses SimpleAdView with
        // icon, title and body.
        if (adType == 0) {
            //图片广告
            if (!TextUtils.isEmpty(adUrl)) {
                ImageView imageView = new ImageView(ctx);
                Glide.with(ctx).load(adUrl).into(imageView);

                // The tag is how releaseCurrentView and createView later find the ad behind a
                // view.
                imageView.setTag(R.id.tag_info, nativeAd);

                nativeView = imageView;
            }

        }else if (adType == 2) {
            //原生广告
            nativeView = createNativeView(ctx, nativeAd);
            nativeView.setTag(R.id.tag_info, nativeAd);

        } else if (adType == 3) {
            //周刊广告
            nativeView = createWeeklyView(ctx, nativeAd);
            nativeView.setTag(R.id.tag_info, nativeAd);

        } else if (adType == 4) {
            //详情页广告
            nativeView = createDetailView(ctx, nativeAd);
            nativeView.setTag(R.id.tag_info, nativeAd);

        } else {
            //默认View
            SimpleAdView simpleAdView = new SimpleAdView(ctx);
            simpleAdView.bind(ctx,iconUrl,nativeAd.getAdTitle(),nativeAd.getAdBody());

            simpleAdView.setTag(R.id.tag_info, nativeAd);
            nativeView = simpleAdView;
        }

        return nativeView;
    }

    /**
     * Returns this adapter so the load listener can pass it as the AdProvider in dispatched
     * events.
     */
    final FacebookNativeAdAdapter self() {
        return this;
    }

    /**
     * 周刊广告
     */
    public View createWeeklyView(Context context, NativeAd nativeAd){
        // Inflated without a parent; whoever shows the view attaches it.
        View adView = LayoutInflater.from(context).inflate(R.layout.fragment_facebook_weekly, null);

        ImageView appPic = adView.findViewById(R.id.appBigPic);
        TextView appName = adView.findViewById(R.id.appName);
        TextView appDescription = adView.findViewById(R.id.appDescription);

        Glide.with(context).load(nativeAd.getAdCoverImage() != null ? nativeAd.getAdCoverImage().getUrl() : null).into(appPic);
        appName.setText(nativeAd.getAdTitle());
        appDescription.setText(nativeAd.getAdBody());

        return adView;
    }


    @Override
    public void load(Context context, Queue<AdProvider> queue) {
        // Nothing happens without a context, an ad key or a positive adCount, and a call while
        // loading is still true returns at once.
        if (context != null && !TextUtils.isEmpty(adKey) && adCount > 0) {
            if (loading.get()){  //正在加载直接退出
                return ;
            }
            loading.set(true);

            // requestCount equals adCount, so the manager is asked for as many ads as the listener
            // will queue.
            adLoader = new NativeAdsManager(context, adKey, requestCount);
            //设置监听
            adLoader.setListener(new FacebookLoadListener(this, context, queue));

            //加载Native广告
            adLoader.loadAds();
        }
    }

    /**
     * 原生广告
     */
    public View createNativeView(Context context, NativeAd nativeAd){
        View adView = LayoutInflater.from(context).inflate(R.layout.facebook_native_ad_view, null);

        ImageView adImg = adView.findViewById(R.id.ad_img);
        TextView adTitle = adView.findViewById(R.id.ad_title);
        TextView adContent = adView.findViewById(R.id.ad_content);

        // Crops the cover to fill the image view and shows the default color until the image
        // loads.
        adImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(nativeAd.getAdCoverImage() != null ? nativeAd.getAdCoverImage().getUrl() : null).placeholder(R.color.default_color).into(adImg);
        adTitle.setText(nativeAd.getAdTitle());
        adContent.setText(nativeAd.getAdBody());

        return adView;
    }

    /**
     * 详情页广告
     */
    public View createDetailView(Context context, NativeAd nativeAd){
        View adView = LayoutInflater.from(context).inflate(R.layout.facebook_detail_ads_layout, null);

        ImageView adIcon = adView.findViewById(R.id.adIcon);
        TextView adTitle = adView.findViewById(R.id.adTitle);
        TextView adDescription = adView.findViewById(R.id.adDescription);

        // The detail layout shows the ad icon, not the cover image.
        Glide.with(context).load(nativeAd.getAdIcon() != null ? nativeAd.getAdIcon().getUrl() : null).into(adIcon);
        adTitle.setText(nativeAd.getAdTitle());
        adDescription.setText(nativeAd.getAdBody());

        return adView;
    }

    @Override
    public void releaseCurrentView() {
        if (currentView != null) {
            NativeAd nativeAd = (NativeAd) currentView.getTag(R.id.tag_info);
            if (nativeAd != null) {
                nativeAd.unregisterView();
                nativeAd.destroy();
                currentView.setTag(R.id.tag_info, null);
            }
        }

        // The tag is cleared so the parent only detaches the view and clears currentView.
        super.releaseCurrentView();
    }

    @Override
    public void destroy() {
        if (adLoader != null) {
            adLoader = null;
        }
        super.destroy();
    }

    @Override
    protected View createView() {
        if (currentView != null) {
            NativeAd nativeAd = (NativeAd) currentView.getTag(R.id.tag_info);
            if (nativeAd != null) {
                // Registering ties the ad's click and impression handling to the view being shown;
                // releaseCurrentView undoes it with unregisterView.
                nativeAd.registerViewForInteraction(currentView);
            }
        }
        return currentView;
    }

    @Override
    public String toString() {
        return "FacebookNativeAd";
    }

}
