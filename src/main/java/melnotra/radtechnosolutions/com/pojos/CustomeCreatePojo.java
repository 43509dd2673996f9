/*
 * Holds the answer to creating a customer: a status, a message and the new customer's ID.
 */
package melnotra.radtechnosolutions.com.pojos;

public class CustomeCreatePojo {

    private String Status;
    private String Message;
    /**
     * A String like the CustomerID of the customer rows, so IDs must be compared with equals, not
     * ==.
     */
    private String CustomerID;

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

    public String getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(String customerID) {
        CustomerID = customerID;
    }
}
