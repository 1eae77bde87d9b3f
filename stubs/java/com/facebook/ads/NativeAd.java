/*
 * Stand-in for the ad network's (Facebook Audience Network's) native ad: the ad service is not
 * rebuilt. Its pictures are the stub server's, under the base URL of the setting `wallpaper.ads`
 * (unset, the URLs are empty); a click on its registered view opens its link.
 */
package com.facebook.ads;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class NativeAd {
    private static final String[] PICTURES = {"orange-circle.png", "teal-triangle.png", "purple-square.png",
            "blue-triangle.png", "green-square.png", "red-circle.png"};
    private final String title;
    private final String body;
    private final Image icon;
    private final Image cover;
    private View view;

    NativeAd(String placementId, int number) {
        title = "Ad " + number;
        body = "Stand-in ad " + number + " of " + placementId;
        icon = new Image(pictureUrl(PICTURES[number % PICTURES.length]));
        cover = new Image(pictureUrl(PICTURES[(number + 1) % PICTURES.length]));
    }

    private static String pictureUrl(String name) {
        String base = System.getProperty("wallpaper.ads");
        return base == null ? "" : base + "/pics/" + name;
    }

    public String getAdTitle() {
        return title;
    }

    public String getAdBody() {
        return body;
    }

    public Image getAdIcon() {
        return icon;
    }

    /** The cover image; it is also the ad's link. */
    public Image getAdCoverImage() {
        return cover;
    }

    /** Registers the view: a click opens the ad's link. */
    public void registerViewForInteraction(View adView) {
        view = adView;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(cover.getUrl()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                clicked.getContext().startActivity(intent);
            }
        });
    }

    public void unregisterView() {
        if (view != null) {
            view.setOnClickListener(null);
            view = null;
        }
    }

    public void destroy() {
        unregisterView();
    }

    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
