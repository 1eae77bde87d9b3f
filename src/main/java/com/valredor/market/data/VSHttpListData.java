package com.valredor.market.data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of a list as the API sends it, or all pages loaded so far.
 */
public class VSHttpListData<T> {
    public int page;
    public int total;
    public List<T> items = new ArrayList<T>();

    /**
     * Reads {"page":0,"total":30,"items":[...]}; each item's public String fields are filled from
     * the members of the same name.
     */
    public static VSHttpListData<Object> parse(final String json, final Class<?> itemClass) throws Exception {
        final JSONObject object = new JSONObject(json);
        final VSHttpListData<Object> data = new VSHttpListData<Object>();
        data.page = object.getInt("page");
        data.total = object.getInt("total");
        final JSONArray array = object.getJSONArray("items");
        for (int i = 0; i < array.length(); i++) {
            final JSONObject itemJson = array.getJSONObject(i);
            final Object item = itemClass.newInstance();
            for (final Field field : itemClass.getFields()) {
                if (field.getType() == String.class && itemJson.has(field.getName())) {
                    field.set(item, itemJson.getString(field.getName()));
                }
            }
            data.items.add(item);
        }
        return data;
    }
}
