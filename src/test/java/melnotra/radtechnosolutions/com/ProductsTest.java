/*
 * Tests the product list screen, opened from main menu tile 2 with the two seeded products Tea and
 * Soap as rows 0 and 1. Each test works from that list: searching by name, editing, viewing,
 * deleting and creating through the toolbar's add icon. Changes are checked in server.products,
 * where index order follows seeding and creation.
 */
package melnotra.radtechnosolutions.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import java.util.Map;
import melnotra.radtechnosolutions.com.fragments.FragmentAllProductList;
import melnotra.radtechnosolutions.com.fragments.FragmentItemAdd;
import melnotra.radtechnosolutions.com.navigation.MainActivity;
import org.junit.Before;
import org.junit.Test;

/** All products, with search, edit, view, delete and the toolbar's add icon. */
public class ProductsTest extends AppTest {
    private MainActivity main;
    private RecyclerView list;

    @Before
    public void openProductList() {
        storeSession("27");
        product("P1", "Tea", "111", 100, 2.5, 2.5, 5);
        product("P2", "Soap", "222", 40, 9, 9, 18);
        main = startMain();
        main.openFromMainMenu(2);
        list = waitScreen(main, FragmentAllProductList.class).getView().findViewById(R.id.recyclerItem);
        // Each test starts only after both seeded rows are laid out.
        waitFor(() -> list.getChildCount() == 2);
    }

    @Test
    public void listsTheStoresProductsAndSearchesByName() {
        assertEquals("Name : Tea", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.tvProductName)).getText().toString());
        // The search "SO" finds Soap, so matching is not case-sensitive.
        type(main, R.id.searchItemName, "SO");
        // The wait checks the adapter and the laid-out rows, so the old second row can't pass for
        // the filtered result.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("Name : Soap", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.tvProductName)).getText().toString());
        type(main, R.id.searchItemName, "xyz");
        // A search with no match shows the no-records layout.
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutNoRecFound).getVisibility());
    }

    @Test
    public void editSavesTheProductOnTheServer() {
        // Row 1 is Soap; the edit icon opens the form titled Edit Product.
        clickInRow(list, 1, R.id.imgEdit);
        waitScreen(main, FragmentItemAdd.class);
        assertEquals("Edit Product", main.getTitle().toString());
        type(main, R.id.etItemPrice, "45.5");
        click(main, R.id.btnSave);
        waitScreen(main, FragmentAllProductList.class);
        assertEquals(45.5, server.products.get(1).get("ProductPrice"));
        // Only the price changes; the name is kept.
        assertEquals("Soap", server.products.get(1).get("ProductName"));
    }

    @Test
    public void viewShowsTheProductLockedUntilEdit() {
        clickInRow(list, 0, R.id.imgViewMore);
        waitScreen(main, FragmentItemAdd.class);
        assertEquals("View Product", main.getTitle().toString());
        // View mode opens the form with fields disabled; the Edit button enables them for a save.
        assertFalse(main.findViewById(R.id.etItemPrice).isEnabled());
        assertEquals("100.0", text(main, R.id.etItemPrice));
        click(main, R.id.btnEdit);
        assertTrue(main.findViewById(R.id.etItemPrice).isEnabled());
        type(main, R.id.etItemPrice, "120");
        click(main, R.id.btnSave);
        waitScreen(main, FragmentAllProductList.class);
        assertEquals(120.0, server.products.get(0).get("ProductPrice"));
    }

    @Test
    public void deleteAsksThenRemovesTheProduct() {
        clickInRow(list, 0, R.id.imgDelete);
        // The delete icon asks first, and only the positive button removes the product.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> server.products.size() == 1);
        assertEquals("Soap", server.products.get(0).get("ProductName"));
    }

    @Test
    public void toolbarAddIconCreatesAProduct() {
        assertEquals(View.VISIBLE, main.findViewById(R.id.iconAddProduct).getVisibility());
        click(main, R.id.iconAddProduct);
        waitScreen(main, FragmentItemAdd.class);
        // Saving an empty form is refused with an error on the name field.
        click(main, R.id.btnSave);
        assertEquals("Enter Product Name", ((EditText) main.findViewById(R.id.autoItemName)).getError().toString());
        // without the camera the barcode icon asks for it and stays on the product
        click(main, R.id.imgBarcode);
        assertEquals("Please allow CAMERA permission", dialogMessage());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(screen(main) instanceof FragmentItemAdd);

        type(main, R.id.autoItemName, "biscuits");
        type(main, R.id.etItemPrice, "25");
        type(main, R.id.etCGST, "9");
        type(main, R.id.etSGST, "9");
        click(main, R.id.btnSave);
        waitScreen(main, FragmentAllProductList.class);
        Map<String, Object> created = server.products.get(2);
        // The name is saved with a capital first letter, "biscuits" becoming "Biscuits", and the
        // product takes the session's store S1.
        assertEquals("Biscuits", created.get("ProductName"));
        assertEquals(25.0, created.get("ProductPrice"));
        assertEquals(9.0, created.get("CGSTPercent"));
        assertEquals("S1", created.get("StoreID"));
    }
}
