/*
 * Checks the no-internet dialog on the main, sign-up and forgot-password screens. network sets or
 * clears Robolectric's active network, broadcasts the connectivity change and idles the looper so
 * the screens' receivers react before the test looks at dialogs. Retry behaves per screen: the
 * main screen goes back to the splash screen or simply closes, sign-up and forgot-password restart
 * themselves, and each screen keeps exactly one connectivity receiver while resumed.
 */
package melnotra.radtechnosolutions.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import melnotra.radtechnosolutions.com.activitys.ForgetPasswordActivity;
import melnotra.radtechnosolutions.com.activitys.SignUpActivity;
import melnotra.radtechnosolutions.com.activitys.SplashActivity;
import melnotra.radtechnosolutions.com.navigation.MainActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The no-internet dialog when connectivity drops, with Retry. */
public class NoInternetTest extends AppTest {

    private static void network(boolean connected) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connected means a Wi-Fi network in the CONNECTED state; offline means no active network
        // at all.
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog noInternetDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing dialog with a Retry button counts, so other dialogs and dismissed ones
        // give null.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btnRetry) != null ? dialog : null;
    }

    private static void retry() {
        // Fails with a NullPointerException if no no-internet dialog is showing, so tests call it
        // only while one is up.
        noInternetDialog().findViewById(R.id.btnRetry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mainScreenRetryClosesOnceBackOnlineElseRestarts() {
        storeSession("27");
        MainActivity main = startMain();
        assertNull(noInternetDialog());
        network(false);
        Dialog first = noInternetDialog();
        // Retry while still offline closes the dialog and restarts the app at SplashActivity.
        retry();
        assertFalse(first.isShowing());
        assertEquals(SplashActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        network(false);
        // Coming back online does not close the dialog by itself, which is why Retry is still
        // clickable next.
        network(true);
        retry();
        assertNull(noInternetDialog());
        // The splash intent was taken by the earlier nextStarted, so null here means nothing new
        // was started once back online.
        assertNull(nextStarted(main));
    }

    @Test
    public void signUpRetryWhileOfflineAsksAgain() {
        Activity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        network(false);
        Dialog first = noInternetDialog();
        retry();
        assertFalse(first.isShowing());
        Dialog second = noInternetDialog();
        // Retry while offline on sign-up replaces the dialog with a new one rather than reusing
        // the old one.
        assertTrue(second != first);
        network(true);
        retry();
        assertFalse(second.isShowing());
        // Once online, Retry relaunches SignUpActivity and finishes the current one.
        assertEquals(SignUpActivity.class.getName(), nextStarted(signUp).getComponent().getClassName());
        assertTrue(signUp.isFinishing());
    }

    @Test
    public void forgotPasswordRetryStaysOnTheAdminReset() {
        Activity forgot = Robolectric.buildActivity(ForgetPasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ForgetPasswordActivity.class).putExtra("isAdmin", true)).setup().get();
        network(false);
        Dialog dialog = noInternetDialog();
        network(true);
        retry();
        assertFalse(dialog.isShowing());
        // The relaunched screen keeps the isAdmin extra, so the admin reset is not lost.
        assertTrue(nextStarted(forgot).getBooleanExtra("isAdmin", false));
        assertTrue(forgot.isFinishing());
    }

    private static int connectivityReceivers() {
        return shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).size();
    }

    @Test
    public void eachScreenHoldsOneReceiverWhileResumed() {
        storeSession("27");
        for (Class<? extends Activity> type : java.util.Arrays.asList(MainActivity.class, SignUpActivity.class, ForgetPasswordActivity.class)) {
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type).setup();
            // Two extra pause and resume cycles would leave more than one receiver if registration
            // were not undone on pause.
            screen.pause().resume().pause().resume();
            // Resumed: exactly one receiver for CONNECTIVITY_ACTION; after the next pause, none.
            assertEquals(type.getSimpleName(), 1, connectivityReceivers());
            screen.pause();
            assertEquals(type.getSimpleName(), 0, connectivityReceivers());
        }
    }
}
