/*
 * Fragment that shows either a Facebook ad or the normal MvpFragment content for an item.
 * onCreateView consumes the shared isWeeklyRefresh flag: if the flag is set, it fetches an ad view
 * and inflates the ad layout. onViewCreated then puts that ad into the layout's card view instead
 * of running the parent's setup. onDestroyView drops the ad and empties the card so the view can
 * be rebuilt.
 */
package com.valredor.market.advertisement.facebook.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valredor.market.data.GlobalData;
import com.valredor.market.data.VSCommonItem;
import com.valredor.market.mvp.view.MvpFragment;
import com.valredor.market.util.ServiceLocator;
import com.wallpaper.os.insta.R;

import app.ads.AdLoader;

public class FacebookAdFragment extends MvpFragment {
    private final String tag = this.getClass().getSimpleName();
    private final boolean isEnabled = false;
    private View adView;
    private CardView cardView;

    /**
     * Stores the item in the arguments through MvpFragment.createArguments, so the parent class
     * can read it back.
     */
    public static Fragment newInstance(final VSCommonItem result) {
        final Fragment fragment = new FacebookAdFragment();
        final Bundle args = MvpFragment.createArguments(result);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The ad view may still sit in an earlier parent, such as the card of a destroyed view. A view
     * can have only one parent and addView throws otherwise, so the old parent is emptied first.
     */
    private void attachAdView(final View view) {
        this.cardView = view.findViewById(R.id.cardView);
        if (this.adView != null) {
            if (this.adView.getParent() != null) {
                ((ViewGroup) this.adView.getParent()).removeAllViews();
            }
            this.cardView.addView(this.adView);
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = null;
        GlobalData globalData = ServiceLocator.getService(GlobalData.class);
        // The flag is cleared at once, so only the first fragment created after a weekly refresh
        // takes the ad path; later ones use the parent's view.
        if(globalData.isWeeklyRefresh) {
            globalData.isWeeklyRefresh = false;
            // If this yields null, onViewCreated runs the parent's setup on the ad layout instead.
            this.adView = AdLoader.getInstance().getAdView(this.getContext().getApplicationContext(), 2);
            view = inflater.inflate(R.layout.facebook_weekly_ads_layout, container, false);
        }else{
            view = super.onCreateView(inflater, container, savedInstanceState);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.adView != null) {
            this.adView = null;
        }
        if (this.cardView != null) {
            this.cardView.removeAllViews();
            this.cardView = null;
        }
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        // A non-null adView means onCreateView took the ad path, so the parent's view setup is
        // skipped.
        if (this.adView == null) {
            super.onViewCreated(view, savedInstanceState);
        }
        else {
            this.attachAdView(view);
        }
    }
}
