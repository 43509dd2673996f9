package melnotra.radtechnosolutions.com.pojos;

/**
 * Answer type of ApiInterface.getInvoiceByStoreID, which no screen calls.
 */
public class InvoiceGetPojo {
}
