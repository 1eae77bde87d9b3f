/*
 * Stand-in for the ad network's (Facebook Audience Network's) native ad: the ad service is not
 * rebuilt. Its pictures are the stub server's, under the base URL of the setting `wallpaper.ads`
 * (unset, the URLs are empty); a click on its registered view opens its link.
 */
package com.facebook.ads;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class s {
    private static final String[] PICTURES = {"orange-circle.png", "teal-triangle.png", "purple-square.png",
            "blue-triangle.png", "green-square.png", "red-circle.png"};
    private final String title;
    private final String body;
    private final Image icon;
    private final Image cover;
    private View view;

    s(String placementId, int number) {
        title = "Ad " + number;
        body = "Stand-in ad " + number + " of " + placementId;
        icon = new Image(pictureUrl(PICTURES[number % PICTURES.length]));
        cover = new Image(pictureUrl(PICTURES[(number + 1) % PICTURES.length]));
    }

    private static String pictureUrl(String name) {
        String base = System.getProperty("wallpaper.ads");
        return base == null ? "" : base + "/pics/" + name;
    }

    /** The title. */
    public String e() {
        return title;
    }

    /** The body text. */
    public String f() {
        return body;
    }

    /** The icon. */
    public Image c() {
        return icon;
    }

    /** The cover image; it is also the ad's link. */
    public Image d() {
        return cover;
    }

    /** Registers the view: a click opens the ad's link. */
    public void a(View adView) {
        view = adView;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(cover.a()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                clicked.getContext().startActivity(intent);
            }
        });
    }

    /** Unregisters the view. */
    public void m() {
        if (view != null) {
            view.setOnClickListener(null);
            view = null;
        }
    }

    /** Destroys the ad. */
    public void a() {
        m();
    }

    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        /** The URL. */
        public String a() {
            return url;
        }
    }
}
