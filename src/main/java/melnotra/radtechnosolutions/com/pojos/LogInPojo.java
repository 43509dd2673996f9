package melnotra.radtechnosolutions.com.pojos;

/**
 * Data is the store as the server holds it.
 */
public class LogInPojo {

    private String Status;
    private String Message;
    private StoreByAdminIDPojo.DataBean Data;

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

    public StoreByAdminIDPojo.DataBean getData() {
        return Data;
    }

    public void setData(StoreByAdminIDPojo.DataBean data) {
        Data = data;
    }
}
