package com.valredor.market;

import android.net.Uri;

/**
 * The gallery API's URLs. The setting `wallpaper.api` (a Java system property), when given,
 * replaces the API's base URL.
 */
public class ApiUrls {
    private static final String BASE = "http://api.gallery.example";

    public static String getCategoryUrl(final String categoryId) {
        return BASE + "/api/category/items/?pagesize=24&id=" + Uri.encode(categoryId);
    }

    public static String resolve(final String url) {
        final String base = System.getProperty("wallpaper.api");
        return base != null && url.startsWith(BASE) ? base + url.substring(BASE.length()) : url;
    }
}
