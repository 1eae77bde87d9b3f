/*
 * Checks how DefaultPostHandler builds each item's picture URL from largePicture, the screen width
 * held in GlobalData and the LAYOUT_TYPE preference. It also checks how ImageUrlHelper.resize
 * rewrites the width and height query parameters.
 */
package com.valredor.market.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.valredor.market.helper.ImageUrlHelper;
import com.valredor.market.preference.VSPref;
import com.valredor.market.util.ServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DefaultPostHandlerTest {
    @Test
    public void picturesAreSizedForTheGridOrTheListAndResizingAgainKeepsOneSize() {
        Context context = RuntimeEnvironment.getApplication();
        // GlobalData is shared through ServiceLocator, so this width is the one the handler reads.
        // With 1080 the grid size is 540 and the list size is 1080.
        ServiceLocator.getService(GlobalData.class).widthPixels = 1080;
        VSHttpListData<VSCommonItem> data = new VSHttpListData<>();
        VSCommonItem item = new VSCommonItem();
        item.largePicture = "http://pics.test/a.png";
        data.items.add(item);

        // Layout 0 is the two-column grid, so the width is halved: 1080 / 2 = 540.
        VSPref.set(context, "LAYOUT_TYPE", 0);
        new DefaultPostHandler(context).onPostHandle(data);
        assertEquals("http://pics.test/a.png?w=540", item.picture);
        VSPref.set(context, "LAYOUT_TYPE", 1);
        // Handling the same item again rebuilds the URL from largePicture. The result is ?w=1080
        // alone, not ?w=540 with a second width appended.
        new DefaultPostHandler(context).onPostHandle(data);
        assertEquals("http://pics.test/a.png?w=1080", item.picture);
        // A width of -1 removes the width parameter and sets only h, so ?w=1080 turns into ?h=960.
        assertEquals("http://pics.test/a.png?h=960", ImageUrlHelper.resize(item.picture, -1, 960));
        // Resizing an already resized URL replaces its parameters rather than adding more, so two
        // calls with 5 and 9 still give a single w=5&h=9.
        assertEquals("http://pics.test/a.png?w=5&h=9", ImageUrlHelper.resize(ImageUrlHelper.resize(item.picture, 5, 9), 5, 9));
    }
}
