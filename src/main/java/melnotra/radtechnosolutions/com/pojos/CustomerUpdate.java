/*
 * Holds the answer to updating a customer: a status, a message and the customer as one row of the
 * CustomerByMobilePojo.DataBean type.
 */
package melnotra.radtechnosolutions.com.pojos;

public class CustomerUpdate {

    private String Status;
    private String Message;
    /**
     * One row, unlike the list in CustomerByMobilePojo, and null until set.
     */
    private CustomerByMobilePojo.DataBean Data;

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

    public CustomerByMobilePojo.DataBean getData() {
        return Data;
    }

    public void setData(CustomerByMobilePojo.DataBean data) {
        Data = data;
    }
}
