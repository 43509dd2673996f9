/*
 * Lets an admin register a new shop or edit an existing one through a single form. A caller passes
 * an existing store to setData before the view is created; onCreateView binds the views and starts
 * an asynchronous load of the state list, and onActivityCreated then fills the form in edit mode.
 * Two fields carry state between the callbacks: the GST radio group sets GstApplicable, and the
 * state spinner sets StateIDValue. The submit button validates the form, then calls createStore or
 * updateStore depending on whether a store was supplied. Each of those posts the form as a string
 * map through Retrofit and, when the server reports success, returns to the registered-shops
 * screen through the host's CommInterface.
 */
package melnotra.radtechnosolutions.com.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melnotra.radtechnosolutions.com.CommInterface;
import melnotra.radtechnosolutions.com.GlobalData;
import melnotra.radtechnosolutions.com.R;
import melnotra.radtechnosolutions.com.networking.ApiClient;
import melnotra.radtechnosolutions.com.networking.ApiInterface;
import melnotra.radtechnosolutions.com.networking.ProgressDialogLoader;
import melnotra.radtechnosolutions.com.pojos.CreateStorePojo;
import melnotra.radtechnosolutions.com.pojos.StatePojo;
import melnotra.radtechnosolutions.com.pojos.StoreByAdminIDPojo;
import melnotra.radtechnosolutions.com.pojos.UpdateStorePojo;
import melnotra.radtechnosolutions.com.sessions.SessionManager;
import melnotra.radtechnosolutions.com.utils.Utils;
import melnotra.radtechnosolutions.com.utils.Validations;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements both listener interfaces so the GST radio group and both buttons route their events
 * to this object.
 */
