/*
 * Starts the app as a device would, under Robolectric: the splash activity is built, the activity
 * it launches is built from that same intent, and the looper is idled so its first screen loads.
 * It then prints the API base URL and the opened screen's class and title; nothing is asserted.
 */
package melnotra.radtechnosolutions.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import melnotra.radtechnosolutions.com.activitys.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: the README's start command. Runs the launcher in Robolectric against the server at
 * the setting gst.server and prints the screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash screen's choice of next activity is read from the intent it started, so
        // whichever one it picks is the one launched.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Server: " + melnotra.radtechnosolutions.com.networking.ApiClient.BASE_URL);
        System.out.println("Opened: " + screen.getClass().getSimpleName() + " - " + screen.getTitle());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The intent names its target only by class name, so the class is loaded by
            // reflection; an unknown name becomes an IllegalStateException.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
