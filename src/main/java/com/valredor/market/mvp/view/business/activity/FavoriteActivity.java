package com.valredor.market.mvp.view.business.activity;

import com.wallpaper.os.insta.R;

/**
 * The favourite wallpapers that the database holds under a record type of their own.
 */
public class FavoriteActivity extends DownloadActivity {
    static final int TYPE_FAVORITE = 21;

    @Override
    protected int getRecordType() {
        return TYPE_FAVORITE;
    }

    @Override
    protected int getTitleId() {
        return R.string.my_favorites;
    }
}
