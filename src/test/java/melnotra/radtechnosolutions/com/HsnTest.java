/*
 * Drives the HSN code screen: searching by name or by code fills a checked list, and Import sends
 * the ticked codes to the server for the session's store. The setup opens the screen directly by a
 * fragment transaction and keeps its recycler view for the tests. The import test then opens the
 * product form to show the imported code offered as its only HSN suggestion.
 */
package melnotra.radtechnosolutions.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import melnotra.radtechnosolutions.com.fragments.FragmentHSNCode;
import melnotra.radtechnosolutions.com.fragments.FragmentItemAdd;
import melnotra.radtechnosolutions.com.navigation.MainActivity;
import org.junit.Before;
import org.junit.Test;

/** Search HSN codes by code or name, tick and import them. */
public class HsnTest extends AppTest {
    private MainActivity main;
    private RecyclerView list;

    @Before
    public void openImport() {
        storeSession("27");
        main = startMain();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_place, new FragmentHSNCode()).commit();
        // The list is looked up once here and reused by both tests and by rowCode.
        list = waitScreen(main, FragmentHSNCode.class).getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void importedCodesBecomeTheProductScreensSuggestions() {
        type(main, R.id.etHSNName, "tea");
        click(main, R.id.btnSearchName);
        waitFor(() -> list.getChildCount() == 1);
        // The name field is emptied before the code search so only the code is in the form.
        type(main, R.id.etHSNName, "");
        type(main, R.id.etHSNCode, "19");
        click(main, R.id.btnSearchCode);
        // Both searches give one row, so a child count of 1 can't show that the code search has
        // finished; the wait also checks that row 0 now reads 1905.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && "1905".equals(rowCode(0)));
        clickInRow(list, 0, R.id.chk_hsnCode);
        click(main, R.id.btnImport);
        waitFor(() -> "1 HSN code(s) imported successfully".equals(dialogMessage()));
        // Exactly one code is stored, and it is tied to the session's store S1.
        assertEquals(1, server.storeHsnCodes.size());
        assertEquals("S1", server.storeHsnCodes.get(0).get("StoreID"));

        main.openFragmentItemAdd(null, "FragmentAllProductList");
        waitScreen(main, FragmentItemAdd.class);
        AutoCompleteTextView hsn = main.findViewById(R.id.autoHSNCode);
        waitFor(() -> hsn.getAdapter() != null);
        // The product form's HSN suggestions hold just the one imported code, 1905.
        assertEquals(1, hsn.getAdapter().getCount());
        assertEquals("1905", hsn.getAdapter().getItem(0));
    }

    @Test
    public void searchNeedsTextAndImportNeedsATick() {
        // With the code field empty the search is refused and the field gets an error.
        click(main, R.id.btnSearchCode);
        assertTrue(((EditText) main.findViewById(R.id.etHSNCode)).getError() != null);
        type(main, R.id.etHSNCode, "3401");
        click(main, R.id.btnSearchCode);
        waitFor(() -> list.getChildCount() == 1);
        // Rows are listed but none is ticked, so Import only shows a message and sends nothing.
        click(main, R.id.btnImport);
        assertEquals("Please Select atleast one HsnCode", dialogMessage());
        assertTrue(server.storeHsnCodes.isEmpty());
    }

    /**
     * Returns null while the requested row is not laid out yet, so waitFor can poll it before the
     * list fills.
     */
    private String rowCode(int row) {
        return list.getChildCount() > row
                ? ((android.widget.TextView) list.getChildAt(row).findViewById(R.id.tv_hsnCode)).getText().toString() : null;
    }
}
