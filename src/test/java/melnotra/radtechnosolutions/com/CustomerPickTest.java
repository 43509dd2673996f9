/*
 * Opens the customer details step of the invoice for store S1, with one known customer, Ravi, on
 * the server and one line already in the cart. It then picks the customer by mobile in three ways:
 * from the suggestions, by typing the full number, and with a bad number. The checks read the
 * screen and GlobalData, and the size of server.customers shows whether the app added anyone.
 */
package melnotra.radtechnosolutions.com;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import java.util.LinkedHashMap;
import java.util.Map;
import melnotra.radtechnosolutions.com.act_android.ItemTbl;
import melnotra.radtechnosolutions.com.fragments.FragmentCustomerDetails;
import melnotra.radtechnosolutions.com.fragments.FragmentFinalDetail;
import melnotra.radtechnosolutions.com.navigation.MainActivity;
import org.junit.Before;
import org.junit.Test;

/** The invoice's customer picked by mobile, updated, or refused for a bad mobile. */
public class CustomerPickTest extends AppTest {
    private MainActivity main;
    private Map<String, Object> ravi;

    @Before
    public void openCustomerScreen() {
        storeSession("27");
        ravi = new LinkedHashMap<>();
        ravi.put("CustomerID", "C1");
        ravi.put("FullName", "Ravi");
        ravi.put("Mobile", "9000000011");
        ravi.put("Address", "Old Street");
        ravi.put("SendNotification", false);
        ravi.put("StoreID", "S1");
        server.customers.add(ravi);
        // A saved cart line is in place before the screen opens; only its ProductID is set.
        ItemTbl line = new ItemTbl();
        line.ProductID = "P1";
        line.save();
        main = startMain();
        main.openFragmentContactDetails();
        waitScreen(main, FragmentCustomerDetails.class);
    }

    @Test
    public void pickByMobileUpdateAndGoOn() {
        pickSuggestion((AutoCompleteTextView) main.findViewById(R.id.autoMobile), "9000000011");
        assertEquals("Ravi", text(main, R.id.etName));
        assertEquals("C1", GlobalData.CustomerID);
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnUpdate).getVisibility());
        type(main, R.id.etAddress, "New Street");
        click(main, R.id.btnUpdate);
        // The wait is on the server's own map, so a changed Address shows the update request
        // arrived.
        waitFor(() -> "New Street".equals(ravi.get("Address")));
        click(main, R.id.btnNext);
        waitScreen(main, FragmentFinalDetail.class);
        assertEquals("Ravi", text(main, R.id.tvCustomerName));
        // One customer on the server after Next means the picked customer was reused and not added
        // again.
        assertEquals(1, server.customers.size());
    }

    @Test
    public void aTypedMobileOfAKnownCustomerPicksThatCustomer() {
        waitFor(() -> ((AutoCompleteTextView) main.findViewById(R.id.autoMobile)).getAdapter() != null);
        // Typing the whole known number, without choosing a suggestion, still fills the name and
        // shows Update.
        type(main, R.id.autoMobile, "9000000011");
        assertEquals("Ravi", text(main, R.id.etName));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnUpdate).getVisibility());
        click(main, R.id.btnNext);
        waitScreen(main, FragmentFinalDetail.class);
        assertEquals("C1", GlobalData.CustomerID);
        assertEquals(1, server.customers.size());
    }

    @Test
    public void aBadMobileIsRefused() {
        type(main, R.id.autoMobile, "12345");
        click(main, R.id.btnNext);
        // A five-digit mobile puts an error on the field, and no customer is added.
        assertEquals("Enter Vaild Mobile", ((EditText) main.findViewById(R.id.autoMobile)).getError().toString());
        assertEquals(1, server.customers.size());
    }
}
