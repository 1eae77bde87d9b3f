/*
 * Handles the result of a config load. On success it stores selected JSON fields in VSPref,
 * rewrites the splash poster URLs for the screen size, and then queues one poster for download.
 * The steps run in that order because each one reads what the previous one stored. A failed load
 * changes nothing, so values from earlier loads remain.
 */
package com.valredor.market.mvp.view.business.activity;

import android.content.Context;
import android.text.TextUtils;

import com.valredor.market.LoadCallback;
import com.valredor.market.data.GlobalData;
import com.valredor.market.database.DatabaseHelper;
import com.valredor.market.download.DownloadManager;
import com.valredor.market.helper.ImageUrlHelper;
import com.valredor.market.preference.VSPref;
import com.valredor.market.util.ServiceLocator;

import org.json.JSONException;
import org.json.JSONObject;

class SplashConfigLoader implements LoadCallback {
    private final boolean logEnabled = false;
    private final String tag = getClass().getSimpleName();

    private Context context;

    public SplashConfigLoader(Context context) {
        super();
        this.context = context;
    }

    private void resizeSplashPosters() {
        // Resize splash poster
        GlobalData data = ServiceLocator.getService(GlobalData.class);
        int screenWidth = data.widthPixels;
        int screenHeight = data.heightPixels;
        boolean adOpen = VSPref.getBoolean(context, "splash_ad_show");
        String adPoster = VSPref.getString(context, "splash_ad_poster");
        // Only an enabled, non-empty poster is rewritten, and the resized URL replaces the stored
        // one, so cachePosters downloads the resized image.
        if (adOpen && !TextUtils.isEmpty(adPoster)) {
            adPoster = ImageUrlHelper.resize(adPoster, screenWidth, screenHeight);
            VSPref.set(context, "splash_ad_poster", adPoster);
        }
        boolean defaultOpen = VSPref.getBoolean(context, "splash_default_show");
        String defaultPoster = VSPref.getString(context, "splash_default_poster");
        if (defaultOpen && !TextUtils.isEmpty(defaultPoster)) {
            defaultPoster = ImageUrlHelper.resize(defaultPoster, screenWidth, screenHeight);
            VSPref.set(context, "splash_default_poster", defaultPoster);
        }
    }

    /**
     * Stores one key according to its declared type. A missing key, a value that does not convert,
     * or an empty string leaves the previously stored value untouched. The error is swallowed so
     * that later keys are still saved.
     */
    private void saveConfigValue(JSONObject config, Class type, String key) {
        try {
            if (config.has(key)) {
                if (type == String.class) {
                    String v = config.getString(key);
                    // Empty strings are not stored, so an empty field in the config cannot blank
                    // out a URL saved earlier.
                    if (!TextUtils.isEmpty(v)) {
                        VSPref.set(context, key, v);
                    }
                } else if (type == Integer.class) {
                    int v = config.getInt(key);
                    VSPref.set(context, key, v);
                } else if (type == Boolean.class) {
                    boolean v = config.getBoolean(key);
                    VSPref.set(context, key, v);
                }
            }
        } catch (JSONException e) {
        }
    }

    private void cachePosters() {
        boolean adOpen = VSPref.getBoolean(context, "splash_ad_show");
        boolean defaultOpen = VSPref.getBoolean(context, "splash_default_show");
        String adPoster = VSPref.getString(context, "splash_ad_poster");
        String defaultPoster = VSPref.getString(context, "splash_default_poster");
        // The ad poster takes precedence: with both flags true only the ad poster is cached, and
        // the default poster is cached only when the ad flag is off.
        if (adOpen) {
            cacheImage(adPoster);
        } else if (defaultOpen) {
            cacheImage(defaultPoster);
        }
    }

    private void parseConfig(String json) {
        try {
            // Expects the fields nested two levels deep, as data.data; if either level is missing,
            // the JSONException ends parsing and nothing is saved.
            JSONObject allData = new JSONObject(json).getJSONObject("data");
            JSONObject config = allData.getJSONObject("data");
            String[] keyString = new String[]{
                    "splash_ad_poster", "feedback_url", "splash_ad_url", "upgrade_download_url", "upgrade_version_name", "upgrade_content",
                    "splash_default_poster"
            };
            String[] keyInt = new String[]{
                    "notification_day", "upgrade_version_code", "rating_day", "upgrade_notification_day", "upgrade_dialog_day"
            };
            String[] keyBool = new String[]{
                    "rating_show", "upgrade_show", "splash_ad_show", "ads_show", "splash_default_show"
            };

            // Keys are saved one at a time, so a bad value skips only its own key.
            for (int i = 0; i < keyString.length; i++) {
                saveConfigValue(config, String.class, keyString[i]);
            }
            for (int i = 0; i < keyInt.length; i++) {
                saveConfigValue(config, Integer.class, keyInt[i]);
            }
            for (int i = 0; i < keyBool.length; i++) {
                saveConfigValue(config, Boolean.class, keyBool[i]);
            }
        } catch (JSONException e) {
        }
    }

    private void cacheImage(String posterUrl) {
        // Skips empty URLs and ones DatabaseHelper already holds as downloads.
        if (!TextUtils.isEmpty(posterUrl) && !DatabaseHelper.getInstance().hasRecord(DatabaseHelper.TYPE_DOWNLOAD, posterUrl)) {
            // The poster URL itself serves as the download id.
            DownloadManager.getInstance().enqueueById(posterUrl);
        }
    }

    @Override
    public void onLoadSucceed(String json) {
        parseConfig(json);
        resizeSplashPosters();
        cachePosters();
    }

    @Override
    public void onLoadFailure(String error) {
    }
}
