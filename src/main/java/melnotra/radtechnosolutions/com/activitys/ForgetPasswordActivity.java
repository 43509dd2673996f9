/*
 * Lets a user who forgot the password submit a user name and asks the server to reset it. It uses
 * the admin endpoint when the launching intent carries isAdmin true and the store endpoint
 * otherwise. Both requests run asynchronously behind a progress dialog. On success the screen
 * shows the server message and restarts at LoginActivity with the task cleared; a failed status or
 * an HTTP error shows an alert. Between onResume and onPause a connectivity receiver is registered
 * and this activity is the application's connectivity listener, and a reported loss opens a
 * blocking dialog offering exit or retry.
 */
package melnotra.radtechnosolutions.com.activitys;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import melnotra.radtechnosolutions.com.GlobalData;
import melnotra.radtechnosolutions.com.MyApplication;
import melnotra.radtechnosolutions.com.R;
import melnotra.radtechnosolutions.com.internet.ConnectionDetector;
import melnotra.radtechnosolutions.com.internet.ConnectivityReceiver;
import melnotra.radtechnosolutions.com.networking.ApiClient;
import melnotra.radtechnosolutions.com.networking.ApiInterface;
import melnotra.radtechnosolutions.com.networking.ProgressDialogLoader;
import melnotra.radtechnosolutions.com.pojos.SuccessPojo;
import melnotra.radtechnosolutions.com.sessions.SessionManager;
import melnotra.radtechnosolutions.com.utils.Utils;
import melnotra.radtechnosolutions.com.utils.Validations;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetPasswordActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    private static final String TAG = "ForgetPasswordActivity";
    Context mContext;
    Button btnSubmit;

    EditText etUserName;
    ApiInterface apiInterface;
    ConnectionDetector connectionDetector;
    SessionManager sessionManager;
    /**
     * Holds the last state reported to onNetworkConnectionChanged. It starts false, so Retry keeps
     * failing until a connected change has been reported to this instance.
     */
    private boolean isConnected;
    ConnectivityReceiver receiver;
    /**
     * Chooses which reset endpoint is used and is carried into the restarted screen on Retry. It
     * is false by default, so a missing extra means a store reset.
     */
    boolean isAdmin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        findCOntrols();
    }

    /**
     * Must run after setContentView because it looks up views. It also sets mContext and the API
     * client that the request methods rely on.
     */
    private void findCOntrols() {
        mContext = this;
        sessionManager = new SessionManager(this);
        connectionDetector = new ConnectionDetector(this);
        apiInterface = ApiClient.getClient().create(ApiInterface.class);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            // Bundle.getBoolean returns false when the key is absent.
            isAdmin = b.getBoolean("isAdmin");
            Log.d(TAG, "" + isAdmin);
        }

        btnSubmit = findViewById(R.id.btnSubmit);
        etUserName = findViewById(R.id.etUserName);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No request is sent unless the user name field passes validation.
                if (Validations.isEditTextFilled(etUserName, "Enter User Name")) {
                    if (isAdmin) {
                        resetPasswordAdmin();
                    } else {
                        resetPasswordStore();
                    }

                }
            }
        });
    }

    private void resetPasswordAdmin() {
        // The progress dialog is dismissed first in both callbacks, so it closes on every outcome.
        ProgressDialogLoader.progressdialog_creation(ForgetPasswordActivity.this, mContext.getString(R.string.loading));
        Map<String, String> map = new HashMap<>();
        // The name is trimmed, so "  shop1 " is sent as "shop1" under the key username.
        map.put("username", etUserName.getText().toString().trim());
        Call<SuccessPojo> call = apiInterface.forgetPasswordAdmin(map);
        // enqueue returns at once; the outcome arrives later in onResponse or onFailure.
        call.enqueue(new Callback<SuccessPojo>() {
            @Override
            public void onResponse(@NonNull Call<SuccessPojo> call, @NonNull Response<SuccessPojo> response) {
                ProgressDialogLoader.progressdialog_dismiss();
                if (response.isSuccessful()) {
                    // A successful HTTP reply can still carry a failure status; only a status
                    // equal to the success string resource counts.
                    if (response.body().getStatus().equals(mContext.getString(R.string.success))) {
                        Utils.showToast(ForgetPasswordActivity.this, "" + response.body().getMessage());
                        Intent i = new Intent(ForgetPasswordActivity.this, LoginActivity.class);
                        // NEW_TASK with CLEAR_TASK removes the existing back stack, so Back from
                        // the login screen cannot return here.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                    } else {
                        // For a non-success status the alert shows the server's own message.
                        Utils.showAlert(response.body().getMessage(), mContext);
                    }
                } else {
                    // Non-2xx replies show the fixed MsgNotResponse text instead of a server
                    // message.
                    Utils.showAlert(GlobalData.MsgNotResponse, mContext);
                }
            }

            @Override
            public void onFailure(Call<SuccessPojo> call, Throwable t) {
                t.printStackTrace();
                ProgressDialogLoader.progressdialog_dismiss();
                // Only timeouts get a dialog. Other failures go to the stack trace, and the user
                // sees nothing beyond the progress dialog closing.
                if (t instanceof SocketTimeoutException) {
                    Utils.showCustomDilog(mContext);
                }
            }
        });
    }

    /**
     * Follows the same flow as resetPasswordAdmin, differing only in the forgetPasswordStore
     * endpoint.
     */
    private void resetPasswordStore() {
        ProgressDialogLoader.progressdialog_creation(ForgetPasswordActivity.this, mContext.getString(R.string.loading));
        Map<String, String> map = new HashMap<>();
        map.put("username", etUserName.getText().toString().trim());
        Call<SuccessPojo> call = apiInterface.forgetPasswordStore(map);
        call.enqueue(new Callback<SuccessPojo>() {
            @Override
            public void onResponse(Call<SuccessPojo> call, Response<SuccessPojo> response) {
                ProgressDialogLoader.progressdialog_dismiss();
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equals(mContext.getString(R.string.success))) {
                        Utils.showToast(ForgetPasswordActivity.this, "" + response.body().getMessage());
                        Intent i = new Intent(ForgetPasswordActivity.this, LoginActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                    } else {
                        Utils.showAlert(response.body().getMessage(), mContext);
                    }
                } else {
                    Utils.showAlert(GlobalData.MsgNotResponse, mContext);
                }
            }

            @Override
            public void onFailure(Call<SuccessPojo> call, Throwable t) {
                t.printStackTrace();
                ProgressDialogLoader.progressdialog_dismiss();
                if (t instanceof SocketTimeoutException) {
                    Utils.showCustomDilog(mContext);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Starts LoginActivity before super closes this screen, so Back leads to the login screen.
        Intent i = new Intent(this, LoginActivity.class);
        startActivity(i);
        super.onBackPressed();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onNetworkConnectionChanged(boolean isConnected) {
        this.isConnected = isConnected;
        // Only a loss opens the dialog; regaining the connection does not close an open one.
        if (!isConnected) {
            showInternetDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver = new ConnectivityReceiver();
        this.registerReceiver(receiver, intentFilter);
        MyApplication.getInstance().setConnectivityListener(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The receiver registered in onResume is released here, so each resume holds only one.
        unregisterReceiver(receiver);
    }

    @SuppressLint("SetTextI18n")
    private void showInternetDialog() {
        // A fresh dialog is built on each call, so repeated loss reports each open their own.
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(1);
        dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        // The dialog is not cancelable, so Back or an outside tap cannot close it; only Exit or
        // Retry can.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_dialog_no_internet);
        Button btnExit = dialog.findViewById(R.id.btnExit);
        Button btnRetry = dialog.findViewById(R.id.btnRetry);
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the whole process, not only this screen.
                System.exit(0);
            }
        });
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry succeeds only when both the detector and the last reported state say
                // connected. This dialog closes either way. On success this screen starts afresh
                // for the same kind of user and the old one closes; otherwise another dialog is
                // shown.
                dialog.dismiss();
                if (connectionDetector.isConnectingToInternet() && isConnected) {
                    startActivity(new Intent(ForgetPasswordActivity.this, ForgetPasswordActivity.class).putExtra("isAdmin", isAdmin));
                    finish();
                } else {
                    showInternetDialog();
                }
            }
        });
        dialog.show();
    }
}
