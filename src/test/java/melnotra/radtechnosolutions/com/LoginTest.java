/*
 * Covers the login screen for store and admin users: login fills the user and password fields,
 * sets the admin checkbox and submits, and each test then inspects the started activity, the saved
 * session or the dialog. The store path checks session keys and a 7-group side menu; the admin
 * path checks the shop registration screen and a 3-group menu; a wrong password must leave no
 * session and start nothing.
 */
package melnotra.radtechnosolutions.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import melnotra.radtechnosolutions.com.activitys.ForgetPasswordActivity;
import melnotra.radtechnosolutions.com.activitys.LoginActivity;
import melnotra.radtechnosolutions.com.activitys.SignUpActivity;
import melnotra.radtechnosolutions.com.fragments.FragmentShopRegistration;
import melnotra.radtechnosolutions.com.navigation.MainActivity;
import melnotra.radtechnosolutions.com.sessions.SessionManager;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Store and admin login, and the links to sign-up and forgot-password. */
public class LoginTest extends AppTest {

    private LoginActivity login(String user, String password, boolean admin) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.etUserName, user);
        type(activity, R.id.etPassword, password);
        ((CheckBox) activity.findViewById(R.id.chkAdmin)).setChecked(admin);
        click(activity, R.id.btnSubmit);
        return activity;
    }

    @Test
    public void storeLoginSavesSessionAndOpensStoreMenu() {
        // serverStore prepares store state 27 on the server, whose StoreID S1 and StateID 27 the
        // session is expected to hold after login.
        serverStore("27");
        LoginActivity activity = login("corner", "pw1", false);
        // shadowOfNext only peeks, leaving the intent queued so nextStarted can still take it on
        // the next line.
        waitFor(() -> shadowOfNext(activity) != null);
        Intent next = nextStarted(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        SessionManager session = new SessionManager(activity);
        assertEquals("S1", session.getValuesSession("StoreID"));
        assertEquals("27", session.getValuesSession("StateID"));
        assertFalse(session.getBooleanValuesSession("IsAdminLogin"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The store user's side menu has 7 groups, against 3 for the admin below.
        assertEquals(7, ((ExpandableListView) main.findViewById(R.id.list_slidermenu)).getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void adminLoginOpensShopRegistrationAndAdminMenu() {
        LoginActivity activity = login("admin", "admin123", true);
        waitFor(() -> shadowOfNext(activity) != null);
        assertTrue(new SessionManager(activity).getBooleanValuesSession("IsAdminLogin"));
        // The admin's password is not kept in the session.
        assertNull(new SessionManager(activity).getValuesSession("AdminPassword"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(activity)).setup().get();
        waitScreen(main, FragmentShopRegistration.class);
        ExpandableListView menu = main.findViewById(R.id.list_slidermenu);
        assertEquals(3, menu.getExpandableListAdapter().getGroupCount());
        assertEquals("Registered Shops", StartTest.groupName(menu, 1));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        serverStore("27");
        LoginActivity activity = login("corner", "nope", false);
        waitFor(() -> dialogMessage() != null);
        assertEquals("Invalid user name or password", dialogMessage());
        // No activity was started, so the user stays on the login screen.
        assertNull(nextStarted(activity));
        assertFalse(new SessionManager(activity).isLoggedIn());
    }

    @Test
    public void linksOpenSignUpAndForgotPasswordForAdmin() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(activity, R.id.tvSignUp);
        assertEquals(SignUpActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        ((CheckBox) activity.findViewById(R.id.chkAdmin)).setChecked(true);
        click(activity, R.id.tvForgetPassword);
        Intent forgot = nextStarted(activity);
        assertEquals(ForgetPasswordActivity.class.getName(), forgot.getComponent().getClassName());
        assertTrue(forgot.getBooleanExtra("isAdmin", false));
    }

    /**
     * peekNextStartedActivity does not remove the intent, which makes it suitable for polling
     * inside waitFor.
     */
    private static Intent shadowOfNext(LoginActivity activity) {
        return org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity();
    }
}
