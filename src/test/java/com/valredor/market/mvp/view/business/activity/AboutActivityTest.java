/*
 * Builds AboutActivity, recreates it as a configuration change would, and checks that the rebuilt
 * activity holds exactly one fragment and shows the app name and version text.
 */
package com.valredor.market.mvp.view.business.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.wallpaper.os.insta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Test
    public void aboutShowsNameAndVersionOnceAfterRecreation() {
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup().recreate();
        AboutActivity activity = controller.get();
        // Recreating restores the saved fragment. A count of 1 shows that onCreate does not add a
        // second copy on top of it.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertEquals("Wallpapers", ((TextView) activity.findViewById(R.id.aboutName)).getText().toString());
        assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.aboutVersion)).getText().toString());
    }
}
