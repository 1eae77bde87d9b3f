package com.valredor.market.data;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcel;

/**
 * One wallpaper or category as the API sends it.
 */
@Parcel
public class VSCommonItem {
    public String id;
    public String title;
    public String picture;
    public String largePicture;

    /**
     * The item as the JSON object the API sends for it.
     */
    public String dump() {
        final JSONObject json = new JSONObject();
        try {
            json.put("id", this.id);
            json.put("title", this.title);
            json.put("picture", this.picture);
            json.put("largePicture", this.largePicture);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
