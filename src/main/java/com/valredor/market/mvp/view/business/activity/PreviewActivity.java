/*
 * Opens the preview screen for one VSCommonItem. newIntent wraps the item with Parceler into the
 * extras, and initContent hands the whole extras bundle to a single PreviewFragment2 as its
 * arguments.
 */
package com.valredor.market.mvp.view.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valredor.market.data.VSCommonItem;
import com.valredor.market.mvp.view.base.BaseActivity;
import com.wallpaper.os.insta.R;

import org.parceler.Parcels;

public class PreviewActivity extends BaseActivity
{
    private static final String TAG = PreviewActivity.class.getSimpleName();

    public PreviewActivity()
    {
    }

    public static Intent newIntent(Context packageContext, VSCommonItem item)
    {
        Intent intent = new Intent(packageContext, PreviewActivity.class);
        Bundle args = new Bundle();
        // Parcels.wrap turns the item into a Parcelable so it can be stored in a Bundle under
        // TAG_ITEM.
        args.putParcelable("TAG_ITEM", Parcels.wrap(item));
        intent.putExtras(args);
        return intent;
    }

    @Override
    protected void initContent(Bundle savedInstanceState)
    {
        super.initContent(savedInstanceState);
        // The fragment is added only when the container is empty, because a recreated activity
        // gets its fragment back from the manager.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null)
        {
            PreviewFragment2 fragment = new PreviewFragment2();
            // Without extras, the fragment is added with no arguments.
            if (getIntent() != null && getIntent().getExtras() != null)
            {
                fragment.setArguments(getIntent().getExtras());
            }
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }
}
