/*
 * Shows an item preview: a three-page pager with a matching indicator, whose background is the
 * item's bitmap loaded by Glide. onCreate restores the VSCommonItem, and onViewCreated builds the
 * indicator, pager and adapter and starts the load. PreviewImageTarget sets the loaded bitmap as
 * the pager's moving background and hides the spinner. PreviewPageListener keeps the indicator in
 * step with the selected page.
 */
package com.valredor.market.mvp.view.business.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.valredor.market.data.GlobalData;
import com.valredor.market.data.VSCommonItem;
import com.valredor.market.database.DatabaseHelper;
import com.valredor.market.database.entity.DownloadRecord;
import com.valredor.market.helper.ImageUrlHelper;
import com.valredor.market.mvp.view.base.BaseMvpFragment;
import com.valredor.market.util.ServiceLocator;
import com.valredor.market.widget.MoveBgViewPager;
import com.valredor.market.widget.indicator.IndicatorItem;
import com.valredor.market.widget.indicator.PageIndicator;
import com.wallpaper.os.insta.R;

import java.io.File;

import org.parceler.Parcels;

public class PreviewFragment2 extends BaseMvpFragment {

    /**
     * Package-private, like indicator and loadingProgressBar, because PreviewImageTarget and
     * PreviewPageListener work with them directly.
     */
    MoveBgViewPager viewPager;
    PageIndicator indicator;
    ProgressBar loadingProgressBar;

    /**
     * Used both for the number of indicator items and for the adapter's page count, so the two
     * always agree.
     */
    private final int pageCount = 3;
    private HomePagerAdapter adapter;
    private ViewPager.OnPageChangeListener pageChangeListener = new PreviewPageListener(this);

    private VSCommonItem item;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Saved state wins over the arguments, so a restored fragment uses its saved item even
        // when arguments are present; a saved state without the item falls back to them.
        Parcelable itemParcel = null;
        if (savedInstanceState != null) {
            itemParcel = savedInstanceState.getParcelable("TAG_ITEM");
        }
        if (itemParcel == null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                itemParcel = bundle.getParcelable("TAG_ITEM");
            }
        }
        if (itemParcel == null) {
            // Neither the saved state nor the arguments held the item, so creation stops here.
            throw new NullPointerException();
        }
        item = Parcels.unwrap(itemParcel);
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_preview, container, false);
    }

    @Override
    public void onDestroy() {
        // Assumes onViewCreated has run, since viewPager is used without a check; setting
        // viewPager to null afterwards lets PreviewImageTarget detect that the fragment is gone.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = null;
        viewPager = null;
        indicator = null;
        loadingProgressBar = null;
        adapter = null;
        item = null;
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadingProgressBar = view.findViewById(R.id.loadingProgressBar);
        indicator = view.findViewById(R.id.pageIndicator);
        for (int i = 0; i < pageCount; i++) {
            indicator.addItem(i, new IndicatorItem(), false);
        }

        viewPager = view.findViewById(R.id.moveBgViewPager);
        // Registered before the adapter and current item are set, so the indicator can follow the
        // move to page 1 below.
        viewPager.addOnPageChangeListener(pageChangeListener);
        //noinspection ConstantConditions
        adapter = new HomePagerAdapter(getChildFragmentManager(), pageCount);
        viewPager.setAdapter(adapter);
        // Starts on the middle of the three pages.
        viewPager.setCurrentItem(1);


        DownloadRecord local = DatabaseHelper.getInstance().getRecord(item.id);
        // A download record for item.id supplies a local file path; otherwise the remote picture
        // URL is used.
        String itemPath = local != null ? local.getFilePath() : item.picture;

        int imageHeight = ServiceLocator.getService(GlobalData.class).heightPixels;
        // Resized to the screen height taken from GlobalData, with -1 passed as the width; used
        // only when no local record exists.
        String path = ImageUrlHelper.resize(item.picture, -1, imageHeight);

        // Prefer the locally stored file over the remote image
        Glide.with(this).load(local != null ? new File(itemPath) : path).asBitmap().into(new PreviewImageTarget(this));

    }
}
