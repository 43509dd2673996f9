/*
 * Holds the answer to creating an invoice: a status, a message and the new invoice's ID.
 */
package melnotra.radtechnosolutions.com.pojos;

public class InvoiceCreatePojo {

    private String Status;
    private String Message;
    /**
     * The ID is held as a String and is null until set.
     */
    private String InvoiceID;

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

    public String getInvoiceID() {
        return InvoiceID;
    }

    public void setInvoiceID(String invoiceID) {
        InvoiceID = invoiceID;
    }
}
