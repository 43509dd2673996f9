/*
 * Walks one invoice from cart to printed page: a scanned product and a hand-added one, a new
 * customer, the tax and discount totals, then the stored invoice, its HTML page and the
 * existing-invoices list. scan and openCart are static helpers that reach the cart through the
 * main menu and feed it barcodes the way the camera callback would. A second test checks only the
 * final amount's reaction to the discount field, starting from a preset GlobalData.TotWithTax.
 */
package melnotra.radtechnosolutions.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import com.google.android.gms.vision.barcode.Barcode;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import melnotra.radtechnosolutions.com.fragments.FragmentAllProductList;
import melnotra.radtechnosolutions.com.fragments.FragmentCustomerDetails;
import melnotra.radtechnosolutions.com.fragments.FragmentExistingInvoice;
import melnotra.radtechnosolutions.com.fragments.FragmentFinalDetail;
import melnotra.radtechnosolutions.com.fragments.FragmentInvoiceAdd;
import melnotra.radtechnosolutions.com.fragments.FragmentInvoiceHTML;
import melnotra.radtechnosolutions.com.fragments.FragmentItemAdd;
import melnotra.radtechnosolutions.com.navigation.MainActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * The whole invoice in one pass: scan one product and add another by hand with quantity 3, a new
 * customer, the final details, the created invoice's page, and the existing invoices list.
 */
public class InvoiceFlowTest extends AppTest {

    /** Opens the scanner unless it is open, and delivers a scan as the camera would. */
    static void scan(FragmentInvoiceAdd cart, String value) {
        // The scanner layout is opened only when hidden, so calling scan twice does not toggle it
        // shut.
        if (cart.getView().findViewById(R.id.layotBarCode).getVisibility() != View.VISIBLE) {
            cart.getView().findViewById(R.id.btnScan).performClick();
        }
        Barcode barcode = new Barcode();
        barcode.displayValue = value;
        // onRetrieved is the cart's camera callback; the main looper is then idled so the
        // confirmation dialog it posts is actually showing.
        cart.onRetrieved(barcode);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(value, ((android.widget.TextView) confirm.findViewById(R.id.txt_heading)).getText().toString());
        confirm.findViewById(R.id.btnOk).performClick();
    }

    /**
     * Tile 0 of the main menu opens the cart; returning only after the state spinner has an
     * adapter lets callers assert the selected state straight away.
     */
    static FragmentInvoiceAdd openCart(MainActivity main) {
        main.openFromMainMenu(0);
        FragmentInvoiceAdd cart = waitScreen(main, FragmentInvoiceAdd.class);
        waitFor(() -> ((Spinner) main.findViewById(R.id.spinState)).getAdapter() != null);
        return cart;
    }

