/*
 * Holds a status, a store id and a message, each read and written through its own getter and
 * setter pair.
 */
package melnotra.radtechnosolutions.com.pojos;

public class DeleteStorePojo {

    private String Status;
    private int StoreID;
    private String Message;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * This ProductID-named pair reads and writes the StoreID field.
     */
    public int getProductID() {
        return StoreID;
    }

    public void setProductID(int productID) {
        StoreID = productID;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
