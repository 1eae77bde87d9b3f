/*
 * Shows an ad splash with a poster, a countdown, and get-it and skip buttons. newInstance stores
 * the poster path and ad URL as arguments, onCreate reads them back, and onViewCreated binds the
 * views and loads the poster. onResume posts the first countdown tick one second later and onPause
 * clears pending ticks. AdCountDownHandler and AdSplashClickListener work through the
 * package-private fields.
 */
package com.valredor.market.mvp.view.business.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wallpaper.os.insta.R;

public class AdSplashFragment extends Fragment {
    private final boolean logEnabled = false;
    private final String tag = getClass().getSimpleName();

    /**
     * Package-private so AdCountDownHandler can write the remaining seconds into it.
     */
    TextView countDownText;
    public TextView skipButton;
    private TextView getItButton;
    private ImageView adImage;
    /**
     * Built in the constructor, before any view exists, and its countdown state lasts for the
     * fragment's whole life.
     */
    AdCountDownHandler handler;
    private View.OnClickListener clickListener;

    private String imagePath;
    /**
     * Read by AdSplashClickListener when the get-it button is pressed; it stays null when no
     * arguments were set.
     */
    String adUrl;

    public static Fragment newInstance(String imagePath, String adUrl) {
        AdSplashFragment fragment = new AdSplashFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TAG_IMAGE_PATH", imagePath);
        bundle.putString("TAG_AD_URL", adUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    public AdSplashFragment() {
        super();
        skipButton = null;
        countDownText = null;
        getItButton = null;
        adImage = null;
        handler = new AdCountDownHandler(this);
        clickListener = new AdSplashClickListener(this);
    }

    private void setupViews() {
        skipButton.setOnClickListener(clickListener);
        getItButton.setOnClickListener(clickListener);
        // Without a path the bundled drawable is shown; a path that BitmapFactory cannot decode
        // yields a null bitmap, which leaves the image empty.
        if (imagePath != null) {
            adImage.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        } else {
            adImage.setImageResource(R.drawable.wel1);
        }
    }

    private void findViews(View view) {
        countDownText = view.findViewById(R.id.countDownText);
        getItButton = view.findViewById(R.id.getIt);
        skipButton = view.findViewById(R.id.skip);
        adImage = view.findViewById(R.id.adImage);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            imagePath = bundle.getString("TAG_IMAGE_PATH");
            adUrl = bundle.getString("TAG_AD_URL");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ads_splash, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping pending ticks keeps a late message from opening home after the fragment is
        // gone.
        handler.removeCallbacksAndMessages(null);
        if (adImage != null) {
            adImage.setImageBitmap(null);
            adImage = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume posts one tick, and onPause has already cleared the queue, so pausing and
        // resuming continues the countdown from its stored value.
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        findViews(view);
        setupViews();
    }
}
