/*
 * Reaches screens through the drawer's ExpandableListView as a store user and as an admin, using
 * AppTest's group and child click helpers. Some store entries are children inside groups, while
 * the admin's logout is a group of its own, so the indexes differ by role. Logout is tested with
 * both answers: yes ends the session, empties the cart and starts LoginActivity, and no keeps the
 * session.
 */
package melnotra.radtechnosolutions.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.ExpandableListView;
import melnotra.radtechnosolutions.com.act_android.ItemTbl;
import melnotra.radtechnosolutions.com.activitys.LoginActivity;
import melnotra.radtechnosolutions.com.fragments.FragmentAboutUs;
import melnotra.radtechnosolutions.com.fragments.FragmentAllProductList;
import melnotra.radtechnosolutions.com.fragments.FragmentContactUs;
import melnotra.radtechnosolutions.com.fragments.FragmentRegisteredShops;
import melnotra.radtechnosolutions.com.navigation.MainActivity;
import melnotra.radtechnosolutions.com.sessions.SessionManager;
import org.junit.Test;

/** The drawer per role and logout, and the Contact Us and About Us screens. */
public class DrawerTest extends AppTest {

    @Test
    public void storeMenuOpensScreensAndLogoutClearsCartAndSession() {
        storeSession("27");
        // A cart line is saved first so the test can see logout clear it.
        ItemTbl line = new ItemTbl();
        line.ProductID = "P1";
        line.save();
        MainActivity main = startMain();
        ExpandableListView menu = main.findViewById(R.id.list_slidermenu);

        // In the store menu, child 1 of group 2 opens the product list.
        clickMenuChild(menu, 2, 1);
        waitScreen(main, FragmentAllProductList.class);

        // Child 1 of group 4 is the store's logout, which asks with the logout message.
        clickMenuChild(menu, 4, 1);
        assertEquals(main.getString(R.string.logout_msg), dialogMessage());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new SessionManager(main).isLoggedIn());
        assertEquals(0, cartSize());
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void adminMenuLogoutIsAGroupAndNoKeepsTheSession() {
        adminSession();
        MainActivity main = startMain();
        ExpandableListView menu = main.findViewById(R.id.list_slidermenu);
        // For an admin, group 1 opens the registered shops and group 2 asks to log out.
        clickMenuGroup(menu, 1);
        waitScreen(main, FragmentRegisteredShops.class);
        clickMenuGroup(menu, 2);
        // The negative button closes the dialog without logging out.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(new SessionManager(main).isLoggedIn());
    }

    @Test
    public void contactUsAndAboutUs() {
        storeSession("27");
        MainActivity main = startMain();
        ExpandableListView menu = main.findViewById(R.id.list_slidermenu);
        clickMenuGroup(menu, 5);
        waitScreen(main, FragmentContactUs.class);
        assertEquals("Contact Us", main.getTitle().toString());
        clickMenuGroup(menu, 6);
        FragmentAboutUs about = waitScreen(main, FragmentAboutUs.class);
        android.support.v7.widget.RecyclerView list = about.getView().findViewById(R.id.recyclerAbout);
        // The About Us list has six entries, and its content text is the about string resource.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(main.getString(R.string.about), text(main, R.id.tv_Content));
    }
}