public class FragmentShopRegistration extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private static final String TAG = "FragmentShopRegistratio";
    private View mainView;
    private EditText etStoreName, etMobile, etAddress, etUserName, etPassword, etRegistrationNo, etGstNo, etEmail, etLandlineNo, etContactPerson;
    private RadioGroup rgGroup;
    private LinearLayout layoutGST;
    private Button btnSubmit, btnBack;
    /**
     * Mirrors the GST radio choice and starts false until a radio is checked. Submit requires a
     * GST number only when it is true, and only then is GstNo sent.
     */
    private boolean GstApplicable = false;
    private Context mContext;
    private SessionManager sessionManager;
    private ApiInterface apiInterface;
    private CommInterface commInterface;
    /**
     * Null means register mode and non-null means edit mode. It must be set through setData before
     * the view is built so that onActivityCreated and fillSpinState can see it.
     */
    StoreByAdminIDPojo.DataBean dataBean;
    RadioButton radioYes;
    RadioButton radioNo;
    Spinner spinState;
    /**
     * Holds the chosen state ID as text, and empty means no state is chosen. Submit validation
     * rejects an empty value, so a state must be selected or preselected before any request is
     * sent.
     */
    String StateIDValue = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mainView = inflater.inflate(R.layout.fragment_shop_registration, container, false);
        findControls();
        return mainView;
    }

    /**
     * Runs from onCreateView after mainView is inflated, because every lookup below depends on it.
     * The host activity is cast to CommInterface, so an activity that does not implement it throws
     * ClassCastException here.
     */
    private void findControls() {

        mContext = getActivity();
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        sessionManager = new SessionManager(mContext);
        commInterface = (CommInterface) mContext;

        etStoreName = mainView.findViewById(R.id.etStoreName);
        etMobile = mainView.findViewById(R.id.etMobile);
        etAddress = mainView.findViewById(R.id.etAddress);
        etUserName = mainView.findViewById(R.id.etUserName);
        radioYes = mainView.findViewById(R.id.radioYes);
        radioNo = mainView.findViewById(R.id.radioNo);
        spinState = mainView.findViewById(R.id.spinState);
        etPassword = mainView.findViewById(R.id.etPassword);
        etRegistrationNo = mainView.findViewById(R.id.etRegistrationNo);
        etGstNo = mainView.findViewById(R.id.etGstNo);
        etRegistrationNo = mainView.findViewById(R.id.etRegistrationNo);
        etEmail = mainView.findViewById(R.id.etEmail);
        etLandlineNo = mainView.findViewById(R.id.etLandlineNo);
        rgGroup = mainView.findViewById(R.id.rgGroup);
        etContactPerson = mainView.findViewById(R.id.etContactPerson);
        layoutGST = mainView.findViewById(R.id.layoutGST);
        btnSubmit = mainView.findViewById(R.id.btnSubmit);
        btnBack = mainView.findViewById(R.id.btnBack);

        rgGroup.setOnCheckedChangeListener(this);

        btnSubmit.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        // Starts the first state load with an empty ID. In edit mode, onActivityCreated starts a
        // second load once the form is filled.
        fillSpinState(mContext, "");

    }

    /**
     * Shows a loading dialog and fetches states asynchronously, then fills the spinner with a
     * placeholder followed by the state names. Spinner position p therefore maps to data index p -
     * 1. The StateID argument is only logged; any preselection is driven by dataBean.
     */
    private void fillSpinState(Context context, final String StateID) {
        mContext = context;
        Log.d(TAG, "fillSpinState: StateID" + StateID);
        // Every exit below dismisses this dialog: success, a non-success HTTP code and a network
        // failure.
        ProgressDialogLoader.progressdialog_creation(getActivity(), mContext.getString(R.string.loading));
        Call<StatePojo> call = apiInterface.getState();
        call.enqueue(new Callback<StatePojo>() {
            @Override
            public void onResponse(Call<StatePojo> call, final Response<StatePojo> response) {
                if (response.isSuccessful()) {
                    // Compares the body status with the success string resource. A non-success
                    // status leaves the spinner untouched, but the dialog is still dismissed
                    // below.
                    if (response.body().getStatus().equals(mContext.getString(R.string.success))) {
                        List<String> Name = new ArrayList<>();
                        final Map<String, String> namewithid = new HashMap<String, String>();
                        // Puts the placeholder at position 0. For example, states [A, B] produce
                        // the spinner items [Select State, A, B].
                        Name.add("Select State");
                        List<StatePojo.DataBean> list = response.body().getData();

                        for (int i = 0; i < list.size(); i++) {
                            Name.add(list.get(i).getStateName());
                            // Maps each state ID, as text, to its name, so the edit-mode
                            // preselection can find the adapter position by name.
                            namewithid.put(String.valueOf(list.get(i).getStateID()), list.get(i).getStateName());
                            Log.d(TAG, "onResponse: Name " + Name.get(i));
                        }

                        ArrayAdapter adapter = new ArrayAdapter(mContext, android.R.layout.simple_spinner_item, Name);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinState.setAdapter(adapter);
                        // In edit mode, tries to select the store's saved state and seed
                        // StateIDValue with it, so submit validation can pass without the user
                        // touching the spinner.
                        if (dataBean != null) {
                            String State_id = "" + dataBean.getStateID();
                            if (!State_id.equals("")) {
                                for (int i = 0; i < list.size(); i++) {
                                    if (State_id.equals(list.get(i).getStateID())) {
                                        spinState.setSelection(adapter.getPosition(namewithid.get(State_id)));
                                        StateIDValue = State_id;
                                        Log.d(TAG, "StateIDValue" + StateIDValue);
                                        break;
                                    }
                                }
                            }
                        }

                        // Reads the response captured from this call, so the lookup below indexes
                        // the same list the adapter was built from.
                        spinState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                if (!adapterView.getItemAtPosition(position).toString().equals("Select State")) {
                                    // Subtracts one to skip the placeholder. Selecting position 2
                                    // (B in the example above) reads data index 1.
                                    StateIDValue = String.valueOf(response.body().getData().get(position - 1).getStateID());
                                    Log.d(TAG, "StateIDValue: " + StateIDValue);
                                } else {
                                    // Choosing the placeholder clears both the local ID and
                                    // GlobalData.StateID, so submit then fails the state check.
                                    StateIDValue = "";
                                    GlobalData.StateID = "";
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });

                    }
                    ProgressDialogLoader.progressdialog_dismiss();
                } else {
                    ProgressDialogLoader.progressdialog_dismiss();
                }

            }

            @Override
            public void onFailure(Call<StatePojo> call, Throwable t) {
                t.printStackTrace();
                // Network failures dismiss the dialog and say the server did not answer.
                ProgressDialogLoader.progressdialog_dismiss();
                Utils.showAlert(GlobalData.MsgNotResponse, mContext);
            }
        });
    }

    /**
     * Runs after onCreateView, so every view field is already bound. Prefixing with an empty
     * string turns non-text values such as numbers into text for setText.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Utils.setCapitalizeTextWatcher(etStoreName);
        Utils.setCapitalizeTextWatcher(etContactPerson);
        if (dataBean != null) {
            getActivity().setTitle("Edit Shop");
            btnBack.setVisibility(View.VISIBLE);
            etStoreName.setText("" + dataBean.getName());
            etUserName.setText("" + dataBean.getUserName());
            etPassword.setText("" + dataBean.getPassword());
            etMobile.setText("" + dataBean.getMobileNo());
            etLandlineNo.setText("" + dataBean.getLandlineNo());
            etEmail.setText("" + dataBean.getEmail());
            etContactPerson.setText("" + dataBean.getContactPerson());
            etRegistrationNo.setText("" + dataBean.getRegistrationNo());
            etGstNo.setText("" + dataBean.getGstNo());
            etAddress.setText("" + dataBean.getAddress());
            // Reloads states now that dataBean is known, so the saved state can be preselected.
            fillSpinState(mContext, "" + dataBean.getStateID());
            // Checking a radio button fires onCheckedChanged, which sets GstApplicable and shows
            // or hides the GST block.
            if (dataBean.isGstApplicable()) {
                radioYes.setChecked(true);
            } else {
                radioNo.setChecked(true);
            }
        } else {
            getActivity().setTitle("Shop Registration");
            btnBack.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the group's current checked ID rather than the argument. Any ID other than the two
     * buttons, such as -1 when the group is cleared, leaves the visibility and the flag as they
     * were.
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
            // Empties the GST field when GST is switched off, so no old number is there if Yes is
            // chosen again.
            etGstNo.setText("");
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btnBack:
                // Goes back to the registered-shops screen with an empty argument.
                commInterface.openFragmentRegisteredShops("");
                break;
            case R.id.btnSubmit:
                // Runs the checks left to right, and && stops at the first one that fails. The
                // final check tests StateIDValue, which only the spinner or the edit-mode
                // preselection sets.
                if (Validations.isEditTextFilled(etStoreName, "Enter Store  Name") && Validations.validateUserName(etUserName, "Enter Valid User Name") && Validations.isEditTextFilled(etPassword, "Enter  Password") && Validations.isValidMobile(etMobile, "Enter  Valid Mobile Number") && Validations.isEditTextFilled(etContactPerson, "Enter  Contact Person") && Validations.isStringFilled(StateIDValue, "Please Select State", mContext)) {
                    // The GST number is checked only when GST applies. In both branches, dataBean
                    // decides between update and create.
                    if (GstApplicable) {
                        if (Validations.isEditTextFilled(etGstNo, "Enter GST Number")) {
                            if (dataBean != null) {
                                updateStore();
                            } else {
                                createStore();
                            }

                        }
                    } else {
                        if (dataBean != null) {
                            updateStore();
                        } else {
                            createStore();
                        }

                    }
                }

                break;
        }
    }

    /**
     * Builds the form as a string map, with the admin ID read from the session. The boolean is
     * sent as "true" or "false" text. GstNo is added only when GST applies, so the key is absent
     * otherwise.
     */
    private void createStore() {
        Map<String, String> userMap = new HashMap<>();
        userMap.put("AdminID", sessionManager.getValuesSession("AdminID"));
        userMap.put("Name", Utils.getString(etStoreName));
        userMap.put("Password", Utils.getString(etPassword));
        userMap.put("UserName", Utils.getString(etUserName));
        userMap.put("Address", Utils.getString(etAddress));
        userMap.put("MobileNo", Utils.getString(etMobile));
        userMap.put("Email", Utils.getString(etEmail));
        userMap.put("RegistrationNo", Utils.getString(etRegistrationNo));
        userMap.put("ContactPerson", Utils.getString(etContactPerson));
        userMap.put("LandlineNo", Utils.getString(etLandlineNo));
        userMap.put("GstApplicable", "" + GstApplicable);
        userMap.put("StateID", "" + StateIDValue);

        if (GstApplicable) {
            userMap.put("GstNo", Utils.getString(etGstNo));
        }
        // Casts the context to Activity. This holds because mContext comes from getActivity() in
        // findControls.
        ProgressDialogLoader.progressdialog_creation((Activity) mContext, mContext.getString(R.string.loading));
        Call<CreateStorePojo> call = apiInterface.createStore(userMap);
        call.enqueue(new Callback<CreateStorePojo>() {
            @Override
            public void onResponse(@NonNull Call<CreateStorePojo> call, @NonNull Response<CreateStorePojo> response) {
                if (response.isSuccessful()) {
                    // On success, shows the server's message and navigates to the shop list. Any
                    // other status shows the message and leaves the form in place for correction.
                    if (response.body().getStatus().equals(mContext.getString(R.string.success))) {
                        Utils.showAlertBox(mContext, response.body().getMessage() + "");
                        commInterface.openFragmentRegisteredShops("");
                    } else {
                        Utils.showAlertBox(mContext, response.body().getMessage() + "");
                    }

                } else {
                    // A non-2xx HTTP reply shows the shared no-response message instead of reading
                    // a body.
                    Utils.showAlert(GlobalData.MsgNotResponse, mContext);
                }

                ProgressDialogLoader.progressdialog_dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<CreateStorePojo> call, @NonNull Throwable t) {
                t.printStackTrace();
                ProgressDialogLoader.progressdialog_dismiss();

                // Only timeouts get a dialog. Other failures just dismiss the progress dialog and
                // print the stack trace.
                if (t instanceof SocketTimeoutException) {
                    Utils.showCustomDilog(mContext);
                }
            }
        });

    }

    /**
     * Sends the same fields as createStore plus StoreID taken from dataBean. It needs dataBean to
     * be non-null, and onClick calls it only in that case.
     */
    private void updateStore() {
        Map<String, String> userMap = new HashMap<>();
        userMap.put("AdminID", sessionManager.getValuesSession("AdminID"));
        userMap.put("Name", Utils.getString(etStoreName));
        userMap.put("Password", Utils.getString(etPassword));
        userMap.put("UserName", Utils.getString(etUserName));
        userMap.put("Address", Utils.getString(etAddress));
        userMap.put("MobileNo", Utils.getString(etMobile));
        userMap.put("Email", Utils.getString(etEmail));
        userMap.put("RegistrationNo", Utils.getString(etRegistrationNo));
        userMap.put("ContactPerson", Utils.getString(etContactPerson));
        userMap.put("LandlineNo", Utils.getString(etLandlineNo));
        userMap.put("GstApplicable", "" + GstApplicable);
        // StoreID tells the server which existing store to change.
        userMap.put("StoreID", "" + dataBean.getStoreID());
        userMap.put("StateID", "" + StateIDValue);
        if (GstApplicable) {
            userMap.put("GstNo", Utils.getString(etGstNo));
        }
        ProgressDialogLoader.progressdialog_creation((Activity) mContext, mContext.getString(R.string.loading));
        Call<UpdateStorePojo> call = apiInterface.updateStore(userMap);
        call.enqueue(new Callback<UpdateStorePojo>() {
            @Override
            public void onResponse(@NonNull Call<UpdateStorePojo> call, @NonNull Response<UpdateStorePojo> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equals(mContext.getString(R.string.success))) {
                        Utils.showAlertBox(mContext, response.body().getMessage() + "");
                        commInterface.openFragmentRegisteredShops("");
                    } else {
                        Utils.showAlertBox(mContext, response.body().getMessage() + "");
                    }

                } else {
                    Utils.showAlert(GlobalData.MsgNotResponse, mContext);
                }

                ProgressDialogLoader.progressdialog_dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<UpdateStorePojo> call, @NonNull Throwable t) {

                t.printStackTrace();
                ProgressDialogLoader.progressdialog_dismiss();

                if (t instanceof SocketTimeoutException) {
                    Utils.showCustomDilog(mContext);
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Gives each listed field a back-key handler that drops its focus.
        clearViewFouces(etStoreName);
        clearViewFouces(etUserName);
        clearViewFouces(etPassword);
        clearViewFouces(etLandlineNo);
        clearViewFouces(etEmail);
        clearViewFouces(etContactPerson);
        clearViewFouces(etRegistrationNo);
        clearViewFouces(etGstNo);

        // Makes the root view focusable and gives it focus, so its key listener below receives the
        // back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only on ACTION_UP shows one dialog per back press. Returning true
                // consumes the key, so the fragment is not popped.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    AlertDialog.Builder alertDialogBuilder;
                    // From Lollipop onwards, the dialog uses the platform Material light alert
                    // theme; older versions use the default theme.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        alertDialogBuilder = new AlertDialog.Builder(mContext);

                    } else {
                        alertDialogBuilder = new AlertDialog.Builder(mContext, android.R.style.Theme_Material_Light_Dialog_Alert);

                    }

                    alertDialogBuilder.setMessage("Are You Sure You Want To Exit ? ")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Choosing Yes ends the whole process with System.exit(0)
                                    // rather than only leaving this screen.
                                    System.exit(0);
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    dialogInterface.cancel();
                                }
                            });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    alertDialog.show();
                    return true;
                }
                return false;
            }
        });


    }

    /**
     * Must be called before the fragment's view is created, because onActivityCreated reads
     * dataBean only once.
     */
    public void setData(StoreByAdminIDPojo.DataBean dataBean) {
        this.dataBean = dataBean;
    }

    /**
     * Clears focus from the given field on any back key event, both down and up. It returns false
     * so the event is not consumed and other handlers still receive it.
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
