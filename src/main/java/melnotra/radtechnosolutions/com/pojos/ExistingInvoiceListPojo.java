/*
 * Holds a list of invoices in a status-and-message answer. Each invoice row gives an ID, a number,
 * a date, a customer name and a net amount, and it nests its own list of line items. Each line
 * item gives a product's name, unit and price with three GST figures: CGST, SGST and IGST. Nothing
 * here computes or checks totals, so NetAmount is taken as given and is not derived from the line
 * items.
 */
package melnotra.radtechnosolutions.com.pojos;

import java.util.List;

public class ExistingInvoiceListPojo {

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
         * InvoiceID and InvoiceNo are separate strings, and nothing in this class ties one to the
         * other.
         */
        private String InvoiceID;
        private String InvoiceNo;
        /**
         * A raw string, with no parsing or format check here.
         */
        private String InvoiceDate;
        private String CustomerName;
        /**
         * A double, so sums of amounts can pick up binary rounding: 0.1 + 0.2 gives
         * 0.30000000000000004. Round before showing or comparing amounts.
         */
        private double NetAmount;
        /**
         * Each invoice owns its own line-item list, which is null until set.
         */
        private List<InvoiceDetailListBean> InvoiceDetailList;

        public String getInvoiceID() {
            return InvoiceID;
        }

        public void setInvoiceID(String invoiceID) {
            InvoiceID = invoiceID;
        }

        public String getInvoiceNo() {
            return InvoiceNo;
        }

        public void setInvoiceNo(String invoiceNo) {
            InvoiceNo = invoiceNo;
        }

        public String getInvoiceDate() {
            return InvoiceDate;
        }

        public void setInvoiceDate(String invoiceDate) {
            InvoiceDate = invoiceDate;
        }

        public String getCustomerName() {
            return CustomerName;
        }

        public void setCustomerName(String customerName) {
            CustomerName = customerName;
        }

        public double getNetAmount() {
            return NetAmount;
        }

        public void setNetAmount(double netAmount) {
            NetAmount = netAmount;
        }

        public List<InvoiceDetailListBean> getInvoiceDetailList() {
            return InvoiceDetailList;
        }

        public void setInvoiceDetailList(List<InvoiceDetailListBean> invoiceDetailList) {
            InvoiceDetailList = invoiceDetailList;
        }

        public static class InvoiceDetailListBean {
            private String ProductName;
            private String Unit;
            private double ProductPrice;
            /**
             * The three tax figures are plain doubles with no rule here tying them to
             * ProductPrice, and this class does not fix whether they are amounts or percents.
             */
            private double CGST;
            private double SGST;
            private double IGST;

            public String getProductName() {
                return ProductName;
            }

            public void setProductName(String productName) {
                ProductName = productName;
            }

            public String getUnit() {
                return Unit;
            }

            public void setUnit(String unit) {
                Unit = unit;
            }

            public double getProductPrice() {
                return ProductPrice;
            }

            public void setProductPrice(double productPrice) {
                ProductPrice = productPrice;
            }

            public double getCGST() {
                return CGST;
            }

            public void setCGST(double cGST) {
                CGST = cGST;
            }

            public double getSGST() {
                return SGST;
            }

            public void setSGST(double sGST) {
                SGST = sGST;
            }

            public double getIGST() {
                return IGST;
            }

            public void setIGST(double iGST) {
                IGST = iGST;
            }
        }
    }
}
