/*
 * Robolectric tests for store sign-up and password recovery, run through the real activities
 * against the server object inherited from AppTest. Each test types into fields and clicks buttons
 * by view ID, then waits with waitFor until a dialog or a started activity appears. It then checks
 * the dialog text, the stores the server holds, the next started activity or the latest toast.
 */
package melnotra.radtechnosolutions.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import java.util.Map;
import melnotra.radtechnosolutions.com.activitys.ForgetPasswordActivity;
import melnotra.radtechnosolutions.com.activitys.LoginActivity;
import melnotra.radtechnosolutions.com.activitys.SignUpActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Sign up a store, and forgot password for a store or an admin. */
public class AccountTest extends AppTest {

    @Test
    public void signUpCreatesTheStoreThenOpensLogin() {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(activity, R.id.etFullName, "Green Grocers");
        type(activity, R.id.etUserName, "green");
        type(activity, R.id.etPassword, "secret");
        type(activity, R.id.etMobile, "9123456780");
        click(activity, R.id.radioYes);
        type(activity, R.id.etGstNo, "27ABCDE1234F1Z5");
        click(activity, R.id.btnSubmit);
        // The dialog appears only after the server answers, so the test waits for it before
        // reading its text.
        waitFor(() -> dialogMessage() != null);
        assertEquals("Store registered successfully", dialogMessage());

        // The new store is the first in server.stores, because this test adds no store before
        // signing up.
        Map<String, Object> store = server.stores.get(0);
        assertEquals("Green Grocers", store.get("Name"));
        assertEquals(true, store.get("GstApplicable"));
        assertEquals("27ABCDE1234F1Z5", store.get("GstNo"));
        // Here the negative button is the one that leads on to LoginActivity.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void signUpWithATakenUserNameShowsTheServersMessage() {
        // Seeds one store, which makes "corner" a taken name here; the size check below shows that
        // no second store was added.
        serverStore("27");
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(activity, R.id.etFullName, "Copy");
        type(activity, R.id.etUserName, "corner");
        type(activity, R.id.etPassword, "x");
        click(activity, R.id.btnSubmit);
        waitFor(() -> dialogMessage() != null);
        assertEquals("User name already exists", dialogMessage());
        assertEquals(1, server.stores.size());
    }

    private ForgetPasswordActivity forgot(boolean admin, String user) {
        // The isAdmin extra chooses whether the screen asks the store endpoint or the admin
        // endpoint.
        Intent intent = new Intent().putExtra("isAdmin", admin);
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class, intent).setup().get();
        type(activity, R.id.etUserName, user);
        click(activity, R.id.btnSubmit);
        return activity;
    }

    @Test
    public void forgotPasswordForAStoreAndForAnAdmin() {
        serverStore("27");
        ForgetPasswordActivity store = forgot(false, "corner");
        // Success starts LoginActivity rather than showing a dialog, so the test waits for a
        // started activity.
        waitFor(() -> org.robolectric.Shadows.shadowOf(store).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), nextStarted(store).getComponent().getClassName());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Password details sent"));

        // the admin endpoint knows "admin", the store endpoint does not
        ForgetPasswordActivity admin = forgot(true, "admin");
        waitFor(() -> org.robolectric.Shadows.shadowOf(admin).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), nextStarted(admin).getComponent().getClassName());
        // The same name sent as a store fails: the server's message shows in a dialog and nothing
        // is started.
        ForgetPasswordActivity notAStore = forgot(false, "admin");
        waitFor(() -> dialogMessage() != null);
        assertEquals("User name not found", dialogMessage());
        assertNull(nextStarted(notAStore));
    }

    @Test
    public void forgotPasswordAsksForTheUserName() {
        // A name of only spaces counts as empty, so the field gets its error and no screen is
        // started.
        ForgetPasswordActivity activity = forgot(false, "  ");
        assertEquals("Enter User Name", ((EditText) activity.findViewById(R.id.etUserName)).getError().toString());
        assertNull(nextStarted(activity));
    }
}
