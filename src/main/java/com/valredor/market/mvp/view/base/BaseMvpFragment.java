/*
 * Gives each fragment subclass a log tag equal to its class's simple name.
 */
package com.valredor.market.mvp.view.base;

import android.support.v4.app.Fragment;

public class BaseMvpFragment extends Fragment {
    protected final String TAG = getClass().getSimpleName();
}
