/*
 * Holds a list of HSN codes in a status-and-message answer. Each row pairs a code and its
 * description with three tax percents (CGST, SGST, IGST) and a store ID. Each row also carries a
 * local selection flag, so a screen can mark rows on the same objects it shows and read the marks
 * back from them.
 */
package melnotra.radtechnosolutions.com.pojos;

import java.util.List;

public class HSNCodePojo {

    private String Status;
    private String Message;
    private List<DataBean> Data;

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

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> data) {
        Data = data;
    }

    public static class DataBean {
        /**
         * HsnCodeID and HsnCode are two separate strings: one identifies the row and the other is
         * the code text.
         */
        private String HsnCodeID;
        private String HsnCode;
        private String HsnDesc;
        /**
         * The three percents are doubles with no range check, so any value the answer holds,
         * negative included, is kept as it is.
         */
        private double CGSTPercent;
        private double SGSTPercent;
        private double IGSTPercent;
        private String StoreID;

        public String getHsnCodeID() {
            return HsnCodeID;
        }

        public void setHsnCodeID(String hsnCodeID) {
            HsnCodeID = hsnCodeID;
        }

        public String getHsnCode() {
            return HsnCode;
        }

        public void setHsnCode(String hsnCode) {
            HsnCode = hsnCode;
        }

        public String getHsnDesc() {
            return HsnDesc;
        }

        public void setHsnDesc(String hsnDesc) {
            HsnDesc = hsnDesc;
        }

        public double getCGSTPercent() {
            return CGSTPercent;
        }

        public void setCGSTPercent(double cGSTPercent) {
            CGSTPercent = cGSTPercent;
        }

        public double getSGSTPercent() {
            return SGSTPercent;
        }

        public void setSGSTPercent(double sGSTPercent) {
            SGSTPercent = sGSTPercent;
        }

        public double getIGSTPercent() {
            return IGSTPercent;
        }

        public void setIGSTPercent(double iGSTPercent) {
            IGSTPercent = iGSTPercent;
        }

        public String getStoreID() {
            return StoreID;
        }

        public void setStoreID(String storeID) {
            StoreID = storeID;
        }

        /**
         * Whether the row is ticked on the import screen; not sent by the server.
         */
        public transient boolean isChecked;

        /**
         * Reads false for a new row because the flag is a primitive boolean. No other setter
         * resets it, so a row that is reused keeps its tick.
         */
        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }
}
