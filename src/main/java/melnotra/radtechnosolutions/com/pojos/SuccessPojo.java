/*
 * Holds a status-and-message answer that also carries a ProductID as a String, which is null until
 * set.
 */
package melnotra.radtechnosolutions.com.pojos;

public class SuccessPojo {

    private String Status;
    private String Message;
    private String ProductID;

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

    public String getProductID() {
        return ProductID;
    }

    public void setProductID(String productID) {
        ProductID = productID;
    }
}
