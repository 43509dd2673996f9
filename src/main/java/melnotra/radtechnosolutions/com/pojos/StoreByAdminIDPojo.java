/*
 * Holds a list of stores in a status-and-message answer. Each row is one store with an admin ID,
 * name, address, two contact numbers, registration and GST numbers, a user name and password, an
 * email, a GST flag and a state. The nested DataBean is also the Data of CreateStorePojo, and so
 * of the login and edit answers that extend it, so a field added here appears in all of them.
 */
package melnotra.radtechnosolutions.com.pojos;

import java.util.List;

public class StoreByAdminIDPojo {

    private String Status;
    private String Message;
    /**
     * A list, unlike the single store in CreateStorePojo's Data.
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
        private String StoreID;
        private String AdminID;
        private String Name;
        private String Address;
        /**
         * Contact numbers are Strings, so leading zeros and symbols are kept, and nothing here
         * checks their digits.
         */
        private String LandlineNo;
        private String RegistrationNo;
        /**
         * A raw string, with no format or length check here.
         */
        private String GstNo;
        private String ContactPerson;
        private String MobileNo;
        private String UserName;
        private String Password;
        private String Email;
        /**
         * A primitive boolean, false when never set. GstNo is a separate String that nothing here
         * checks against this flag.
         */
        private boolean GstApplicable;
        /**
         * Held as a String, like the StateID of StatePojo rows.
         */
        private String StateID;

        public String getStoreID() {
            return StoreID;
        }

        public void setStoreID(String storeID) {
            StoreID = storeID;
        }

        public String getAdminID() {
            return AdminID;
        }

        public void setAdminID(String adminID) {
            AdminID = adminID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String address) {
            Address = address;
        }

        public String getLandlineNo() {
            return LandlineNo;
        }

        public void setLandlineNo(String landlineNo) {
            LandlineNo = landlineNo;
        }

        public String getRegistrationNo() {
            return RegistrationNo;
        }

        public void setRegistrationNo(String registrationNo) {
            RegistrationNo = registrationNo;
        }

        public String getGstNo() {
            return GstNo;
        }

        public void setGstNo(String gstNo) {
            GstNo = gstNo;
        }

        public String getContactPerson() {
            return ContactPerson;
        }

        public void setContactPerson(String contactPerson) {
            ContactPerson = contactPerson;
        }

        public String getMobileNo() {
            return MobileNo;
        }

        public void setMobileNo(String mobileNo) {
            MobileNo = mobileNo;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        public String getPassword() {
            return Password;
        }

        public void setPassword(String password) {
            Password = password;
        }

        public String getEmail() {
            return Email;
        }

        public void setEmail(String email) {
            Email = email;
        }

        public boolean isGstApplicable() {
            return GstApplicable;
        }

        public void setGstApplicable(boolean gstApplicable) {
            GstApplicable = gstApplicable;
        }

        public String getStateID() {
            return StateID;
        }

        public void setStateID(String stateID) {
            StateID = stateID;
        }
    }
}
