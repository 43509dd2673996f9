/*
 * Collects a customer's mobile, name, address, birth and anniversary dates and notification
 * choice, and uses them to reuse a known customer, create a new one, or edit one passed in through
 * setData. If setData supplied a customer before onActivityCreated, the form opens read-only with
 * an Edit button. Otherwise the customers for the session's StoreID are fetched, the mobile field
 * suggests their numbers, and the form fills in once a typed or picked number matches one. The
 * chosen customer's ID, mobile and name go into GlobalData, which btnNext, btnUpdate and the
 * create and update calls read and write. Navigation goes through the hosting activity's
 * CommInterface, and fromWhere decides whether Back, Cancel and a finished update return to the
 * customer list.
 */
package melnotra.radtechnosolutions.com.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melnotra.radtechnosolutions.com.CommInterface;
import melnotra.radtechnosolutions.com.GlobalData;
import melnotra.radtechnosolutions.com.R;
import melnotra.radtechnosolutions.com.networking.ApiClient;
import melnotra.radtechnosolutions.com.networking.ApiInterface;
import melnotra.radtechnosolutions.com.networking.ProgressDialogLoader;
import melnotra.radtechnosolutions.com.pojos.CustomeCreatePojo;
import melnotra.radtechnosolutions.com.pojos.CustomerByMobilePojo;
import melnotra.radtechnosolutions.com.pojos.CustomerUpdate;
import melnotra.radtechnosolutions.com.sessions.SessionManager;
import melnotra.radtechnosolutions.com.utils.Utils;
import melnotra.radtechnosolutions.com.utils.Validations;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentCustomerDetails extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnTouchListener {

    private static final String TAG = "FragmentCustomerDetails";
    View mainView;

    /**
     * Host activity, cast in findControls; every screen change in this fragment goes through it.
     */
    CommInterface commInterface;
    Context mContext;


    Button btnBack, btnCancel, btnEdit, btnClear, btnNext, btnUpdate;
    TextView etBirthDate, etAnnivDate;
    CheckBox chkSaveCutomerToDB, chkSendNotification;
    EditText etName, etAddress;
    /**
     * Kept in step with the two checkboxes by onCheckedChanged; create and update send
     * SendNotification rather than reading the checkbox.
     */
    boolean SaveCutomerToDB = false, SendNotification = false;
    ImageView imgCheck;

    SessionManager sessionManager;

    /**
     * Last picked anniversary day, zero-based month and year; selectAnnverDate resets them to
     * today each time it opens the picker.
     */
    int annverDay, annverMonth, annverYear;

    ApiInterface apiInterface;
    /**
     * True once the form holds a customer the server knows, through a typed match, a picked
     * suggestion or a successful create; btnNext then goes straight to the final details.
     */
    boolean isCutomerExist = false;
    /**
     * Set by setData; only "FragmentCustomerList" changes navigation, and any other value is
     * treated as coming from the invoice screen.
     */
    String fromWhere = "";
    boolean showBackButtoun = true;
    AutoCompleteTextView autoMobile;
    /**
     * Customer passed in by setData; when it is non-null at onActivityCreated the form opens in
     * view mode and no customer list is fetched.
     */
    CustomerByMobilePojo.DataBean dataBean;
    /**
     * Customers returned by getCutomerInfo, searched by mobile both on typing and on picking a
     * suggestion; it stays empty until that call succeeds.
     */
    List<CustomerByMobilePojo.DataBean> responsePojoList = new ArrayList<>();
    /**
     * Mobile numbers behind the suggestion adapter, in the same order as the records they came
     * from.
     */
    List<String> Name = new ArrayList<>();
    LinearLayout layoutAllOther;
    /**
     * Birth date counterparts of the anniversary fields, handled the same way by
     * selectBirthdayDate.
     */
    int bdayDay, bdayMonth, bdayYear;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mainView = inflater.inflate(R.layout.fragment_cutomer_details, container, false);
        findControls(mainView);
        return mainView;
    }

    /**
     * Binds views and listeners and creates the service. It runs from onCreateView, so mContext,
     * commInterface and apiInterface are set before onActivityCreated uses them.
     */
    private void findControls(View mainView) {
        this.mainView = mainView;
        mContext = getActivity();
        getActivity().setTitle("Customer Details");
        // Throws ClassCastException if the hosting activity does not implement CommInterface.
        commInterface = (CommInterface) mContext;
        // A Retrofit service from the shared client; the fetch, create and update calls below all
        // go through it.
        apiInterface = ApiClient.getClient().create(ApiInterface.class);

        chkSaveCutomerToDB = mainView.findViewById(R.id.chkSaveCutomerToDB);
        chkSendNotification = mainView.findViewById(R.id.chkSendNotification);
        etAnnivDate = mainView.findViewById(R.id.etAnnivDate);
        btnClear = mainView.findViewById(R.id.btnClear);
        etAddress = mainView.findViewById(R.id.etAddress);
        autoMobile = mainView.findViewById(R.id.autoMobile);
        etName = mainView.findViewById(R.id.etName);
        etBirthDate = mainView.findViewById(R.id.etBirthDate);
        btnUpdate = mainView.findViewById(R.id.btnUpdate);
        btnEdit = mainView.findViewById(R.id.btnEdit);
        imgCheck = mainView.findViewById(R.id.imgCheck);
        btnNext = mainView.findViewById(R.id.btnNext);
        btnBack = mainView.findViewById(R.id.btnBack);
        btnCancel = mainView.findViewById(R.id.btnCancel);
        layoutAllOther = mainView.findViewById(R.id.layoutAllOther);

        sessionManager = new SessionManager(mContext);

        // Capitalises the first letter of each sentence typed into the name.
        etName.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        // The date fields use a touch listener, so the picker opens when the finger lifts; see
        // onTouch.
        etAnnivDate.setOnTouchListener(this);
        etBirthDate.setOnTouchListener(this);
        btnUpdate.setOnClickListener(this);
        imgCheck.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnEdit.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        chkSaveCutomerToDB.setOnCheckedChangeListener(this);
        chkSendNotification.setOnCheckedChangeListener(this);
    }

    /**
     * Once the view exists, picks view mode or search mode depending on whether setData supplied a
     * customer.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        commInterface.showIcon(0);
        Utils.setCapitalizeTextWatcher(etAddress);

        // setData must have run before this point; a customer set later is ignored until the view
        // is created again.
        if (dataBean != null) {
            // Seeds GlobalData because btnUpdate does nothing while CustomerID is empty.
            GlobalData.CustomerID = dataBean.getCustomerID();
            layoutAllOther.setVisibility(View.VISIBLE);
            etAnnivDate.setText(dataBean.getAnnivDate());
            autoMobile.setText(dataBean.getMobile());
            etAddress.setText(dataBean.getAddress());
            etName.setText(dataBean.getFullName());
            etBirthDate.setText(dataBean.getBirthDate());
            // setChecked fires onCheckedChanged when the state changes, which keeps
            // SendNotification matched to the loaded customer.
            chkSendNotification.setChecked(dataBean.isSendNotification());

            btnNext.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
            btnEdit.setVisibility(View.VISIBLE);
            btnUpdate.setVisibility(View.GONE);

            // Read-only until btnEdit calls enableAllControls.
            disbaleAllControls();
        } else {

            // Asynchronous. Until the response arrives responsePojoList is empty, so a typed
            // number matches nobody.
            getCutomerInfo();

            // Attached only in search mode; in view mode, editing the mobile leaves the loaded
            // customer in place.
            autoMobile.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Runs on every change, including setText from clearFields, so any edit of the
                    // mobile drops the customer chosen so far before afterTextChanged looks for a
                    // new one.
                    GlobalData.CustomerID = "";
                    GlobalData.CustomerMobile = "";
                    GlobalData.CustomerName = "";
                    etAnnivDate.setText("");
                    etAddress.setText("");
                    etName.setText("");
                    etBirthDate.setText("");
                    // This only removes focus; the checkbox keeps its checked state, and
                    // SendNotification keeps its value.
                    chkSendNotification.clearFocus();

                    isCutomerExist = false;
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // With nine characters typed the rest of the form stays hidden; the tenth
                    // shows it and starts the search. Longer text is searched too, but it must
                    // equal a stored mobile exactly.
                    if (s.length() >= 10) {
                        layoutAllOther.setVisibility(View.VISIBLE);
                        // A typed mobile of a known customer loads that customer as picking it
                        // does, and the search stops there. Entries before it clear the form.
                        for (int i = 0; i < responsePojoList.size(); i++) {
                            if (responsePojoList.get(i).getMobile().equals(s.toString())) {
                                isCutomerExist = true;
                                GlobalData.CustomerID = responsePojoList.get(i).getCustomerID();
                                GlobalData.CustomerMobile = responsePojoList.get(i).getMobile();
                                GlobalData.CustomerName = responsePojoList.get(i).getFullName();
                                etAnnivDate.setText(responsePojoList.get(i).getAnnivDate());
                                etAddress.setText(responsePojoList.get(i).getAddress());
                                etName.setText(responsePojoList.get(i).getFullName());
                                etBirthDate.setText(responsePojoList.get(i).getBirthDate());
                                chkSendNotification.setChecked(responsePojoList.get(i).isSendNotification());
                                btnUpdate.setVisibility(View.VISIBLE);
                                btnBack.setVisibility(View.GONE);
                                break;
                            } else {
                                // If no entry matches, the last pass ends here, leaving the form
                                // empty with Back shown, so btnNext treats the number as a new
                                // customer.
                                GlobalData.CustomerID = "";
                                GlobalData.CustomerMobile = "";
                                GlobalData.CustomerName = "";
                                etAnnivDate.setText("");
                                etAddress.setText("");
                                etName.setText("");
                                etBirthDate.setText("");
                                chkSendNotification.clearFocus();

                                isCutomerExist = false;
                                btnUpdate.setVisibility(View.GONE);
                                btnBack.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // Below ten characters no customer can be chosen, so the extra fields and
                        // both action buttons are hidden.
                        layoutAllOther.setVisibility(View.GONE);
                        btnBack.setVisibility(View.GONE);
                        btnUpdate.setVisibility(View.GONE);
                        isCutomerExist = false;
                    }
                }
            });
        }
    }

    /**
     * Makes the customer fields read-only with the disabled background. Text stays black so the
     * values remain readable.
     */
    private void disbaleAllControls() {
        etName.setEnabled(false);
        etAnnivDate.setEnabled(false);
        autoMobile.setEnabled(false);
        etAddress.setEnabled(false);
        etBirthDate.setEnabled(false);
        chkSendNotification.setEnabled(false);

        etName.setTextColor(mContext.getResources().getColor(R.color.black));
        etAnnivDate.setTextColor(mContext.getResources().getColor(R.color.black));
        autoMobile.setTextColor(mContext.getResources().getColor(R.color.black));
        etAddress.setTextColor(mContext.getResources().getColor(R.color.black));
        etBirthDate.setTextColor(mContext.getResources().getColor(R.color.black));
        chkSendNotification.setTextColor(mContext.getResources().getColor(R.color.black));

        etName.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap_disable));
        etAnnivDate.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap_disable));
        autoMobile.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap_disable));
        etAddress.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap_disable));
        etBirthDate.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap_disable));
        chkSendNotification.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap_disable));
    }

    /**
     * Mirror of disbaleAllControls with the normal background; only btnEdit calls it.
     */
    private void enableAllControls() {
        etName.setEnabled(true);
        etAnnivDate.setEnabled(true);
        autoMobile.setEnabled(true);
        etAddress.setEnabled(true);
        etBirthDate.setEnabled(true);
        chkSendNotification.setEnabled(true);

        etName.setTextColor(mContext.getResources().getColor(R.color.black));
        etAnnivDate.setTextColor(mContext.getResources().getColor(R.color.black));
        autoMobile.setTextColor(mContext.getResources().getColor(R.color.black));
        etAddress.setTextColor(mContext.getResources().getColor(R.color.black));
        etBirthDate.setTextColor(mContext.getResources().getColor(R.color.black));
        chkSendNotification.setTextColor(mContext.getResources().getColor(R.color.black));

        etName.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap));
        etAnnivDate.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap));
        autoMobile.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap));
        etAddress.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap));
        etBirthDate.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap));
        chkSendNotification.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each of these fields drops focus on Back (see clearViewFouces); their listeners do not
        // consume the key.
        clearViewFouces(etAddress);
        clearViewFouces(etName);
        clearViewFouces(autoMobile);

        // The root view must be focusable and focused to receive key events, otherwise the Back
        // handler below never runs.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts on key release only; it returns true to consume Back, and all other keys
                // pass through unhandled.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (fromWhere.equals("FragmentCustomerList")) {
                            commInterface.openFragmentCustomerList();
                        } else {
                            // Any other origin, including an empty fromWhere, returns to the
                            // invoice screen with "OPEN_BRCODE".
                            commInterface.openFragmentInvoiceAdd("OPEN_BRCODE");
                        }
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Cancel only navigates when the screen was opened from the customer list.
            case R.id.btnCancel:
                if (fromWhere.equals("FragmentCustomerList")) {
                    commInterface.openFragmentCustomerList();
                }
                break;
            case R.id.btnClear:
                clearFields();
                break;
            case R.id.btnBack:
                // Unlike the hardware Back, this passes an empty string; the fields are cleared
                // after the navigation call.
                commInterface.openFragmentInvoiceAdd("");
                clearFields();
                break;

            case R.id.btnEdit:
                // Leaves view mode: Edit gives way to Update and Cancel, and the fields become
                // editable.
                btnUpdate.setVisibility(View.VISIBLE);
                btnEdit.setVisibility(View.GONE);
                btnCancel.setVisibility(View.VISIBLE);

                enableAllControls();
                break;

            case R.id.btnNext:
                Log.d(TAG, "CustomerID " + GlobalData.CustomerID);
                Log.d(TAG, "Visible : " + layoutAllOther.getVisibility());
                // A matched, picked or already created customer needs no server call because
                // GlobalData already holds its ID.
                if (isCutomerExist) {
                    commInterface.openFragmentFinalDetail();
                } else {
                    // Short-circuit && stops at a bad mobile before checking the name, so one
                    // error shows at a time. Address and dates are optional for a new customer.
                    boolean isValid = Validations.isValidMobile(autoMobile, "Enter Vaild Mobile") &&
                            Validations.isEditTextFilled(etName, "Enter Name");
                    if (isValid) {
                        createCustomer();
                    }
                }
                break;
            case R.id.btnUpdate:
                // An empty CustomerID means no known customer is loaded, so the tap does nothing.
                // Unlike creation, an update also requires an address.
                if (!GlobalData.CustomerID.equals("")) {
                    boolean isValid = Validations.isValidMobile(autoMobile, "Enter Vaild Mobile") &&
                            Validations.isEditTextFilled(etName, "Enter Name") &&
                            Validations.isEditTextFilled(etAddress, "Enter Address");
                    if (isValid) {
                        updateCustomer();
                    }
                }
        }
    }

    /**
     * When the mobile TextWatcher is attached, emptying autoMobile triggers it, which also clears
     * GlobalData and hides the extra fields.
     */
    private void clearFields() {
        autoMobile.setText("");
        etName.setText("");
        etAddress.setText("");
        etAnnivDate.setText("");
        etBirthDate.setText("");
        chkSendNotification.clearFocus();

    }

    /**
     * Posts the form as a string map. On a success status it records the new customer in
     * GlobalData and opens the final details; otherwise it shows the server's message or a generic
     * one.
     */
    private void createCustomer() {
        layoutAllOther.setVisibility(View.VISIBLE);
        Map<String, String> map = new HashMap<>();
        map.put("FullName", Utils.getString(etName));
        map.put("Mobile", autoMobile.getText().toString());
        map.put("Address", Utils.getString(etAddress));
        // Dates are sent as the field shows them, in the picker's day/short-month/year form, or as
        // an empty string if none was chosen.
        map.put("BirthDate", etBirthDate.getText().toString());
        map.put("AnnivDate", etAnnivDate.getText().toString());
        // Concatenation turns the boolean into "true" or "false".
        map.put("SendNotification", SendNotification + "");
        map.put("StoreID", sessionManager.getValuesSession("StoreID"));
        // The loader is dismissed in both onResponse and onFailure, so each outcome closes it.
        ProgressDialogLoader.progressdialog_creation((Activity) mContext, mContext.getString(R.string.loading));
        Call<CustomeCreatePojo> call = apiInterface.createCustomer(map);
        call.enqueue(new Callback<CustomeCreatePojo>() {
            @Override
            public void onResponse(@NonNull Call<CustomeCreatePojo> call, @NonNull Response<CustomeCreatePojo> response) {
                if (response.isSuccessful()) {
                    // Compared with the success string resource, so the server's status must equal
                    // that text exactly.
                    if (response.body().getStatus().equals(mContext.getString(R.string.success))) {
                        isCutomerExist = true;
                        // Marking the customer as existing makes a later btnNext skip creation and
                        // go straight to the final details.
                        GlobalData.CustomerID = response.body().getCustomerID();
                        GlobalData.CustomerMobile = autoMobile.getText().toString();
                        GlobalData.CustomerName = Utils.getString(etName);

                        commInterface.openFragmentFinalDetail();
                    } else {
                        Utils.showAlertBox(mContext, "" + response.body().getMessage());
                    }
                } else {
                    // A non-2xx response gets the shared generic message instead of the body's
                    // text.
                    Utils.showAlert(GlobalData.MsgNotResponse, mContext);
                }
                ProgressDialogLoader.progressdialog_dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<CustomeCreatePojo> call, @NonNull Throwable t) {
                t.printStackTrace();
                ProgressDialogLoader.progressdialog_dismiss();
                // Only a timeout gets a dialog; any other failure is just printed to the log.
                if (t instanceof SocketTimeoutException) {
                    Utils.showCustomDilog(mContext);
                }
            }
        });
    }

    /**
     * Sends the same fields as createCustomer plus CustomerID. On success it shows the server
     * message, refreshes GlobalData from the returned data, and returns to the customer list when
     * opened from there.
     */
    private void updateCustomer() {
        Map<String, String> map = new HashMap<>();
        map.put("CustomerID", GlobalData.CustomerID);
        map.put("FullName", Utils.getString(etName));
        map.put("Mobile", autoMobile.getText().toString());
        map.put("Address", Utils.getString(etAddress));
        map.put("BirthDate", etBirthDate.getText().toString());
        map.put("AnnivDate", etAnnivDate.getText().toString());
        map.put("SendNotification", SendNotification + "");
        map.put("StoreID", sessionManager.getValuesSession("StoreID"));
        ProgressDialogLoader.progressdialog_creation((Activity) mContext, mContext.getString(R.string.loading));
        Call<CustomerUpdate> call = apiInterface.updateCustomer(map);
        call.enqueue(new Callback<CustomerUpdate>() {
            @Override
            public void onResponse(@NonNull Call<CustomerUpdate> call, @NonNull Response<CustomerUpdate> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equals(mContext.getString(R.string.success))) {

                        Utils.showAlertBox(mContext, "" + response.body().getMessage());
                        // The ID comes from the response rather than the request; the "" + turns
                        // it into a String whatever type the getter returns.
                        GlobalData.CustomerID = "" + response.body().getData().getCustomerID();
                        GlobalData.CustomerMobile = autoMobile.getText().toString();
                        GlobalData.CustomerName = Utils.getString(etName);
                        // From any other origin the user stays on this screen after updating.
                        if (fromWhere.equals("FragmentCustomerList")) {
                            commInterface.openFragmentCustomerList();
                        }
                    } else {
                        Utils.showAlertBox(mContext, "" + response.body().getMessage());
                    }
                } else {
                    Utils.showAlert(GlobalData.MsgNotResponse, mContext);
                }
                ProgressDialogLoader.progressdialog_dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<CustomerUpdate> call, @NonNull Throwable t) {
                t.printStackTrace();
                ProgressDialogLoader.progressdialog_dismiss();
                if (t instanceof SocketTimeoutException) {
                    Utils.showCustomDilog(mContext);
                }
            }
        });
    }

    /**
     * Loads the customers the server returns for the session's StoreID and offers their mobiles as
     * suggestions in autoMobile; picking one fills the form.
     */
    private void getCutomerInfo() {
        ProgressDialogLoader.progressdialog_creation((Activity) mContext, mContext.getString(R.string.loading));
        Call<CustomerByMobilePojo> call = apiInterface.getCutomerByStoreID(sessionManager.getValuesSession("StoreID"));
        call.enqueue(new Callback<CustomerByMobilePojo>() {
            @Override
            public void onResponse(@NonNull Call<CustomerByMobilePojo> call, @NonNull Response<CustomerByMobilePojo> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equals(mContext.getString(R.string.success))) {
                        // The list reference is replaced, but Name is only ever appended to here.
                        responsePojoList = response.body().getData();
                        for (int i = 0; i < responsePojoList.size(); i++) {
                            // The index into Name matches i only while Name started empty before
                            // this loop.
                            Name.add(responsePojoList.get(i).getMobile());
                            Log.d(TAG, "onResponse: Name " + Name.get(i));
                        }

                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.spinner_text_custom, Name);
                        autoMobile.setAdapter(adapter);
                        // Suggestions appear after the first typed character.
                        autoMobile.setThreshold(1);
                        autoMobile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The picked mobile is looked up again in responsePojoList to get
                                // the full record.
                                String selection = (String) parent.getItemAtPosition(position);
                                for (int i = 0; i < responsePojoList.size(); i++) {
                                    if (responsePojoList.get(i).getMobile().equals(selection)) {
                                        isCutomerExist = true;
                                        GlobalData.CustomerID = responsePojoList.get(i).getCustomerID();
                                        GlobalData.CustomerMobile = responsePojoList.get(i).getMobile();
                                        GlobalData.CustomerName = responsePojoList.get(i).getFullName();

                                        etAnnivDate.setText(responsePojoList.get(i).getAnnivDate());
                                        etAddress.setText(responsePojoList.get(i).getAddress());
                                        etName.setText(responsePojoList.get(i).getFullName());
                                        etBirthDate.setText(responsePojoList.get(i).getBirthDate());
                                        chkSendNotification.setChecked(responsePojoList.get(i).isSendNotification());
                                        layoutAllOther.setVisibility(View.VISIBLE);
                                        btnUpdate.setVisibility(View.VISIBLE);
                                        btnBack.setVisibility(View.GONE);
                                        showBackButtoun = false;
                                        break;
                                    } else {
                                        // Entries before the match pass through here and hide the
                                        // extra fields, and the match then shows them again. If
                                        // nothing matches, the form ends empty and hidden with
                                        // Back shown.
                                        showBackButtoun = true;
                                        GlobalData.CustomerID = "";
                                        GlobalData.CustomerMobile = "";
                                        GlobalData.CustomerName = "";
                                        etAnnivDate.setText("");
                                        etAddress.setText("");
                                        etName.setText("");
                                        etBirthDate.setText("");
                                        chkSendNotification.clearFocus();

                                        isCutomerExist = false;
                                        layoutAllOther.setVisibility(View.GONE);
                                        btnUpdate.setVisibility(View.GONE);
                                        btnBack.setVisibility(View.VISIBLE);
                                    }
                                }

                            }
                        });
                    } else {
                        // A non-success status leaves no list to search, so typed numbers never
                        // match and Update stays hidden.
                        btnUpdate.setVisibility(View.GONE);
                        isCutomerExist = false;
                    }
                } else {
                    Utils.showAlert(GlobalData.MsgNotResponse, mContext);
                }
                ProgressDialogLoader.progressdialog_dismiss();

            }

            @Override
            public void onFailure(@NonNull Call<CustomerByMobilePojo> call, @NonNull Throwable t) {
                t.printStackTrace();
                ProgressDialogLoader.progressdialog_dismiss();
                if (t instanceof SocketTimeoutException) {
                    Utils.showCustomDilog(mContext);
                }
            }
        });
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Also fires for setChecked calls made while loading a customer, so the booleans follow
        // programmatic changes as well as taps.
        switch (compoundButton.getId()) {
            case R.id.chkSaveCutomerToDB:
                SaveCutomerToDB = isChecked;
                break;
            case R.id.chkSendNotification:
                SendNotification = isChecked;
                break;
        }
    }

    /**
     * Opens a date picker for the anniversary and writes the chosen date into etAnnivDate. The
     * stored day, month and year are set to today before the dialog is built, so it always opens
     * on today's date.
     */
    private void selectAnnverDate() {
        // Indexed by the picker's zero-based month, so monthOfYear 2 gives "Mar".
        final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
        // API 21 and above get the light device theme; API 19 and below use the default dialog
        // style.
        if (Build.VERSION.SDK_INT >= 21) {
            final Calendar c = Calendar.getInstance();
            annverYear = c.get(Calendar.YEAR);
            annverMonth = c.get(Calendar.MONTH);
            annverDay = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT,
                    new DatePickerDialog.OnDateSetListener() {
                        @SuppressLint("DefaultLocale")
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear,
                                              int dayOfMonth) {
                            annverDay = dayOfMonth;
                            annverMonth = monthOfYear;
                            annverYear = year;
                            // Example: dayOfMonth 5 and monthOfYear 2 give "05/Mar/" followed by
                            // the year; %02d pads single-digit days with a zero.
                            etAnnivDate.setText(String.format("%02d", dayOfMonth) + "/" + (MONTHS[monthOfYear]) + "/" + year);

                        }
                    }, annverYear, annverMonth, annverDay);
            datePickerDialog.setTitle("To Date");
            if (annverDay != 0) {
                datePickerDialog.updateDate(annverYear, annverMonth, annverDay);
            }
            // Cancel empties the field, so it also removes a date chosen earlier.
            datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            etAnnivDate.setText("");
                        }
                    });
            datePickerDialog.show();
        } else {
            if (Build.VERSION.SDK_INT <= 19) {
                Calendar c = Calendar.getInstance();
                annverYear = c.get(Calendar.YEAR);
                annverMonth = c.get(Calendar.MONTH);
                annverDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(mContext,
                        new DatePickerDialog.OnDateSetListener() {

                            @SuppressLint({"SetTextI18n", "DefaultLocale"})
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                annverDay = dayOfMonth;
                                annverMonth = monthOfYear;
                                annverYear = year;
                                // Same format as the themed branch above.
                                etAnnivDate.setText(String.format("%02d", dayOfMonth) + "/" + (MONTHS[monthOfYear]) + "/" + year);

                            }
                        }, annverYear, annverMonth, annverDay);
                datePickerDialog.setTitle("To Date");
                if (annverDay != 0) {
                    datePickerDialog.updateDate(annverYear, annverMonth, annverDay);
                }
                datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                etAnnivDate.setText("");
                            }
                        });
                datePickerDialog.show();
            }
        }
    }

    /**
     * Birth date version of selectAnnverDate, using the bday fields and etBirthDate, with the same
     * format, start date and Cancel behaviour.
     */
    private void selectBirthdayDate() {
        final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
        if (Build.VERSION.SDK_INT >= 21) {
            final Calendar c = Calendar.getInstance();
            bdayYear = c.get(Calendar.YEAR);
            bdayMonth = c.get(Calendar.MONTH);
            bdayDay = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT,
                    new DatePickerDialog.OnDateSetListener() {
                        @SuppressLint("DefaultLocale")
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear,
                                              int dayOfMonth) {
                            bdayDay = dayOfMonth;
                            bdayMonth = monthOfYear;
                            bdayYear = year;
                            etBirthDate.setText(String.format("%02d", dayOfMonth) + "/" + (MONTHS[monthOfYear]) + "/" + year);

                        }
                    }, bdayYear, bdayMonth, bdayDay);
            datePickerDialog.setTitle("To Date");
            if (bdayDay != 0) {
                datePickerDialog.updateDate(bdayYear, bdayMonth, bdayDay);
            }
            datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            etBirthDate.setText("");
                        }
                    });
            datePickerDialog.show();
        } else {
            if (Build.VERSION.SDK_INT <= 19) {
                Calendar c = Calendar.getInstance();
                bdayYear = c.get(Calendar.YEAR);
                bdayMonth = c.get(Calendar.MONTH);
                bdayDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(mContext,
                        new DatePickerDialog.OnDateSetListener() {

                            @SuppressLint({"SetTextI18n", "DefaultLocale"})
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                bdayDay = dayOfMonth;
                                bdayMonth = monthOfYear;
                                bdayYear = year;
                                etBirthDate.setText(String.format("%02d", dayOfMonth) + "/" + (MONTHS[monthOfYear]) + "/" + year);

                            }
                        }, bdayYear, bdayMonth, bdayDay);
                datePickerDialog.setTitle("To Date");
                if (bdayDay != 0) {
                    datePickerDialog.updateDate(bdayYear, bdayMonth, bdayDay);
                }
                datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                etBirthDate.setText("");
                            }
                        });
                datePickerDialog.show();
            }
        }
    }

    /**
     * Opens the matching picker on ACTION_UP; returning false leaves the touch unconsumed.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.etBirthDate:
                if (motionEvent.getAction() == MotionEvent.ACTION_UP)
                    selectBirthdayDate();
                break;
            case R.id.etAnnivDate:
                if (motionEvent.getAction() == MotionEvent.ACTION_UP)
                    selectAnnverDate();
                break;
        }
        return false;
    }

    /**
     * Only takes effect if called before the fragment's activity is created. A null customer keeps
     * search mode, and fromwhere steers Back, Cancel and navigation after an update.
     */
    public void setData(CustomerByMobilePojo.DataBean customerByMobilePojo, String fromwhere) {
        dataBean = customerByMobilePojo;
        fromWhere = fromwhere;
    }

    /**
     * Makes Back drop focus from the given field; returning false leaves the key event unconsumed.
     */
    private void clearViewFouces(final EditText editText) {
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    editText.clearFocus();
                }
                return false;
            }
        });
    }
}
