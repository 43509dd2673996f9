/*
 * Plain holder for one category entry: an id, a name, an image value and a color int, all public
 * fields filled through one of two constructors.
 */
package melnotra.radtechnosolutions.com.pojos;

public class AboutusPojo {
    public Integer categoryID;
    public String categoryName;
    public Integer categoryImage;
    public int color;

    public AboutusPojo(Integer categoryID, String categoryName, Integer categoryImage, int color) {

        this.categoryID = categoryID;
        this.categoryName = categoryName;
        this.categoryImage = categoryImage;
        this.color = color;
    }

    /**
     * Sets no color, so color keeps the int default of 0.
     */
    public AboutusPojo(Integer categoryID, String categoryName, Integer categoryImage) {
        this.categoryID = categoryID;
        this.categoryName = categoryName;
        this.categoryImage = categoryImage;
    }
}
