package com.valredor.market.mvp.view.business.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wallpaper.os.insta.R;

/**
 * One of the preview's pages: clear, so the picture behind the pager shows through.
 */
public class PreviewFragment extends Fragment {
    public static PreviewFragment newInstance(final int position) {
        return new PreviewFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_preview_page, container, false);
    }
}
