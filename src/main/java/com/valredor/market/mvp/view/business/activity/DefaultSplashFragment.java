/*
 * Shows the default splash, with the app logo over a background poster, and opens home two seconds
 * after each resume. newInstance stores the poster path as an argument, onCreate reads it, and
 * onViewCreated sets both images. DefaultSplashHandler performs the navigation, and onPause
 * cancels it so a paused splash does not leave.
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

import com.wallpaper.os.insta.R;

public class DefaultSplashFragment extends Fragment {

    private ImageView splashImage = null;
    private ImageView backgroundImage = null;
    private String imagePath = null;
    /**
     * Created with the fragment instance, before any view exists; the handler keeps only a weak
     * reference to it.
     */
    private DefaultSplashHandler handler = new DefaultSplashHandler(this);

    public static Fragment newInstance(String posterPath) {
        Fragment fragment = new DefaultSplashFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TAG_IMAGE_PATH", posterPath);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            imagePath = bundle.getString("TAG_IMAGE_PATH");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_default_splash, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bitmaps are cleared before the view references are dropped, so the images stop
        // holding them.
        if (splashImage != null) {
            splashImage.setImageBitmap(null);
            splashImage = null;
        }
        if (backgroundImage != null) {
            backgroundImage.setImageBitmap(null);
            backgroundImage = null;
        }
        // Removing pending messages keeps a queued navigation from firing after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // No remaining time is kept, so every resume waits the full 2000 ms again.
        handler.sendEmptyMessageDelayed(1, 2000);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        splashImage = view.findViewById(R.id.imageView);
        backgroundImage = view.findViewById(R.id.background_image);
        splashImage.setImageResource(R.drawable.open_logo);
        // A null path falls back to the bundled drawable, and so does a decode that runs out of
        // memory.
        if (imagePath == null) {
            backgroundImage.setImageResource(R.drawable.wel1);
        } else {
            try {
                backgroundImage.setImageBitmap(BitmapFactory.decodeFile(imagePath));
            } catch (OutOfMemoryError e) {
                backgroundImage.setImageResource(R.drawable.wel1);
            }
        }
    }
}
