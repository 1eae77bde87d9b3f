/*
 * Adds an optional title bar to the list page from its arguments. With no TITLE string the bar
 * stays as the layout has it. Otherwise the bar is shown with the title and colour, plus a back
 * arrow that finishes the activity when SHOW_BACK is set.
 */
package com.valredor.market.mvp.view.base;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.wallpaper.os.insta.R;

/**
 * The list page, under a title bar when its arguments carry a title.
 */
public class BaseListFragment extends RecyclerFragment {
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Bundle args = getArguments();
        if (args.getString("TITLE") == null) {
            return;
        }
        final Toolbar titleBar = view.findViewById(R.id.titleBar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTitle(args.getString("TITLE"));
        // An unset TITLE_BAR_COLOR reads as 0, which is a fully transparent colour.
        titleBar.setBackgroundColor(args.getInt("TITLE_BAR_COLOR"));
        if (args.getBoolean("SHOW_BACK")) {
            titleBar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
            titleBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    getActivity().finish();
                }
            });
        }
    }
}
