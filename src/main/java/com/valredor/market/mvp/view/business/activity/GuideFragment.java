/*
 * Shows the first-run guide: a pager of drawable pages fed from an image pool, a logo, a start
 * button and the spText view. onViewCreated binds the views, then setupPager builds the pool,
 * adapter and listeners. Auto-advance runs through GuideHandler: onResume and the idle scroll
 * state seen by GuidePageListener call scheduleAdvance, the handler later calls advancePage, and
 * onPause or a drag cancels it. onDestroy releases the images and pages and clears the pool.
 */
package com.valredor.market.mvp.view.business.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.SmoothViewPager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredor.market.util.ObjectPool;
import com.wallpaper.os.insta.R;

public class GuideFragment extends Fragment {

    private final boolean logEnabled = false;
    private final String tag = getClass().getSimpleName();

    private ImageView installImage;
    private SmoothViewPager viewPager;
    private TextView startButton;
    private TextView spText;
    private  GuideHandler handler;
    /**
     * Holds a single page, so pageCount below is 1 and advancePage finds no next page: with
     * currentItem 0, the test 0 < 0 fails.
     */
    private  int[] pages = new int[]{R.drawable.wel1};
    /**
     * Fixed at construction from the initial array; clearing pages in onDestroy leaves it
     * unchanged.
     */
    private  final int pageCount = pages.length;
    private View.OnClickListener clickListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private ObjectPool<ImageView> imagePool;

    public GuideFragment() {
        super();
        startButton = null;
        viewPager = null;
        handler = new GuideHandler(this);
        clickListener = new GuideClickListener(this);
        pageChangeListener = new GuidePageListener(this);
    }

    private void setupPager() {
        // Rebuilt on every view creation; GuideImageFactory fills it with ImageViews that the
        // adapter acquires and releases.
        imagePool = new ObjectPool<ImageView>(new GuideImageFactory(this), 5);
        installImage.setImageResource(R.drawable.open_logo);
        startButton.setOnClickListener(clickListener);
        spText.setOnClickListener(clickListener);
        viewPager.setAdapter(new GuidePagerAdapter(this, pages, imagePool));
        // Added after the adapter so the drag and idle states drive cancelAdvance and
        // scheduleAdvance.
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    private void findViews(View view) {
        installImage = view.findViewById(R.id.installWally);
        viewPager = view.findViewById(R.id.viewPager);
        startButton = view.findViewById(R.id.startButton);
        spText = view.findViewById(R.id.spText);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        findViews(view);
        setupPager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (installImage != null) {
            installImage.setImageBitmap(null);
            installImage = null;
        }
        if (viewPager != null) {
            viewPager.removeAllViews();
            viewPager = null;
        }
        if (pages != null) {
            pages = null;
        }
        if (imagePool != null) {
            imagePool.clear();
        }
        if (currentImage != null) {
            currentImage.setImageBitmap(null);
            currentImage = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        scheduleAdvance();
    }

    final void scheduleAdvance(){
        handler.sendEmptyMessageDelayed(1, 2000);
    }

    final void cancelAdvance(){
        // Clears the handler's whole queue, not only the advance message.
        handler.removeCallbacksAndMessages(null);
    }

    final void advancePage() {
        int currentItem = viewPager.getCurrentItem();
        // Stops at the last page and does not reschedule itself; the next advance comes from the
        // idle scroll state reported to GuidePageListener.
        if (currentItem < pageCount -1 ) {
            viewPager.setCurrentItem(++currentItem, true);
        }
    }

    /**
     * The last ImageView created by GuideImageFactory; onDestroy clears its bitmap.
     */
    ImageView currentImage;
}
