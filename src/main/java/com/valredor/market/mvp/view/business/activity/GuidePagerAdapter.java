/*
 * Feeds the guide pager one ImageView per drawable id, taking views from an ObjectPool in
 * instantiateItem and returning them in destroyItem so that views leaving the pager can be reused.
 */
package com.valredor.market.mvp.view.business.activity;

import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valredor.market.util.ObjectPool;

class GuidePagerAdapter extends PagerAdapter {

    final GuideFragment fragment;
    private int[] pages;
    private ObjectPool<ImageView> imagePool;

    public GuidePagerAdapter(GuideFragment guideFragment, int[] pages, ObjectPool imagePool) {
        super();
        fragment = guideFragment;
        // A null pool or a null pages array fails at once with IllegalArgumentException.
        if (imagePool == null) {
            throw new IllegalArgumentException();
        }
        if (pages == null) {
            throw new IllegalArgumentException();
        }
        this.pages = pages;
        this.imagePool = imagePool;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the view itself as the page key, so an identity comparison
        // matches a page to its view.
        return view == o;
    }

    @Override
    public int getCount() {
        if(pages == null){
            throw new NullPointerException();
        }
        return pages.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = imagePool.acquire();
        // position indexes pages directly, so it must stay below pages.length as reported by
        // getCount.
        imageView.setImageResource(pages[position]);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Log.d("ddd", "destroyItem: -> position:" + position);
        // The view is removed from the container before release, so a reused view has no parent
        // when it is added again.
        container.removeView((View) object);
        imagePool.release((ImageView) object);
    }
}
