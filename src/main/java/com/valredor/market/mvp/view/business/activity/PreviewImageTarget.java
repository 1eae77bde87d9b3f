/*
 * Receives the preview bitmap from Glide for PreviewFragment2: on success it becomes the pager's
 * moving background, on failure a long toast appears, and in both cases the loading spinner is
 * hidden.
 */
package com.valredor.market.mvp.view.business.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.wallpaper.os.insta.R;

class PreviewImageTarget extends SimpleTarget<Bitmap> {
    final PreviewFragment2 fragment;

    PreviewImageTarget(PreviewFragment2 previewFragment2) {
        fragment = previewFragment2;
    }

    @Override
    public void onLoadFailed(@Nullable Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
        fragment.loadingProgressBar.setVisibility(View.GONE);
        Toast.makeText(fragment.getActivity(), R.string.fail, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable GlideAnimation<? super Bitmap> transition) {
        // viewPager is null once the fragment's onDestroy has run, so a late result is not
        // applied.
        if (fragment.viewPager != null) {
            fragment.viewPager.setMoveBackground(bitmap);
        }
        // Hidden whether or not the background could be set.
        fragment.loadingProgressBar.setVisibility(View.GONE);
    }
}
