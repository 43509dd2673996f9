/*
 * Drives the admin screens against the GstServer that AppTest starts for each test, reading
 * results from both the views and the maps in server.stores. Each test begins on the shop
 * registration form with an admin session. The helpers fill the form, wait for the registered
 * shops list, and pick an item from a row's popup menu. The tests cover registering a shop and
 * logging in as it, editing and deleting a shop, and the form's state and GST checks.
 */
package melnotra.radtechnosolutions.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.Spinner;
import java.util.Map;
import melnotra.radtechnosolutions.com.activitys.LoginActivity;
import melnotra.radtechnosolutions.com.fragments.FragmentRegisteredShops;
import melnotra.radtechnosolutions.com.fragments.FragmentShopRegistration;
import melnotra.radtechnosolutions.com.navigation.MainActivity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;

/** An admin registers shops, lists, edits and deletes them. */
public class AdminTest extends AppTest {
    private MainActivity main;

    @Before
    public void openRegistration() {
        adminSession();
        main = startMain();
        waitScreen(main, FragmentShopRegistration.class);
        // The spinner's adapter arrives after the screen does, so waiting here keeps the tests'
        // setSelection calls from running against an empty spinner.
        waitFor(() -> ((Spinner) main.findViewById(R.id.spinState)).getAdapter() != null);
    }

    private void fillShop() {
        type(main, R.id.etStoreName, "Hill Mart");
        type(main, R.id.etUserName, "hill");
        type(main, R.id.etPassword, "pw2");
        type(main, R.id.etMobile, "9988776655");
        type(main, R.id.etContactPerson, "Rahul");
    }

    private RecyclerView shops() {
        RecyclerView list = waitScreen(main, FragmentRegisteredShops.class).getView().findViewById(R.id.recyclerStore);
        // Waiting for exactly one row works as a loaded signal because each test here has only one
        // shop on the server.
        waitFor(() -> list.getChildCount() == 1);
        return list;
    }

    private void chooseFromRowMenu(RecyclerView list, int itemId) {
        clickInRow(list, 0, R.id.imgViewMore);
        // Robolectric records the popup the row's more icon opened; its listener is called
        // directly with the chosen item, and the looper is idled so whatever the handler posted
        // runs.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registerAShopThatCanThenLogIn() {
        fillShop();
        ((Spinner) main.findViewById(R.id.spinState)).setSelection(5);
        click(main, R.id.radioYes);
        type(main, R.id.etGstNo, "27AAAAA0000A1Z5");
        click(main, R.id.btnSubmit);
        shops();
        // AdminID "1" comes from the admin session, and spinner position 5 is expected to give
        // StateID "27".
        Map<String, Object> shop = server.stores.get(0);
        assertEquals("1", shop.get("AdminID"));
        assertEquals("27", shop.get("StateID"));
        assertEquals("27AAAAA0000A1Z5", shop.get("GstNo"));

        // Logging in with the new shop's user name and password shows the server stored them; a
        // started MainActivity is the sign of success.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etUserName, "hill");
        type(login, R.id.etPassword, "pw2");
        click(login, R.id.btnSubmit);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void editAndDeleteARegisteredShop() {
        // GST is turned on in the server's data so the edit screen must fill the radio and the
        // number from it.
        Map<String, Object> shop = serverStore("24");
        shop.put("GstApplicable", true);
        shop.put("GstNo", "24BBBBB1111B1Z1");
        // The list is opened directly because setup left the registration screen in front.
        main.openFragmentRegisteredShops("");
        chooseFromRowMenu(shops(), R.id.edit);
        waitScreen(main, FragmentShopRegistration.class);
        assertEquals("Edit Shop", main.getTitle().toString());
        waitFor(() -> "Gujarat".equals(((Spinner) main.findViewById(R.id.spinState)).getSelectedItem()));
        assertTrue(((RadioButton) main.findViewById(R.id.radioYes)).isChecked());
        assertEquals("24BBBBB1111B1Z1", text(main, R.id.etGstNo));
        type(main, R.id.etStoreName, "Corner Shop Two");
        click(main, R.id.btnSubmit);
        RecyclerView list = shops();
        // The map held here is the same object the server keeps, so the edit is checked by reading
        // it after submitting; state "24" must survive the edit.
        assertEquals("Corner Shop Two", shop.get("Name"));
        assertEquals("24", shop.get("StateID"));

        chooseFromRowMenu(list, R.id.delete);
        // Delete asks first, and only the positive button sends it; the server list then empties.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> server.stores.isEmpty());
    }

    @Test
    public void registrationNeedsAStateAndAGstNumberWhenGstApplies() {
        fillShop();
        click(main, R.id.btnSubmit);
        // With no state chosen, submit stops at this dialog before any GST check.
        assertEquals("Please Select State", dialogMessage());
        ((Spinner) main.findViewById(R.id.spinState)).setSelection(5);
        // A condition that is true at once just idles the looper for one 20 ms round, so the
        // spinner's selection reaches its listener before the next click.
        waitFor(() -> true);
        click(main, R.id.radioYes);
        click(main, R.id.btnSubmit);
        assertEquals("Enter GST Number", ((EditText) main.findViewById(R.id.etGstNo)).getError().toString());
        // Neither refused submit reached the server.
        assertTrue(server.stores.isEmpty());
    }
}
