/*
 * Runs the store registration screen: it reads the form fields and posts them to the createStore
 * API. On a success status it saves the returned store data as the login session, shows the server
 * message, and then opens LoginActivity in a cleared task. The GST radio group shows or hides the
 * GST section and sets the flag that is sent with the form. While the screen is resumed, a
 * connectivity receiver is registered and the activity is set as the application's connectivity
 * listener. A reported disconnection opens a blocking dialog that offers Exit or Retry.
 */
package melnotra.radtechnosolutions.com.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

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
import melnotra.radtechnosolutions.com.pojos.CreateStorePojo;
import melnotra.radtechnosolutions.com.sessions.SessionManager;
import melnotra.radtechnosolutions.com.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpActivity extends AppCompatActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ConnectivityReceiver.ConnectivityReceiverListener {


    Context mContext;
    ConnectionDetector connectionDetector;
    EditText etFullName,
            etRegistrationNo,
            etGstNo, etAddress, etMobile, etEmail, etUserName, etPassword, etLandlineNo, etContactPerson;

    Button btnSubmit;
    /**
     * Tracks the GST radio choice and is sent as "true" or "false". It starts false, so a form
     * submitted with neither radio checked is sent as not GST applicable.
     */
    boolean GstApplicable = false;
    /**
     * Only onNetworkConnectionChanged writes this field, and it starts false. Retry therefore
     * succeeds only after a connectivity callback has reported a connection.
     */
    private boolean isConnected;
    ConnectivityReceiver connectivityReceiver;
    SessionManager sessionManager;
    ApiInterface apiInterface;
    LinearLayout layoutGST;
    RadioGroup rgGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        findControls();
    }


    /**
     * Builds the helpers and binds every view before attaching the listeners. This order means
     * onCheckedChanged and onClick can rely on layoutGST, etGstNo and the other fields already
     * being set.
     */
    private void findControls() {
        mContext = this;
        sessionManager = new SessionManager(mContext);
        connectionDetector = new ConnectionDetector(this);
        // Retrofit generates the ApiInterface implementation whose createStore call the submit
        // path uses.
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        etFullName = findViewById(R.id.etFullName);
        etMobile = findViewById(R.id.etMobile);
        etAddress = findViewById(R.id.etAddress);
        etUserName = findViewById(R.id.etUserName);
        etPassword = findViewById(R.id.etPassword);
        etRegistrationNo = findViewById(R.id.etRegistrationNo);
        etGstNo = findViewById(R.id.etGstNo);
        etRegistrationNo = findViewById(R.id.etRegistrationNo);
        etEmail = findViewById(R.id.etEmail);
        etLandlineNo = findViewById(R.id.etLandlineNo);
        rgGroup = findViewById(R.id.rgGroup);
        etContactPerson = findViewById(R.id.etContactPerson);
        layoutGST = findViewById(R.id.layoutGST);
        btnSubmit = findViewById(R.id.btnSubmit);

        rgGroup.setOnCheckedChangeListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                createStore();
                break;
        }
    }

    /**
     * Sends whatever the fields hold at the moment of the tap, with no checks in this method. The
     * map keys become the request's field names, so renaming a key changes what the server
     * receives.
     */
    private void createStore() {

        Map<String, String> userMap = new HashMap<>();
        userMap.put("Name", Utils.getString(etFullName));
        userMap.put("Password", Utils.getString(etPassword));
        userMap.put("UserName", Utils.getString(etUserName));
        userMap.put("Address", Utils.getString(etAddress));
        userMap.put("MobileNo", Utils.getString(etMobile));
        userMap.put("Email", Utils.getString(etEmail));
        userMap.put("GstNo", Utils.getString(etGstNo));
        userMap.put("RegistrationNo", Utils.getString(etRegistrationNo));
        userMap.put("ContactPerson", Utils.getString(etContactPerson));
        userMap.put("LandlineNo", Utils.getString(etLandlineNo));
        // String.valueOf turns the boolean into "true" or "false" for the request map.
        userMap.put("GstApplicable", String.valueOf(GstApplicable));
        // The loader opens before the call is queued, and every branch of both callbacks closes it
        // again.
        ProgressDialogLoader.progressdialog_creation((Activity) mContext,
                mContext.getString(R.string.loading));

        Call<CreateStorePojo> call = apiInterface.createStore(userMap);
        // enqueue runs the request off the main thread. Retrofit on Android then delivers
        // onResponse and onFailure on the main thread, which is why they can show dialogs
        // directly.
        call.enqueue(new Callback<CreateStorePojo>() {
            @Override
            public void onResponse(@NonNull Call<CreateStorePojo> call, @NonNull Response<CreateStorePojo> response) {
                if (response.isSuccessful()) {
                    // Success means the body's status equals the success string resource. Any
                    // other status only shows the server's message and leaves the session
                    // untouched.
                    if (response.body().getStatus().equals(mContext.getString(R.string.success))) {

                        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
                        pref.getString("regId", null);

                        // The session is filled from the server's returned data, not from the
                        // form. This way the store and admin IDs that the server assigned are what
                        // get saved.
                        sessionManager.createLoginSessionStore(response.body().getData().getStoreID(),
                                response.body().getData().getAdminID(),
                                response.body().getData().getName(),
                                response.body().getData().getAddress(),
                                response.body().getData().getLandlineNo(),
                                response.body().getData().getRegistrationNo(),
                                response.body().getData().getGstNo(),
                                response.body().getData().getContactPerson(),
                                response.body().getData().getMobileNo(),
                                response.body().getData().getUserName(),
                                response.body().getData().getPassword(),
                                response.body().getData().getEmail(),
                                response.body().getData().isGstApplicable(),
                                false,
                                response.body().getData().getStateID());

                        AlertDialog.Builder alertDialogBuilder;
                        // On API 21 and later the dialog uses the platform Material light alert
                        // theme. Older devices get the default theme.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            alertDialogBuilder = new AlertDialog.Builder(mContext, android.R.style.Theme_Material_Light_Dialog_Alert);
                        } else {
                            alertDialogBuilder = new AlertDialog.Builder(mContext);
                        }
                        alertDialogBuilder.setMessage(response.body().getMessage() + "")
                                .setCancelable(false)
                                .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Intent i = new Intent(SignUpActivity.this, LoginActivity.class);
                                        // CLEAR_TASK together with NEW_TASK empties the current
                                        // task before LoginActivity starts, so Back cannot return
                                        // to this signup screen.
                                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                                Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(i);
                                    }
                                });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        alertDialog.show();

                    } else {
                        Utils.showAlertBox(mContext,response.body().getMessage()+"");
                    }
                } else {
                    // A non-2xx HTTP response shows the generic no-response message instead of
                    // reading the body.
                    Utils.showAlert(GlobalData.MsgNotResponse,mContext);
                }
                ProgressDialogLoader.progressdialog_dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<CreateStorePojo> call, @NonNull Throwable t) {
                t.printStackTrace();
                ProgressDialogLoader.progressdialog_dismiss();
                // Timeouts get the timeout dialog; any other failure says the server did not answer.
                if (t instanceof SocketTimeoutException) {
                    Utils.showCustomDilog(mContext);
                } else {
                    Utils.showAlert(GlobalData.MsgNotResponse, mContext);
                }
            }
        });

    }

    /**
     * Reads the group's current selection rather than the passed id. Yes reveals the GST section
     * and sets the flag. No hides the section, clears the flag and empties etGstNo, so a number
     * typed earlier is sent as empty text.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        int checkID = radioGroup.getCheckedRadioButtonId();
        if (checkID == R.id.radioYes) {
            layoutGST.setVisibility(View.VISIBLE);
            GstApplicable = true;
        } else if (checkID == R.id.radioNo) {
            layoutGST.setVisibility(View.GONE);
            GstApplicable = false;
            etGstNo.setText("");
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        this.isConnected = isConnected;
        if (!isConnected) {
            showInternetDialog();
        }
    }

    @Override
    protected void onResume() {
        // A receiver is registered on every resume and released on pause, and this activity
        // becomes the application's connectivity listener.
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        connectivityReceiver = new ConnectivityReceiver();
        registerReceiver(connectivityReceiver, intentFilter);
        // register connection status listener
        MyApplication.getInstance().setConnectivityListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume. A new receiver is created on each resume, so
        // each pause releases the one from the latest resume.
        unregisterReceiver(connectivityReceiver);
    }

    @SuppressLint("SetTextI18n")
    private void showInternetDialog() {
        // Builds a title-less, non-cancelable dialog with a transparent background, so the user
        // has to press Exit or Retry.
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_dialog_no_internet);
        Button btnExit = dialog.findViewById(R.id.btnExit);
        Button btnRetry = dialog.findViewById(R.id.btnRetry);

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // System.exit(0) ends the whole process, not just this activity.
                System.exit(0);
            }
        });

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dialog closes either way. Both the live check and the last reported state
                // must say connected; then a fresh signup screen replaces this one. Otherwise
                // another no-internet dialog is shown.
                dialog.dismiss();
                if (connectionDetector.isConnectingToInternet() && isConnected) {
                    // Starting a new instance of this activity and finishing the current one
                    // discards any text already typed into the form.
                    startActivity(new Intent(SignUpActivity.this, SignUpActivity.class));
                    finish();

                } else {
                    showInternetDialog();
                }
            }
        });
        dialog.show();
    }


}
