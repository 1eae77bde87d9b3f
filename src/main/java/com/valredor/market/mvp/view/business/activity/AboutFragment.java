/*
 * Fills the about page with the app name and the version name of the installed package, read from
 * the package manager.
 */
package com.valredor.market.mvp.view.business.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wallpaper.os.insta.R;

/**
 * The app's name and version.
 */
public class AboutFragment extends Fragment {
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_about, container, false);
        ((TextView) view.findViewById(R.id.aboutName)).setText(R.string.app_name);
        try {
            // If the lookup throws NameNotFoundException, the version view keeps whatever the
            // layout gives it and the name still shows.
            final String version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            ((TextView) view.findViewById(R.id.aboutVersion)).setText(getString(R.string.about_version, version));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return view;
    }
}
