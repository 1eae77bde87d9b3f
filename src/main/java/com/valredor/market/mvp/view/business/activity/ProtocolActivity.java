/*
 * Shows the user agreement as a padded TextView added to the container of BaseActivity's default
 * layout. createIntent gives the intent that opens this screen.
 */
package com.valredor.market.mvp.view.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valredor.market.mvp.view.base.BaseActivity;
import com.wallpaper.os.insta.R;

/**
 * Shows the user agreement.
 */
public class ProtocolActivity extends BaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, ProtocolActivity.class);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        TextView text = new TextView(this);
        // Converts 16 dp to pixels by the screen density, e.g. 32 px at density 2.0.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(R.string.protocol_text);
        ((ViewGroup) findViewById(R.id.container)).addView(text);
    }
}
