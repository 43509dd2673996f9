/*
 * Holds the answer to a customer lookup: a status, a message and a list of customer rows in Data.
 * Each row, the nested DataBean, carries the customer's ID, name, mobile, address, two dates, a
 * notification flag and a store ID. CustomerUpdate reuses the same row type for a single customer,
 * so a change to the row's fields affects both answers.
 */
package melnotra.radtechnosolutions.com.pojos;

import java.util.List;

public class CustomerByMobilePojo {

    private String Status;
    private String Message;
    /**
     * A list, not one row, so code that expects a single match has to handle a null, empty or
     * longer list.
     */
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
        private String CustomerID;
        private String FullName;
        private String Mobile;
        private String Address;
        /**
         * Both dates are kept as raw strings, and nothing here parses or checks their format.
         */
        private String BirthDate;
        private String AnnivDate;
        /**
         * A primitive boolean, so a row whose flag was never set reads false.
         */
        private boolean SendNotification;
        /**
         * Held as a String, like the StoreID of the store rows.
         */
        private String StoreID;

        public String getCustomerID() {
            return CustomerID;
        }

        public void setCustomerID(String customerID) {
            CustomerID = customerID;
        }

        public String getFullName() {
            return FullName;
        }

        public void setFullName(String fullName) {
            FullName = fullName;
        }

        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String mobile) {
            Mobile = mobile;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String address) {
            Address = address;
        }

        public String getBirthDate() {
            return BirthDate;
        }

        public void setBirthDate(String birthDate) {
            BirthDate = birthDate;
        }

        public String getAnnivDate() {
            return AnnivDate;
        }

        public void setAnnivDate(String annivDate) {
            AnnivDate = annivDate;
        }

        public boolean isSendNotification() {
            return SendNotification;
        }

        public void setSendNotification(boolean sendNotification) {
            SendNotification = sendNotification;
        }

        public String getStoreID() {
            return StoreID;
        }

        public void setStoreID(String storeID) {
            StoreID = storeID;
        }
    }
}
