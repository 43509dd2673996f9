/*
 * Holds process-wide mutable static state that screens share without any locking: fixed user
 * messages, the current customer, running invoice tax totals, product and HSN lists, and the
 * active store and state IDs.
 */
package melnotra.radtechnosolutions.com;

import java.util.ArrayList;
import java.util.List;

import melnotra.radtechnosolutions.com.pojos.HSNCodePojo;
import melnotra.radtechnosolutions.com.pojos.ProductGetAllPojo;

public class GlobalData {
    public static String FCMID = "";
    public static String Message = "Request Timeout, Check your entries before re-submitting";
    /**
     * MsgNotResponse is the text the password reset screen shows when the server's HTTP response
     * is not successful.
     */
    public static String MsgNotResponse = "Invalid response from server, please inform support team & try again later";

    public static String CustomerID = "";
    public static String CustomerName = "";
    public static String CustomerMobile = "";

    /**
     * The totals start at 0.0, and nothing in this class resets them after they are written.
     */
    public static double TotCGSTAmount = 0.0;
    public static double TotIGSTAmount = 0.0;
    public static double TotSGSTAmount = 0.0;
    public static double TotWithoutTax = 0.0;
    public static double TotWithTax = 0.0;

    /**
     * The lists start empty rather than null, so readers can iterate them before any load.
     */
    public static List<ProductGetAllPojo.DataBean> globalProductListServer = new ArrayList<>();
    public static List<ProductGetAllPojo.DataBean> globalItemList = new ArrayList<>();

    public static List<HSNCodePojo.DataBean> globalHSNListServer = new ArrayList<>();
    public static List<HSNCodePojo.DataBean> globalHSNItemList = new ArrayList<>();

    public static double TotalTaxAmount = 0.0;
    public static String FinalAmt = "";
    public static boolean isProductListChanged = false;
    public static String selecHSNCodeIDs = "";

    public static String StoreID = "";
    public static String StateID = "";
}
