/*
 * Stores invoice line items in the ItemTbl table through ActiveAndroid, with price, quantity, GST
 * flag, percentages and stored GST amounts per product. Static helpers read every row, clear the
 * table and change one product's quantity.
 */
package melnotra.radtechnosolutions.com.act_android;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;

import java.util.List;

@Table(name = "ItemTbl")
public class ItemTbl extends Model {

    @Column(name = "ProductBarcode")
    public String ProductBarcode;

    @Column(name = "ProductID")
    public String ProductID;

    @Column(name = "ProductName")
    public String ProductName;

    /**
     * Quantity and price are doubles, so fractional quantities such as 1.5 can be stored.
     */
    @Column(name = "Quantity")
    public double Quantity;

    @Column(name = "ProductPrice")
    public double ProductPrice;

    @Column(name = "GstApplicable")
    public boolean GstApplicable;

    @Column(name = "Unit")
    public String Unit;

    @Column(name = "StateID")
    public String StateID;

    @Column(name = "CGSTPercent")
    public double CGSTPercent;

    @Column(name = "IGSTPercent")
    public double IGSTPercent;

    @Column(name = "SGSTPercent")
    public double SGSTPercent;


    @Column(name = "CGSTAmount")
    public double CGSTAmount;

    @Column(name = "IGSTAmount")
    public double IGSTAmount;

    @Column(name = "SGSTAmount")
    public double SGSTAmount;

    @Column(name = "HsnCode")
    public String HsnCode;


    public static List<ItemTbl> all() {
        return new Select().all().from(ItemTbl.class).execute();
    }

    /**
     * Removes every row in one statement; the table itself remains.
     */
    public static void deleteTable() {
        new Delete().from(ItemTbl.class).execute();
    }

    /**
     * Sets Quantity on every row whose ProductID matches, so duplicate rows all change and an
     * unknown ID changes nothing. Price and the stored GST amounts keep their old values.
     */
    public static void updateQuantity(double quantity, String ProductID) {
        new Update(ItemTbl.class)
                .set("Quantity=?", quantity)
                .where("ProductID=?", ProductID)
                .execute();
    }
}