    @Test
    public void invoiceOfTwoProductsToANewCustomer() throws Exception {
        // Camera permission is granted up front so btnScan shows the scanner instead of asking for
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        storeSession("27");
        product("P1", "Tea", "111", 100, 2.5, 2.5, 5);
        product("P2", "Soap", "222", 40, 9, 9, 18);
        MainActivity main = startMain();
        FragmentInvoiceAdd cart = openCart(main);
        // Session state 27 must show as Maharashtra, the store's own state, which is why IGST
        // stays 0 later.
        waitFor(() -> "Maharashtra".equals(((Spinner) main.findViewById(R.id.spinState)).getSelectedItem()));

        click(main, R.id.btnScan);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layotBarCode).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layoutMain).getVisibility());
        scan(cart, "111");
        waitFor(() -> cartSize() == 1);
        assertEquals("product added successfully", dialogMessage());

        click(main, R.id.btnAddManual);
        waitScreen(main, FragmentItemAdd.class);
        pickSuggestion((AutoCompleteTextView) main.findViewById(R.id.autoItemName), "Soap");
        assertEquals("40.0", text(main, R.id.etItemPrice));
        ((Spinner) main.findViewById(R.id.spinQty)).setSelection(2);
        waitFor(() -> true);
        click(main, R.id.btnSave);
        FragmentInvoiceAdd reopened = waitScreen(main, FragmentInvoiceAdd.class);
        assertEquals(2, cartSize());
        assertEquals(3.0, melnotra.radtechnosolutions.com.act_android.ItemTbl.all().get(1).Quantity, 0);
        // after an item is added the cart reopens with the scanner ready for the next one
        assertEquals(View.VISIBLE, main.findViewById(R.id.layotBarCode).getVisibility());
        click(main, R.id.btnCancelBarCode);
        settle();
        // Tea 100 with 2.5% + 2.5% gives 105.00, Soap 40 × 3 = 120 with 9% + 9% gives 141.60, so
        // the cart total is 246.60.
        assertEquals(main.getString(R.string.Rs) + " 246.60", text(main, R.id.tvTotalAmt));
        assertEquals("2", text(main, R.id.tvBadgeCounter));

        click(main, R.id.btnNext);
        waitScreen(main, FragmentCustomerDetails.class);
        waitFor(() -> ((AutoCompleteTextView) main.findViewById(R.id.autoMobile)).getAdapter() != null);
        type(main, R.id.autoMobile, "9876500000");
        type(main, R.id.etName, "Kiran");
        // Next with a new mobile number and name creates the customer on the server before the
        // final details open.
        click(main, R.id.btnNext);
        waitScreen(main, FragmentFinalDetail.class);
        assertEquals("Kiran", server.customers.get(0).get("FullName"));
        // 220.00 is 100 + 120 before tax; CGST is 2.50 + 10.80 = 13.30, and SGST adds the same for
        // 26.60 of tax.
        assertEquals("220.00", text(main, R.id.tvTotalAmtWithoutTax));
        assertEquals("13.30", text(main, R.id.tvTotCgstAmt));
        assertEquals("0.00", text(main, R.id.tvTotIgstAmt));
        assertEquals("246.60", text(main, R.id.tvNetTotAmt));
        // The discount is prefilled with the paise of 246.60, so the final amount starts at a
        // whole 246.00; typing 6.6 then gives 240.00.
        assertEquals("0.60", text(main, R.id.etDiscount));
        assertEquals("246.00", text(main, R.id.tvFinalAmt));
        type(main, R.id.etDiscount, "6.6");
        assertEquals("240.00", text(main, R.id.tvFinalAmt));

        click(main, R.id.btnCreateInvoice);
        // Creating the invoice asks for confirmation; only the positive button sends it.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        FragmentInvoiceHTML page = waitScreen(main, FragmentInvoiceHTML.class);
        Map<String, Object> invoice = server.invoices.get(0);
        assertEquals(server.customers.get(0).get("CustomerID"), invoice.get("CustomerID"));
        assertEquals(220.0, invoice.get("TotalAmount"));
        assertEquals(26.6, invoice.get("TaxAmount"));
        assertEquals(6.6, invoice.get("DiscountAmount"));
        assertEquals(240.0, invoice.get("NetAmount"));
        List<?> lines = (List<?>) invoice.get("InvoiceDetailList");
        assertEquals(2, lines.size());
        Map<?, ?> soap = (Map<?, ?>) lines.get(1);
        assertEquals("Soap", soap.get("ProductName"));
        assertEquals(3.0, soap.get("Quantity"));
        assertEquals(10.8, soap.get("CGSTAmount"));
        assertEquals(0.0, soap.get("IGST"));
        // Once the invoice is stored the cart is emptied.
        assertEquals(0, cartSize());

        String url = ((ShadowWebView) shadowOf((WebView) page.getView())).getLastLoadedUrl();
        assertTrue(url, url.endsWith("InvoiceID=" + invoice.get("InvoiceID")));
        String html;
        // The page's URL is fetched directly to check the rendered row for Soap: 3 pieces at
        // 40.00, 120.00, CGST 10.80 at 9%.
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(html, html.contains("<td>Soap</td><td>3.0 PIECE</td><td>40.00</td><td>120.00</td><td>10.80 (9.0%)"));
        assertTrue(html, html.contains("Net Amount: 240.00"));

        main.openFragmentExistingInvoice();
        RecyclerView invoices = waitScreen(main, FragmentExistingInvoice.class).getView().findViewById(R.id.recyclerItem);
        waitFor(() -> invoices.getChildCount() == 1);
        assertEquals("NetAmount : 240.00", ((android.widget.TextView) invoices.getChildAt(0).findViewById(R.id.tvInvoiceAmountNett)).getText().toString());
        // The detail icon on an invoice row opens the same HTML page.
        clickInRow(invoices, 0, R.id.imgDetail);
        waitScreen(main, FragmentInvoiceHTML.class);
        main.openFragmentExistingInvoice();
        RecyclerView again = waitScreen(main, FragmentExistingInvoice.class).getView().findViewById(R.id.recyclerItem);
        waitFor(() -> again.getChildCount() == 1);
        // A long click on the invoice row opens its two lines in the product list with the row
        // buttons hidden.
        again.getChildAt(0).performLongClick();
        RecyclerView invoiceLines = waitScreen(main, FragmentAllProductList.class).getView().findViewById(R.id.recyclerItem);
        waitFor(() -> invoiceLines.getChildCount() == 2);
        assertEquals(View.GONE, invoiceLines.getChildAt(0).findViewById(R.id.layoutButton).getVisibility());
    }

    @Test
    public void finalAmountFollowsTheDiscountField() {
        storeSession("27");
        // The final screen reads the taxed total from GlobalData, so it is set before the screen
        // opens.
        GlobalData.TotWithTax = 246.6;
        MainActivity main = startMain();
        main.openFragmentFinalDetail();
        waitScreen(main, FragmentFinalDetail.class);
        // A discount above the 246.60 total floors the final amount at 0.00, in the view and in
        // GlobalData.FinalAmt.
        type(main, R.id.etDiscount, "300");
        assertEquals("0.00", text(main, R.id.tvFinalAmt));
        assertEquals("0.00", GlobalData.FinalAmt);
        // An empty discount counts as none, giving back the full 246.60.
        type(main, R.id.etDiscount, "");
        assertEquals("246.60", text(main, R.id.tvFinalAmt));
        assertEquals("246.60", GlobalData.FinalAmt);
    }
}
