/*
 * Wallpaper thumbnail that can show a Facebook ad in place of the wallpaper. Each instance
 * inflates an ad container into itself when constructed and adds itself to a static list. bind
 * consumes the shared isHotRefresh flag: if it is set, bind loads an ad into the container;
 * otherwise it hands off to WallpaperThumbnail.bind. recycleAll releases every tracked instance
 * and empties the list. Until then, the static list keeps every instance reachable.
 */
package com.valredor.market.advertisement.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valredor.market.data.GlobalData;
import com.valredor.market.util.ServiceLocator;
import com.valredor.market.widget.WallpaperThumbnail;
import com.wallpaper.os.insta.R;

import app.ads.AdLoader;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class FacebookThumbnail extends WallpaperThumbnail {
    private static final String tag = FacebookThumbnail.class.getSimpleName();
    /**
     * Every constructed thumbnail, in creation order. The list grows with each construction and is
     * emptied only by recycleAll.
     */
    private static final List<FacebookThumbnail> instances = new ArrayList<FacebookThumbnail>();
    private View adView;
    private FrameLayout container;

    public FacebookThumbnail(final Context context) {
        this(context, null);
    }

    public FacebookThumbnail(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @DebugLog
    public FacebookThumbnail(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.inflateLayout();
        instances.add(this);
    }

    public static View createView(final Context context) {
        return new FacebookThumbnail(context);
    }

    /**
     * Drops the ad view and clears the container of each instance, then forgets them all.
     * Afterwards each released instance has a null container.
     */
    public static void recycleAll() {
        if (instances != null && instances.size() > 0) {
            for (int i = 0; i < instances.size(); i++) {
                instances.get(i).release();
            }
            instances.clear();
        }
    }

    @DebugLog
    private void bindContainer(final View root) {
        this.container = root.findViewById(R.id.facebook_layout);
    }

    @DebugLog
    private void inflateLayout() {
        // attachToRoot is true, so the layout becomes a child of this view and inflate returns
        // this view itself; the container is then looked up beneath it.
        final Context context = this.getContext().getApplicationContext();
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View root = inflater.inflate(R.layout.facebook_ads_container, this, true);
        this.bindContainer(root);
    }

    private void release() {
        if (this.adView != null) {
            this.adView = null;
        }
        if (this.container != null) {
            this.container.removeAllViews();
            this.container = null;
        }
    }

    @Override
    @DebugLog
    public void bind(final Object object) {
        final GlobalData globalData = ServiceLocator.getService(GlobalData.class);
        // As with the weekly flag in FacebookAdFragment, the flag is cleared at once. So one
        // thumbnail per hot refresh shows an ad, and all others bind normally.
        if (globalData.isHotRefresh) {
            globalData.isHotRefresh = false;
            final Context context = this.getContext().getApplicationContext();
            // Slot 1 is used for thumbnails. The ad is detached from any old parent because a view
            // can have only one parent, and the container is cleared so it never holds more than
            // one ad.
            this.adView = AdLoader.getInstance().getAdView(context, 1);
            if (this.adView != null) {
                if (this.adView.getParent() != null) {
                    ((ViewGroup) this.adView.getParent()).removeAllViews();
                }
                this.container.removeAllViews();
                this.container.addView(this.adView);
                this.container.setVisibility(View.VISIBLE);
            }
        } else {
            super.bind(object);
        }
    }
}
