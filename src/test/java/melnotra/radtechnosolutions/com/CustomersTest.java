/*
 * Lists the store's customers from the server, opens the second one through its row's more icon,
 * and edits the name after pressing Edit. The customer maps are the server's own objects, so the
 * test reads the saved change straight from them.
 */
package melnotra.radtechnosolutions.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import java.util.LinkedHashMap;
import java.util.Map;
import melnotra.radtechnosolutions.com.fragments.FragmentCustomerDetails;
import melnotra.radtechnosolutions.com.fragments.FragmentCustomerList;
import melnotra.radtechnosolutions.com.navigation.MainActivity;
import org.junit.Test;

/** The customers list, one customer's details, and editing them. */
public class CustomersTest extends AppTest {

    private Map<String, Object> customer(String id, String name, String mobile) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("CustomerID", id);
        c.put("FullName", name);
        c.put("Mobile", mobile);
        c.put("Address", "Market Road");
        c.put("BirthDate", "");
        c.put("AnnivDate", "");
        c.put("SendNotification", true);
        c.put("StoreID", "S1");
        server.customers.add(c);
        return c;
    }

    @Test
    public void openACustomerAndEditIt() {
        storeSession("27");
        customer("C1", "ravi", "9000000011");
        Map<String, Object> meena = customer("C2", "meena", "9000000022");
        MainActivity main = startMain();
        // Main menu entry 3 is expected to open the customer list.
        main.openFromMainMenu(3);
        RecyclerView list = waitScreen(main, FragmentCustomerList.class).getView().findViewById(R.id.recyclerItem);
        waitFor(() -> list.getChildCount() == 2);
        // Row 1 is meena, the second customer added, as the mobile shown on the details screen
        // confirms.
        clickInRow(list, 1, R.id.imgViewMore);

        waitScreen(main, FragmentCustomerDetails.class);
        assertEquals("9000000022", text(main, R.id.autoMobile));
        // The details open read-only: the name field stays disabled until Edit is pressed.
        assertFalse(main.findViewById(R.id.etName).isEnabled());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnEdit).getVisibility());
        click(main, R.id.btnEdit);
        assertTrue(main.findViewById(R.id.etName).isEnabled());
        type(main, R.id.etName, "Meena Devi");
        click(main, R.id.btnUpdate);
        waitScreen(main, FragmentCustomerList.class);
        assertEquals("Meena Devi", meena.get("FullName"));
        // The ID is checked as well, to show the update changed the existing customer and did not
        // create a new one.
        assertEquals("C2", meena.get("CustomerID"));
    }
}
