/*
 * Static helpers with no state of their own. The dialog helpers build AlertDialogs on the given
 * Context; showAlertBox only swaps the argument order of showAlert, and the timeout dialog shows
 * the shared GlobalData.Message. The text helpers trim field text, upper-case a first letter once,
 * or keep upper-casing it while the user types.
 */
package melnotra.radtechnosolutions.com.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import melnotra.radtechnosolutions.com.CommInterface;
import melnotra.radtechnosolutions.com.GlobalData;

/**
 * Small helpers shared by the screens: field text, message dialogs, toasts and the keyboard.
 */
public class Utils {

    public static String getString(EditText editText) {
        // Trims both ends, so a field of only spaces gives an empty string, and the empty checks
        // in Validations rely on this.
        return editText.getText().toString().trim();
    }

    public static void showAlert(String message, Context context) {
        // A null listener on OK just dismisses the dialog.
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null).show();
    }

    public static void showAlertBox(Context context, String message) {
        showAlert(message, context);
    }

    /**
     * Shows the message; OK returns to the home screen.
     */
    public static void showAlertDashBoard(final Context context, String message) {
        // The dialog is not cancelable, so back or an outside tap cannot close it and OK is the
        // only way out. The Context must implement CommInterface, or the cast in the OK handler
        // throws ClassCastException.
        new AlertDialog.Builder(context).setMessage(message).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((CommInterface) context).openFragmentMain();
                    }
                }).show();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The dialog shown when a request timed out.
     */
    public static void showCustomDilog(Context context) {
        // Shows whatever GlobalData.Message holds at call time; nothing here sets it.
        showAlert(GlobalData.Message, context);
    }

    public static String capitalizeFirstLetter(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        // Upper-cases only the first char and leaves the rest as typed, so "apple pie" becomes
        // "Apple pie".
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    public static void hideKeyboardForFocusedView(Activity activity) {
        // With no focused view there is no window token to pass, so nothing is hidden.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Keeps the first letter of the field upper case as the user types.
     */
    public static void setCapitalizeTextWatcher(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Replacing the first char fires afterTextChanged again. The isLowerCase check
                // makes that second pass do nothing, which ends the loop: typing "a" becomes "A",
                // then the recheck sees 'A' and stops.
                if (s.length() > 0 && Character.isLowerCase(s.charAt(0))) {
                    s.replace(0, 1, String.valueOf(Character.toUpperCase(s.charAt(0))));
                }
            }
        });
    }
}
