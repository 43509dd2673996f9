package melnotra.radtechnosolutions.com.pojos;

/**
 * The answer of Store/StoreLogin has the shape of Store/Create's: Status, Message and the store in Data.
 */
public class LogInPojo extends CreateStorePojo {
}
