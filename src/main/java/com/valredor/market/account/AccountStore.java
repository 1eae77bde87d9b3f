package com.valredor.market.account;

import android.content.Context;

import com.valredor.market.preference.VSPref;

/**
 * The signed-in account: its id, avatar URL and name, saved in the preferences so that they are
 * kept across restarts.
 */
public class AccountStore {
    private String image;
    private String name;

    public void setId(Context context, String id) {
        VSPref.set(context, "ACCOUNT_ID", id);
    }

    public void setImage(Context context, String image) {
        this.image = image;
        VSPref.set(context, "ACCOUNT_IMAGE", image);
    }

    public void setName(Context context, String name) {
        this.name = name;
        VSPref.set(context, "ACCOUNT_NAME", name);
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    /** Reads the saved account. */
    public void loadAccount(Context context) {
        image = VSPref.getString(context, "ACCOUNT_IMAGE");
        name = VSPref.getString(context, "ACCOUNT_NAME");
    }

    public void clearAccount(Context context) {
        setId(context, null);
        setImage(context, null);
        setName(context, null);
    }
}
