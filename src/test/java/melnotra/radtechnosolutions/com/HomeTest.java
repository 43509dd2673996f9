/*
 * Checks that the home screen's counters show only the logged-in store's products and customers,
 * and that its tiles open the invoice screens. Each test seeds the server, starts the main
 * activity and waits for the main menu before reading counters or clicking tiles.
 */
package melnotra.radtechnosolutions.com;

import static org.junit.Assert.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;
import melnotra.radtechnosolutions.com.fragments.FragmentExistingInvoice;
import melnotra.radtechnosolutions.com.fragments.FragmentInvoiceAdd;
import melnotra.radtechnosolutions.com.fragments.FragmentMainMenu;
import melnotra.radtechnosolutions.com.navigation.MainActivity;
import org.junit.Test;

/** The home screen's counters and tiles. */
public class HomeTest extends AppTest {

    @Test
    public void countersShowTheStoresCounts() {
        storeSession("27");
        product("P1", "Tea", "111", 100, 2.5, 2.5, 5);
        product("P2", "Soap", "222", 40, 9, 9, 18);
        // product returns the seeded map, so moving this one to store S2 keeps it out of the
        // count: three products exist but the counter must read 2.
        Map<String, Object> otherStore = product("P3", "Milk", "333", 30, 0, 0, 0);
        otherStore.put("StoreID", "S2");
        Map<String, Object> customer = new LinkedHashMap<>();
        customer.put("CustomerID", "C1");
        customer.put("StoreID", "S1");
        server.customers.add(customer);

        MainActivity main = startMain();
        waitScreen(main, FragmentMainMenu.class);
        // The product and customer counters are the values that change once data arrives, so the
        // test waits on them and then settles before reading all three.
        waitFor(() -> text(main, R.id.tvCounterTotalProduct).equals("2") && text(main, R.id.tvCounterTotalCustomer).equals("1"));
        settle();
        assertEquals("0", text(main, R.id.tvCounterTotalInvoices));
        assertEquals("2", text(main, R.id.tvCounterTotalProduct));
        assertEquals("1", text(main, R.id.tvCounterTotalCustomer));
    }

    @Test
    public void tilesOpenTheirScreens() {
        storeSession("27");
        MainActivity main = startMain();
        waitScreen(main, FragmentMainMenu.class);
        click(main, R.id.layoutMenuTotalInvoices);
        waitScreen(main, FragmentExistingInvoice.class);
        // Returning to the main menu through the activity, not the back stack, so the second tile
        // is clicked on a freshly shown menu.
        main.openFragmentMain();
        waitScreen(main, FragmentMainMenu.class);
        click(main, R.id.layoutMenuCreateInvoice);
        waitScreen(main, FragmentInvoiceAdd.class);
    }
}
