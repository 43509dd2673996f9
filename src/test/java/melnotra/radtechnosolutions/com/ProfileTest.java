/*
 * Edits the store profile screen opened directly by a fragment transaction. The first submit
 * unlocks the fields and turns the button into Update; the second saves, returns to the main menu,
 * and the change shows both in the store map returned by storeSession and in the session's Name.
 */
package melnotra.radtechnosolutions.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;
import melnotra.radtechnosolutions.com.fragments.FragmentMainMenu;
import melnotra.radtechnosolutions.com.fragments.FragmetStoreUpdate;
import melnotra.radtechnosolutions.com.navigation.MainActivity;
import melnotra.radtechnosolutions.com.sessions.SessionManager;
import org.junit.Test;

/** Edit the store profile; the server and the session take the change. */
public class ProfileTest extends AppTest {

    @Test
    public void editTheProfileSavesItAndTheSession() {
        Map<String, Object> store = storeSession("27");
        MainActivity main = startMain();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_place, new FragmetStoreUpdate()).commit();
        waitScreen(main, FragmetStoreUpdate.class);
        // The state spinner must show Maharashtra for the session's state 27 before the fields are
        // checked.
        waitFor(() -> "Maharashtra".equals(((android.widget.Spinner) main.findViewById(R.id.spinState)).getSelectedItem()));
        assertEquals("Corner Shop", text(main, R.id.etStoreName));
        // The profile opens read-only, with the store name disabled and radioNo checked.
        assertFalse(main.findViewById(R.id.etStoreName).isEnabled());
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.radioNo)).isChecked());

        // The first submit only switches to edit mode; its text becomes the update string.
        click(main, R.id.btnSubmit);
        assertEquals(main.getString(R.string.update), text(main, R.id.btnSubmit));
        type(main, R.id.etStoreName, "Corner Stores");
        click(main, R.id.btnSubmit);
        waitScreen(main, FragmentMainMenu.class);
        // The store map from storeSession shows the new name, and the state stays 27.
        assertEquals("Corner Stores", store.get("Name"));
        assertEquals("27", store.get("StateID"));
        assertEquals("Corner Stores", new SessionManager(main).getValuesSession("Name"));
    }
}
