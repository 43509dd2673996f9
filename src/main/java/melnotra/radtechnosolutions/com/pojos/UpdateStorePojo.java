package melnotra.radtechnosolutions.com.pojos;

/**
 * The answer of Store/Edit has the shape of Store/Create's: Status, Message and the store in Data.
 */
public class UpdateStorePojo extends CreateStorePojo {
}
