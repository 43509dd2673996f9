/*
 * Keeps one static dialog. creation shows a new dialog only when none is showing, and dismiss
 * closes it only if it is showing.
 */
package melnotra.radtechnosolutions.com.networking;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One shared, non-cancellable loading dialog shown while a request is running.
 */
public class ProgressDialogLoader {
    private static ProgressDialog progressDialog;

    public static void progressdialog_creation(Activity activity, String message) {
        // A second call while the dialog is showing keeps the first message and activity.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    public static void progressdialog_dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
