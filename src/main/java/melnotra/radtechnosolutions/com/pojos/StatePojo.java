/*
 * Holds a list of states in a status-and-message answer; each row gives a state's ID, name and
 * code. Product and store rows carry a StateID string of the same name.
 */
package melnotra.radtechnosolutions.com.pojos;

import java.util.List;

public class StatePojo {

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
         * StateID and StateCode are two separate strings, so code that matches a state by its ID
         * must read StateID, not StateCode.
         */
        private String StateID;
        private String StateName;
        private String StateCode;

        public String getStateID() {
            return StateID;
        }

        public void setStateID(String stateID) {
            StateID = stateID;
        }

        public String getStateName() {
            return StateName;
        }

        public void setStateName(String stateName) {
            StateName = stateName;
        }

        public String getStateCode() {
            return StateCode;
        }

        public void setStateCode(String stateCode) {
            StateCode = stateCode;
        }
    }
}
