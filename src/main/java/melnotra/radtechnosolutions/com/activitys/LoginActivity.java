/*
 * Checks that both fields are filled, posts them to one of two login endpoints chosen by the admin
 * box, and routes either answer through the shared LoginCallback. The anonymous subclass's
 * onAnswer checks the status and writes the admin or store session. LoginCallback then starts the
 * main screen in a fresh task, or shows the returned message. The loading dialog is opened before
 * the request is enqueued, and each callback path dismisses it.
 */
package melnotra.radtechnosolutions.com.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import melnotra.radtechnosolutions.com.GlobalData;
import melnotra.radtechnosolutions.com.R;
import melnotra.radtechnosolutions.com.navigation.MainActivity;
import melnotra.radtechnosolutions.com.networking.ApiClient;
import melnotra.radtechnosolutions.com.networking.ApiInterface;
import melnotra.radtechnosolutions.com.networking.ProgressDialogLoader;
import melnotra.radtechnosolutions.com.pojos.AdminLoginPojo;
import melnotra.radtechnosolutions.com.pojos.LogInPojo;
import melnotra.radtechnosolutions.com.pojos.StoreByAdminIDPojo;
import melnotra.radtechnosolutions.com.sessions.SessionManager;
import melnotra.radtechnosolutions.com.utils.Utils;
import melnotra.radtechnosolutions.com.utils.Validations;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Logs in a store, or an admin when "Login as admin" is ticked, saves the session and opens the
 * main screen. Links lead to sign-up and to forgot-password.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    EditText etUserName, etPassword;
    CheckBox chkAdmin;
    SessionManager sessionManager;
    /**
     * Created once in onCreate from the shared Retrofit client.
     */
    ApiInterface apiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle("Login");
        sessionManager = new SessionManager(this);
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        etUserName = findViewById(R.id.etUserName);
        etPassword = findViewById(R.id.etPassword);
        chkAdmin = findViewById(R.id.chkAdmin);
        Button btnSubmit = findViewById(R.id.btnSubmit);
        TextView tvSignUp = findViewById(R.id.tvSignUp);
        TextView tvForgetPassword = findViewById(R.id.tvForgetPassword);
        btnSubmit.setOnClickListener(this);
        tvSignUp.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                // The password is checked only when the user name check passes.
                if (Validations.isEditTextFilled(etUserName, "Enter User Name")
                        && Validations.isEditTextFilled(etPassword, "Enter Password")) {
                    // Both endpoints receive the same UserName and Password map.
                    Map<String, String> map = new HashMap<>();
                    map.put("UserName", Utils.getString(etUserName));
                    map.put("Password", Utils.getString(etPassword));
                    ProgressDialogLoader.progressdialog_creation(this, getString(R.string.loading));
                    if (chkAdmin.isChecked()) {
                        apiInterface.adminLogIn(map).enqueue(new LoginCallback<AdminLoginPojo>() {
                            @Override
                            String onAnswer(AdminLoginPojo body) {
                                // Any status other than the success string returns the server's
                                // message. The "" + turns a null message into the text "null",
                                // because a null return would mean success to LoginCallback.
                                if (!body.getStatus().equals(getString(R.string.success))) {
                                    return "" + body.getMessage();
                                }
                                AdminLoginPojo.DataBean admin = body.getData();
                                // The final true marks the session as an admin session; the store
                                // branch passes false in that slot.
                                sessionManager.createLoginSessionAdmin(admin.getAdminID(), admin.getUserName(), admin.getPassword(),
                                        admin.getEmail(), admin.getMobile(), admin.isIsActive(), true);
                                return null;
                            }
                        });
                    } else {
                        apiInterface.storeLogIn(map).enqueue(new LoginCallback<LogInPojo>() {
                            @Override
                            String onAnswer(LogInPojo body) {
                                if (!body.getStatus().equals(getString(R.string.success))) {
                                    return "" + body.getMessage();
                                }
                                // The store login answer carries the same data type as the
                                // store-by-admin record.
                                StoreByAdminIDPojo.DataBean store = body.getData();
                                sessionManager.createLoginSessionStore(store.getStoreID(), store.getAdminID(), store.getName(),
                                        store.getAddress(), store.getLandlineNo(), store.getRegistrationNo(), store.getGstNo(),
                                        store.getContactPerson(), store.getMobileNo(), store.getUserName(), store.getPassword(),
                                        store.getEmail(), store.isGstApplicable(), false, store.getStateID());
                                return null;
                            }
                        });
                    }
                }
                break;
            case R.id.tvSignUp:
                startActivity(new Intent(this, SignUpActivity.class));
                break;
            case R.id.tvForgetPassword:
                // The checkbox state goes to the reset screen as the isAdmin extra.
                startActivity(new Intent(this, ForgetPasswordActivity.class).putExtra("isAdmin", chkAdmin.isChecked()));
                break;
        }
    }

    /**
     * onAnswer saves the session and returns null when the server answers success, else the
     * server's message; the main screen opens on success, the message shows otherwise.
     */
    private abstract class LoginCallback<T> implements Callback<T> {
        /**
         * Returns null after saving the session, or the text to show. It runs on the main thread
         * because ApiClient posts callbacks to the main looper.
         */
        abstract String onAnswer(T body);

        @Override
        public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
            ProgressDialogLoader.progressdialog_dismiss();
            // An HTTP error shows the generic no-response alert without calling onAnswer.
            if (!response.isSuccessful()) {
                Utils.showAlert(GlobalData.MsgNotResponse, LoginActivity.this);
                return;
            }
            String message = onAnswer(response.body());
            if (message == null) {
                Intent i = new Intent(LoginActivity.this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the back stack, so pressing back on
                // the main screen does not return to login.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            } else {
                Utils.showAlert(message, LoginActivity.this);
            }
        }

        @Override
        public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
            t.printStackTrace();
            ProgressDialogLoader.progressdialog_dismiss();
            // Only a timeout shows a dialog; any other failure just closes the loader.
            if (t instanceof SocketTimeoutException) {
                Utils.showCustomDilog(LoginActivity.this);
            }
        }
    }
}
