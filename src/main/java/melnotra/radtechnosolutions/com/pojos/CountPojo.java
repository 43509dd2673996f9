/*
 * Holds an answer with a status, a message and three counts: invoices, products and customers. The
 * counts are plain ints, so a count that is never set reads as zero, not null.
 */
package melnotra.radtechnosolutions.com.pojos;

public class CountPojo {

    private String Status;
    private String Message;
    private int InvoiceCount;
    private int ProductCount;
    private int CustomerCount;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    /**
     * Returns 0 until set, because int fields start at zero.
     */
    public int getInvoiceCount() {
        return InvoiceCount;
    }

    public void setInvoiceCount(int invoiceCount) {
        InvoiceCount = invoiceCount;
    }

    public int getProductCount() {
        return ProductCount;
    }

    public void setProductCount(int productCount) {
        ProductCount = productCount;
    }

    public int getCustomerCount() {
        return CustomerCount;
    }

    public void setCustomerCount(int customerCount) {
        CustomerCount = customerCount;
    }
}
