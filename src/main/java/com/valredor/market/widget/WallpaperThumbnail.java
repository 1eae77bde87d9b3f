/*
 * A tile that inflates its own layout and keeps the wallpaper item it was last bound to. It loads
 * that item's picture with Glide, and a tap starts the preview screen for the same item, so bind
 * must come before a tap does anything.
 */
package com.valredor.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valredor.market.data.VSCommonItem;
import com.valredor.market.mvp.view.business.activity.PreviewActivity;
import com.wallpaper.os.insta.R;

/**
 * One wallpaper of a list, three units wide and four high; a tap opens its preview.
 */
public class WallpaperThumbnail extends FrameLayout implements View.OnClickListener {
    private final ImageView imageView;
    private VSCommonItem item;

    public WallpaperThumbnail(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.wallpaper_thumbnail, this, true);
        this.imageView = findViewById(R.id.thumbnailImage);
        setOnClickListener(this);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The height follows the given width at 4:3, whatever height the parent asked for: a tile
        // 300 pixels wide measures 400 high.
        final int height = MeasureSpec.getSize(widthMeasureSpec) * 4 / 3;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void bind(final Object object) {
        // The cast throws ClassCastException for anything that is not a VSCommonItem.
        this.item = (VSCommonItem) object;
        Glide.with(getContext()).load(this.item.picture).centerCrop().placeholder(R.color.thumbnail_placeholder_color).into(this.imageView);
    }

    @Override
    public void onClick(final View v) {
        // Before any bind there is no item, so a tap does nothing.
        if (this.item != null) {
            getContext().startActivity(PreviewActivity.newIntent(getContext(), this.item));
        }
    }
}
