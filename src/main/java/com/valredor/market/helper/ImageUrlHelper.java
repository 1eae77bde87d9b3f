package com.valredor.market.helper;

import android.text.TextUtils;

/**
 * Asks the picture server for a picture of a given size, through the query of its URL.
 */
public class ImageUrlHelper {
    /**
     * A side of -1 is left free. A size asked for before is replaced, so resizing twice gives the
     * same URL as once.
     */
    public static String resize(String url, final int width, final int height) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        final int sized = Math.max(url.indexOf("?w="), url.indexOf("?h="));
        if (sized >= 0) {
            url = url.substring(0, sized);
        }
        final StringBuilder builder = new StringBuilder(url);
        if (width > 0) {
            builder.append("?w=").append(width);
        }
        if (height > 0) {
            builder.append(width > 0 ? "&h=" : "?h=").append(height);
        }
        return builder.toString();
    }
}
