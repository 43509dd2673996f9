package melnotra.radtechnosolutions.com.utils;

import android.content.Context;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

/**
 * Form checks. A failed field check puts the message on the field and focuses it; every check
 * returns whether the value passed.
 */
public class Validations {

    public static boolean isEditTextFilled(EditText editText, String message) {
        if (Utils.getString(editText).isEmpty()) {
            editText.setError(message);
            editText.requestFocus();
            return false;
        }
        return true;
    }

    public static boolean isAutoCompleteFilled(AutoCompleteTextView textView, String message) {
        return isEditTextFilled(textView, message);
    }

    /**
     * A mobile number is ten digits.
     */
    public static boolean isValidMobile(EditText editText, String message) {
        if (!Utils.getString(editText).matches("[0-9]{10}")) {
            editText.setError(message);
            editText.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * A user name is filled and has no spaces.
     */
    public static boolean validateUserName(EditText editText, String message) {
        if (Utils.getString(editText).isEmpty() || Utils.getString(editText).contains(" ")) {
            editText.setError(message);
            editText.requestFocus();
            return false;
        }
        return true;
    }

    public static boolean isStringFilled(String value, String message, Context context) {
        if (value == null || value.trim().isEmpty()) {
            Utils.showAlert(message, context);
            return false;
        }
        return true;
    }

    /**
     * The HSN search fields (code or name) must not be empty.
     */
    public static boolean isValidHSNCODE(EditText editText) {
        return isEditTextFilled(editText, "Enter HSN code or name");
    }
}
