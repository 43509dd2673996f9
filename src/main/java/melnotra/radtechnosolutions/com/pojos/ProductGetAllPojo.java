/*
 * Holds a list of products in a status-and-message answer. Each product row carries its identity
 * (ID, name, barcode), price, quantity and unit, a GST flag, three tax percents and three tax
 * amounts, the store and state, and its HSN code. Rows can be built empty and filled by setters,
 * or built whole by the sixteen-argument constructor, whose arguments follow field order. Nothing
 * here computes the amounts from the percents; each value is stored as given.
 */
package melnotra.radtechnosolutions.com.pojos;

import java.util.List;

public class ProductGetAllPojo {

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
        private String ProductID;
        private String ProductName;
        private String ProductBarcode;
        private double ProductPrice;
        /**
         * Quantity is a String while the price is a double, so any arithmetic on quantity needs a
         * parse, and that parse can fail on text that is not a number.
         */
        private String Quantity;
        private String Unit;
        /**
         * The flag is independent of the six tax fields: setting it false does not clear them.
         */
        private boolean GstApplicable;
        private double CGSTPercent;
        private double SGSTPercent;
        private double IGSTPercent;
        private String StoreID;
        /**
         * The amounts are stored apart from the percents and are not kept in step, so changing a
         * percent leaves its amount as it was.
         */
        private double CGSTAmount;
        private double SGSTAmount;
        private double IGSTAmount;
        /**
         * Held as a String, like the StateID of StatePojo rows.
         */
        private String StateID;
        private String HsnCode;

        /**
         * Leaves every String null, every double 0.0 and the boolean false, ready to be filled by
         * setters.
         */
        public DataBean() {
        }

        /**
         * Arguments follow field order, and neighbouring arguments often share a type: three
         * double percents, then String storeID, then three double amounts. Swapping two of them
         * still compiles but stores wrong values. For example, passing the CGST amount in the CGST
         * percent slot silently puts it in CGSTPercent.
         */
        public DataBean(String productID, String productName, String productBarcode, double productPrice, String quantity, String unit, boolean gstApplicable, double cGSTPercent, double sGSTPercent, double iGSTPercent, String storeID, double cGSTAmount, double sGSTAmount, double iGSTAmount, String stateID, String hsnCode) {
            ProductID = productID;
            ProductName = productName;
            ProductBarcode = productBarcode;
            ProductPrice = productPrice;
            Quantity = quantity;
            Unit = unit;
            GstApplicable = gstApplicable;
            CGSTPercent = cGSTPercent;
            SGSTPercent = sGSTPercent;
            IGSTPercent = iGSTPercent;
            StoreID = storeID;
            CGSTAmount = cGSTAmount;
            SGSTAmount = sGSTAmount;
            IGSTAmount = iGSTAmount;
            StateID = stateID;
            HsnCode = hsnCode;
        }

        public String getProductID() {
            return ProductID;
        }

        public void setProductID(String productID) {
            ProductID = productID;
        }

        public String getProductName() {
            return ProductName;
        }

        public void setProductName(String productName) {
            ProductName = productName;
        }

        public String getProductBarcode() {
            return ProductBarcode;
        }

        public void setProductBarcode(String productBarcode) {
            ProductBarcode = productBarcode;
        }

        public double getProductPrice() {
            return ProductPrice;
        }

        public void setProductPrice(double productPrice) {
            ProductPrice = productPrice;
        }

        public String getQuantity() {
            return Quantity;
        }

        public void setQuantity(String quantity) {
            Quantity = quantity;
        }

        public String getUnit() {
            return Unit;
        }

        public void setUnit(String unit) {
            Unit = unit;
        }

        public boolean isGstApplicable() {
            return GstApplicable;
        }

        public void setGstApplicable(boolean gstApplicable) {
            GstApplicable = gstApplicable;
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

        public double getCGSTAmount() {
            return CGSTAmount;
        }

        public void setCGSTAmount(double cGSTAmount) {
            CGSTAmount = cGSTAmount;
        }

        public double getSGSTAmount() {
            return SGSTAmount;
        }

        public void setSGSTAmount(double sGSTAmount) {
            SGSTAmount = sGSTAmount;
        }

        public double getIGSTAmount() {
            return IGSTAmount;
        }

        public void setIGSTAmount(double iGSTAmount) {
            IGSTAmount = iGSTAmount;
        }

        public String getStateID() {
            return StateID;
        }

        public void setStateID(String stateID) {
            StateID = stateID;
        }

        public String getHsnCode() {
            return HsnCode;
        }

        public void setHsnCode(String hsnCode) {
            HsnCode = hsnCode;
        }
    }
}
