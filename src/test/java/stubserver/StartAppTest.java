/*
 * Runs StartApp.start with System.out redirected into a buffer, restoring it in finally even if
 * start throws. Positive, increasing indexes require the guide fragment first, then the default
 * splash with a bitmap background, then HomeActivity's listing. After that listing the text must
 * contain "Hot" and a /pics/ path. The full output serves as the failure message.
 */
package stubserver;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void startPrintsTheGuideThenTheSplashThenHomeWithTheStubServersWallpapers() throws Exception {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(printed, true));
        try {
            new StartApp().start();
        } finally {
            System.setOut(out);
        }
        String shown = printed.toString();
        int guide = shown.indexOf("fragment GuideFragment");
        int splash = shown.indexOf("fragment DefaultSplashFragment\n  background_image: picture bitmap");
        int home = shown.indexOf("HomeActivity shows:");
        assertTrue(shown, guide > 0 && splash > guide && home > splash);
        assertTrue(shown, shown.indexOf("\"Hot\"", home) > 0 && shown.indexOf("/pics/", home) > 0);
    }
}
