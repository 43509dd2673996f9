/*
 * Maps stored customer records to the CutomerTbl table through ActiveAndroid, one public field per
 * column. Two helpers load every row and render all rows as text.
 */
package melnotra.radtechnosolutions.com.act_android;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "CutomerTbl")
public class CutomerTbl extends Model {
    @Column(name = "CustomerID")
    public String CustomerID;

    @Column(name = "BirthDate")
    public String BirthDate;

    @Column(name = "FullName")
    public String FullName;

    @Column(name = "Mobile")
    public String Mobile;

    @Column(name = "Address")
    public String Address;

    @Column(name = "AnnivDate")
    public String AnnivDate;

    @Column(name = "SendNotification")
    public boolean SendNotification;

    @Column(name = "StoreID")
    public String StoreID;

    /**
     * Runs a fresh select of every row on each call; nothing is cached.
     */
    public static List<CutomerTbl> all() {
        return new Select().all().from(CutomerTbl.class).execute();
    }

    /**
     * Queries the table again instead of calling all(), then appends one block per row with no
     * separator between rows. Each text value is followed by a newline, so a row with CustomerID 7
     * starts CutomerTbl{CustomerID='7 and then a line break. An empty table yields an empty
     * string.
     */
    public static String getString() {
        StringBuilder builder = new StringBuilder();
        List<CutomerTbl> list = new Select().all().from(CutomerTbl.class).execute();
        for (int i = 0; i < list.size(); i++) {
            builder.append("CutomerTbl{CustomerID='" + list.get(i).CustomerID + "\n" +
            ", BirthDate='" + list.get(i).BirthDate + "\n" +
            ", FullName='" + list.get(i).FullName + "\n" +
            ", Mobile='" + list.get(i).Mobile + "\n" +
            ", Address='" + list.get(i).Address + "\n" +
            ", AnnivDate='" + list.get(i).AnnivDate + "\n" +
            ", SendNotification=" + list.get(i).SendNotification +
            ", StoreID='" + list.get(i).StoreID + "\n" +
            '}');
        }
        return builder.toString();
    }
}
