/*
 * Declares the navigation callbacks that screens use to ask a host to open other fragments or
 * change a toolbar icon. They pass along the chosen store, product, customer or invoice record
 * and, for several calls, a string from the caller.
 */
package melnotra.radtechnosolutions.com;

import melnotra.radtechnosolutions.com.pojos.CustomerByMobilePojo;
import melnotra.radtechnosolutions.com.pojos.ExistingInvoiceListPojo;
import melnotra.radtechnosolutions.com.pojos.ProductGetAllPojo;
import melnotra.radtechnosolutions.com.pojos.StoreByAdminIDPojo;

public interface CommInterface {
    void openFragmentShopRegistration(StoreByAdminIDPojo.DataBean item);

    void openFromMainMenu(int menuId);

    void openFragmentContactDetails();

    void openFragmentItemAdd(ProductGetAllPojo.DataBean productGetAllPojo, String fromScreen);

    void openFragmentCustomerList();

    void openFragmentCustomerDetails(CustomerByMobilePojo.DataBean customerDetail, String fromSCreen);

    void openFragmentInvoiceAdd(String fromSCreen);

    void openFragmentFinalDetail();

    void showIcon(int iconMode);

    void openFragmentMain();

    /**
     * The isCheckout argument is passed as a String, not as a boolean.
     */
    void openFragmentRegisteredShops(String isCheckout);

    void openFragmentAllProductList(ExistingInvoiceListPojo.DataBean item);

    void openFragmentExistingInvoice();

    void openFragmentInvoiceHTML(String fromScreen, String Invoice);
}
