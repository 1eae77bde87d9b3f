/*
 * Shows the about screen as a single AboutFragment in the container view, and newIntent builds the
 * intent that launches it.
 */
package com.valredor.market.mvp.view.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valredor.market.mvp.view.base.BaseActivity;
import com.wallpaper.os.insta.R;

public class AboutActivity extends BaseActivity
{
    public AboutActivity()
    {
    }

    public static Intent newIntent(Context context)
    {
        return new Intent(context, AboutActivity.class);
    }

    @Override
    protected void initContent(Bundle savedInstanceState)
    {
        super.initContent(savedInstanceState);
        // After recreation the fragment manager has already restored the fragment, so adding one
        // only when the container is empty avoids stacking a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null)
        {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new AboutFragment()).commit();
        }
    }
}
