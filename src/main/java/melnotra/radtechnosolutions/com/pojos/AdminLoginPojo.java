/*
 * Holds the admin login answer: a status, a message and a data record that LoginActivity reads
 * through the getters. The fields start with capitals to match the JSON keys, because the Gson
 * converter maps keys to field names by default.
 */
package melnotra.radtechnosolutions.com.pojos;

public class AdminLoginPojo {

    private String Status;
    private String Message;
    private DataBean Data;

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

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean data) {
        Data = data;
    }

    /**
     * Record for the Data key. IsActive stays false when the key is absent.
     */
    public static class DataBean {
        private String AdminID;
        private String UserName;
        private String Password;
        private String Email;
        private String Mobile;
        private boolean IsActive;

        public String getAdminID() {
            return AdminID;
        }

        public void setAdminID(String adminID) {
            AdminID = adminID;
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

        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String mobile) {
            Mobile = mobile;
        }

        public boolean isIsActive() {
            return IsActive;
        }

        public void setIsActive(boolean isActive) {
            IsActive = isActive;
        }
    }
}
