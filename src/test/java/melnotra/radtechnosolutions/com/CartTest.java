/*
 * Works the invoice cart screen for a store session in state "27" with two server products, Tea
 * (barcode 111) and Soap (222). Each test starts on FragmentInvoiceAdd through
 * InvoiceFlowTest.openCart and adds lines by scanning through InvoiceFlowTest.scan. Results are
 * read from the ItemTbl table and the RecyclerView rows. After a change the cart may come back
 * showing the barcode panel, so lines() closes it before returning the list. The tests cover
 * quantity buttons and typed quantities, editing and deleting lines, clearing the cart, the tax
 * split for another state, the saved state ID, and the barcode checks.
 */
package melnotra.radtechnosolutions.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import melnotra.radtechnosolutions.com.act_android.ItemTbl;
import melnotra.radtechnosolutions.com.fragments.FragmentInvoiceAdd;
import melnotra.radtechnosolutions.com.fragments.FragmentItemAdd;
import melnotra.radtechnosolutions.com.navigation.MainActivity;
import melnotra.radtechnosolutions.com.networking.ApiClient;
import melnotra.radtechnosolutions.com.sessions.SessionManager;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The cart's lines, quantities, totals by state, and its checks. */
public class CartTest extends AppTest {
    private MainActivity main;

    @Before
    public void openCart() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        storeSession("27");
        // Tea costs 100 with 2.5% CGST, 2.5% SGST and 5% IGST; Soap costs 40 with 9%, 9% and 18%.
        product("P1", "Tea", "111", 100, 2.5, 2.5, 5);
        product("P2", "Soap", "222", 40, 9, 9, 18);
        main = startMain();
        InvoiceFlowTest.openCart(main);
    }

    private FragmentInvoiceAdd cart() {
        return waitScreen(main, FragmentInvoiceAdd.class);
    }

    /** The cart's list, once the screen shows it (it reopens with the scanner after a change). */
    private RecyclerView lines() {
        cart();
        if (main.findViewById(R.id.layotBarCode).getVisibility() == View.VISIBLE) {
            click(main, R.id.btnCancelBarCode);
        }
        return main.findViewById(R.id.recyclerItem);
    }

    private String qty(int row) {
        RecyclerView list = lines();
        waitFor(() -> list.getChildCount() > row);
        return ((TextView) list.getChildAt(row).findViewById(R.id.tvQtyWithUnit)).getText().toString();
    }

    private void longPressAndChoose(int row, int item) {
        RecyclerView list = lines();
        waitFor(() -> list.getChildCount() > row);
        list.getChildAt(row).performLongClick();
        // The long press opens a list dialog; as used below, item 0 edits the line and item 1
        // deletes it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void quantitiesEditDeleteAndClearAll() {
        InvoiceFlowTest.scan(cart(), "111");
        waitFor(() -> cartSize() == 1);
        InvoiceFlowTest.scan(cart(), "222");
        waitFor(() -> cartSize() == 2);

        clickInRow(lines(), 0, R.id.imgAdd);
        // One tap on plus takes the first line from 1.0 to 2.0; the row shows one decimal and two
        // spaces before the unit.
        assertEquals("Qty : 2.0  PIECE", qty(0));

        longPressAndChoose(0, 0);
        waitScreen(main, FragmentItemAdd.class);
        assertEquals("100.0", text(main, R.id.etItemPrice));
        type(main, R.id.etItemPrice, "90");
        click(main, R.id.btnSave);
        // The new price is saved to the line while its quantity of 2.0 is kept.
        waitFor(() -> ItemTbl.all().get(0).ProductPrice == 90.0);
        assertEquals(2.0, ItemTbl.all().get(0).Quantity, 0);

        clickInRow(lines(), 0, R.id.imgRemove);
        assertEquals("Qty : 1.0  PIECE", qty(0));
        // Minus stops at 1.0: a second tap leaves the quantity unchanged and does not remove the
        // line.
        clickInRow(lines(), 0, R.id.imgRemove);
        assertEquals("Qty : 1.0  PIECE", qty(0));
        // Tapping the quantity text opens the inline editor, and the OK icon saves the typed 2.5.
        clickInRow(lines(), 0, R.id.tvQtyWithUnit);
        RecyclerView list = lines();
        ((TextView) list.getChildAt(0).findViewById(R.id.etQty)).setText("2.5");
        clickInRow(list, 0, R.id.imgOK);
        assertEquals("Qty : 2.5  PIECE", qty(0));
        // a lone "." or another keyboard action saves nothing
        clickInRow(lines(), 0, R.id.tvQtyWithUnit);
        TextView edit = lines().getChildAt(0).findViewById(R.id.etQty);
        edit.setText(".");
        clickInRow(lines(), 0, R.id.imgOK);
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        edit.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertEquals(2.5, ItemTbl.all().get(0).Quantity, 0);
        // editing the line keeps a quantity that the quantity list does not offer
        longPressAndChoose(0, 0);
        waitScreen(main, FragmentItemAdd.class);
        click(main, R.id.btnSave);
        waitScreen(main, FragmentInvoiceAdd.class);
        assertEquals(2.5, ItemTbl.all().get(0).Quantity, 0);

        // Deleting the second line (Soap) leaves Tea as the only line.
        longPressAndChoose(1, 1);
        assertEquals(1, cartSize());
        assertEquals("Tea", ItemTbl.all().get(0).ProductName);

        lines();
        click(main, R.id.btnClearAll);
        // After the positive answer the cart is empty, the state spinner is enabled, and the
        // no-records layout shows.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, cartSize());
        lines();
        assertEquals(true, main.findViewById(R.id.spinState).isEnabled());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutNoRecFound).getVisibility());
    }

    @Test
    public void anotherStateTakesIgstOnly() {
        Spinner state = main.findViewById(R.id.spinState);
        // Position 6 is expected to store state ID "29" under StateIDSPIN, and the wait makes sure
        // it is stored before scanning.
        state.setSelection(6);
        waitFor(() -> "29".equals(new SessionManager(main).getValuesSession("StateIDSPIN")));
        InvoiceFlowTest.scan(cart(), "222");
        waitFor(() -> cartSize() == 1);
        RecyclerView list = lines();
        waitFor(() -> list.getChildCount() == 1);
        // Totals count up in an animation, so settle lets it finish before the text is read.
        settle();
        // Soap at 40 with 18% IGST gives 40 × 0.18 = 7.20 tax and a 47.20 total, with no CGST
        // because the state differs from the store's "27".
        assertEquals(main.getString(R.string.Rs) + " 47.20", text(main, R.id.tvTotalAmt));
        assertEquals(7.2, GlobalData.TotIGSTAmount, 1e-9);
        assertEquals(0.0, GlobalData.TotCGSTAmount, 0);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tvCgst).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tvIgst).getVisibility());
    }

    @Test
    public void theCartKeepsTheStateAsItsId() {
        // Clearing the stored ID first means any value seen afterwards was written by the reopened
        // screen.
        new SessionManager(main).setValuesSession("StateIDSPIN", "");
        List<String> written = new ArrayList<>();
        SharedPreferences.OnSharedPreferenceChangeListener record = (prefs, key) -> {
            if ("StateIDSPIN".equals(key)) {
                written.add(prefs.getString(key, null));
            }
        };
        // The listener records each value written under StateIDSPIN in the same preference file
        // that SessionManager writes to.
        main.getSharedPreferences("CricSuadaPref", 0).registerOnSharedPreferenceChangeListener(record);
        main.openFragmentInvoiceAdd("");
        waitFor(() -> written.contains("27"));
        settle();
        // A one-item list shows that "27" was written exactly once while the screen opened and
        // during the two seconds after.
        assertEquals(Collections.singletonList("27"), written);
    }

    @Test
    public void aLineAddedBeforeTheStateIsKnownStillOpens() {
        InvoiceFlowTest.scan(cart(), "111");
        waitFor(() -> cartSize() == 1);
        // Clear All leaves no state chosen until the state list answers
        new SessionManager(main).setValuesSession("StateIDSPIN", null);
        main.openFragmentInvoiceAdd("OPEN_BRCODE");
        // The line saved earlier must still be listed even though no state was known when the
        // screen opened.
        assertEquals(1, lines().getAdapter().getItemCount());
    }

    @Test
    public void aFailedStateListStillClosesTheLoader() {
        // Requests go to a path under /missing/, so the state list fails; the test then waits
        // until no ProgressDialog is showing.
        ApiClient.BASE_URL = "http://localhost:" + server.port() + "/missing/";
        main.openFragmentInvoiceAdd("");
        cart();
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void checksEmptyCartDuplicateAndUnknownBarcode() {
        // With nothing scanned, Next stops at the empty-cart dialog; the expected text ends with a
        // space.
        click(main, R.id.btnNext);
        assertEquals("Cart is empty ", dialogMessage());
        InvoiceFlowTest.scan(cart(), "111");
        waitFor(() -> cartSize() == 1);
        InvoiceFlowTest.scan(cart(), "111");
        // A second scan of the same barcode, and then an unknown barcode, each show a dialog
        // instead of adding a line, so the count stays at one.
        waitFor(() -> "Product Already In List".equals(dialogMessage()));
        InvoiceFlowTest.scan(cart(), "999");
        waitFor(() -> "Product not found".equals(dialogMessage()));
        assertEquals(1, cartSize());
    }

    @Test
    public void aNewProductFromTheCartGoesToTheServerAndTheCart() {
        click(main, R.id.btnAddManual);
        waitScreen(main, FragmentItemAdd.class);
        AutoCompleteTextView name = main.findViewById(R.id.autoItemName);
        waitFor(() -> name.getAdapter() != null);
        type(main, R.id.autoItemName, "Bread");
        type(main, R.id.etItemPrice, "30");
        click(main, R.id.btnSave);
        waitFor(() -> cartSize() == 1);
        // The two fixture products plus the new one make three on the server, and the cart line
        // carries the ID the server gave the third.
        assertEquals(3, server.products.size());
        assertEquals(server.products.get(2).get("ProductID"), ItemTbl.all().get(0).ProductID);
        assertEquals("Bread", ItemTbl.all().get(0).ProductName);
    }
}
