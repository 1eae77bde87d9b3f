package com.valredor.market.mvp.view.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.wallpaper.os.insta.R;

/**
 * Sets up the content view, then the content.
 */
public abstract class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupContentView();
        initContent(savedInstanceState);
    }

    /** By default a layout that holds the fragment container R.id.container. */
    protected void setupContentView() {
        setContentView(R.layout.activity_container);
    }

    protected void initContent(final Bundle savedInstanceState) {
    }
}
