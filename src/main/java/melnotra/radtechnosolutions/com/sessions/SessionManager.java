package melnotra.radtechnosolutions.com.sessions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;

import melnotra.radtechnosolutions.com.activitys.LoginActivity;

public class SessionManager
{
    // Shared Preferences
    private SharedPreferences pref;

    // Editor for Shared preferences
    private SharedPreferences.Editor editor;

    // Context
    private Context _context;

    // Shared pref mode
    private int PRIVATE_MODE = 0;

    // Sharedpref file name
    private static final String PREF_NAME = "CricSuadaPref";

    // All Shared Preferences Keys
    private static final String IS_User = "IsUserIn";

    // User name (make variable public to access from outside)
    public static final String KEY_StoreID = "StoreID";
    public static final String KEY_AdminID = "AdminID";
    public static final String KEY_Name = "Name";
    public static final String KEY_ContactPerson = "ContactPerson";
    public static final String KEY_LandlineNo = "LandlineNo";
    public static final String KEY_MobileNo = "MobileNo";
    public static final String KEY_Email = "Email";
    public static final String KEY_GstNo = "GstNo";
    public static final String KEY_Address = "Address";
    public static final String KEY_UserName = "UserName";
    public static final String KEY_Password = "Password";
    public static final String KEY_RegistrationNo = "RegistrationNo";
    public static final String KEY_IS_Edit = "IS_Edit";
    public static final String KEY_StateID = "StateID";
    public static final String KEY_StateIDSPIN = "StateIDSPIN";
    public static final String KEY_GstApplicable = "GstApplicable";
    public static final String KEY_IsAdminLogIn = "IsAdminLogin";

    public static final String KEY_AdminUserName = "AdminUserName";
    public static final String KEY_AdminPassword = "AdminPassword";
    public static final String KEY_AdminEmail = "AdminEmail";
    public static final String KEY_AdminMobile = "AdminMobile";
    public static final String KEY_AdminIsActive = "AdminIsActive";

    @SuppressLint("CommitPrefEdits")
    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Create login Values session Store
     * */
    public void createLoginSessionStore(String StoreID, String AdminID, String StoreName, String Address, String LandlineNo,
                                        String RegistrationNo, String GstNo, String ContactPerson, String MobileNo,
                                        String UserName, String Password, String Email,
                                        boolean IsGstApplicable, boolean isAdminLogin, String StateID)
    {
        editor.putString(KEY_StoreID, StoreID);

        // Storing User Details
        editor.putString(KEY_AdminID, AdminID);
        editor.putString(KEY_Name, StoreName);
        editor.putString(KEY_Address, Address);
        editor.putString(KEY_LandlineNo, LandlineNo);
        editor.putString(KEY_RegistrationNo, RegistrationNo);
        editor.putString(KEY_GstNo, GstNo);
        editor.putString(KEY_ContactPerson, ContactPerson);
        editor.putString(KEY_MobileNo, MobileNo);
        editor.putString(KEY_UserName, UserName);
        editor.putString(KEY_Password, Password);
        editor.putString(KEY_Email, Email);
        editor.putBoolean(KEY_GstApplicable, IsGstApplicable);
        editor.putBoolean(KEY_IsAdminLogIn, isAdminLogin);
        editor.putString(KEY_StateID, StateID);

        // Storing login value as TRUE and saving changes
        editor.putBoolean(IS_User, true);
        editor.apply();
    }

    /**
     * Create login Values session Admin
     * */
    public void createLoginSessionAdmin(String AdminID, String UserName, String Password,
                                        String Email, String Mobile, boolean IsActive, boolean isAdminLogin)
    {
        editor.putString(KEY_AdminID, AdminID);

        // Storing User Details
        editor.putString(KEY_AdminUserName, UserName);
        // Nothing reads the admin's password back, so none is kept on the device.
        editor.remove(KEY_AdminPassword);
        editor.putString(KEY_AdminEmail, Email);
        editor.putString(KEY_AdminMobile, Mobile);
        editor.putBoolean(KEY_AdminIsActive, IsActive);
        editor.putBoolean(KEY_IsAdminLogIn, isAdminLogin);

        // Storing login value as TRUE and saving changes
        editor.putBoolean(IS_User, true);
        editor.apply();
    }

    public void setValuesSession(String setKey, String setValue)
    {
        editor.putString(setKey, setValue);
        editor.apply();
    }

    public void setBooleanValuesSession(String setKey, boolean setValue)
    {
        editor.putBoolean(setKey, setValue);
        editor.apply();
    }

    public String getValuesSession(String getKey)
    {
        return pref.getString(getKey, null);
    }

    public boolean getBooleanValuesSession(String getKey)
    {
        return pref.getBoolean(getKey, false);
    }

    /**
     * Check login method wil check user login status
     * If false it will redirect user to login page
     * Else won't do anything
     * */
    public void checkLogin()
    {
        // Check login status
        if (!this.isLoggedIn())
        {
            // user is not logged in redirect him to Login Activity
            Intent i = new Intent(_context, LoginActivity.class);
            // Closing all the Activities
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Add new Flag to start new Activity
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Staring Login Activity
            _context.startActivity(i);
        }

    }

    /**
     * Get stored session data
     * */
    public HashMap<String, String> getUserDetails()
    {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_UserName, pref.getString(KEY_UserName, null));
        // return user
        return user;
    }

    /**
     * Clear session details
     * */
    public void logoutUser()
    {
        // Clearing all data from Shared Preferences
        editor.clear();
        editor.commit();

        // After logout redirect user to Login Activity
        Intent i = new Intent(_context, LoginActivity.class);
        // Closing all the Activities
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Add new Flag to start new Activity
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Staring Login Activity
        _context.startActivity(i);
    }

    /**
     * Quick check for login
     * **/
    // Get Login State
    public boolean isLoggedIn(){
        return pref.getBoolean(IS_User, false);
    }
}
