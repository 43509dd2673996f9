/*
 * Shows the logged-in store's profile as a read-only form, lets the user switch it into edit mode,
 * and sends the edited values to the server. The fields are first filled from SessionManager, and
 * the state spinner is loaded asynchronously from the state API. The Submit button has two roles,
 * chosen by its current label: Edit unlocks the fields, and Update validates and posts.
 * GstApplicable and StateIDValue are kept in step by the radio and spinner listeners and are read
 * by updateStore. After a successful update the session is rewritten from the server's reply and
 * the host returns to the main fragment.
 */
package melnotra.radtechnosolutions.com.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import melnotra.radtechnosolutions.com.pojos.StatePojo;
import melnotra.radtechnosolutions.com.pojos.UpdateStorePojo;
import melnotra.radtechnosolutions.com.sessions.SessionManager;
import melnotra.radtechnosolutions.com.utils.Utils;
import melnotra.radtechnosolutions.com.utils.Validations;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own listener for the GST radio group and for both buttons. The hosting activity must
 * implement CommInterface, because findControls casts the context to it.
 */
public class FragmetStoreUpdate extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private static final String TAG = "FragmetStoreUpdate";
    View mainView;
    RadioButton radioYes, radioNo;
    SessionManager sessionManager;
    private Context mContext;
    /**
     * Set only by onCheckedChanged; decides whether a GST number is validated and sent.
     */
    private boolean GstApplicable = false;
    ApiInterface apiInterface;
    Spinner spinState;
    private LinearLayout layoutState, layoutGST;
    private RadioGroup rgGroup;
    private EditText etStoreName, etAddress, etMobile, etRegistrationNo, etGstNo, etUserName, etPassword, etEmail, etLandlineNo, etContactPerson;
    private Button btnSubmit, btnBack;
    /**
     * Holds the selected state's ID as a string, or "" when the placeholder row is selected; the
     * submit validation rejects "".
     */
    String StateIDValue = "";
    CommInterface commInterface;
    LinearLayout gstLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout  for this fragment
        mainView = inflater.inflate(R.layout.fragment_store_update, container, false);
        // All view lookups and listeners are set up here, before onActivityCreated fills the
        // fields, so the fields already exist when it runs.
        findControls();

        return mainView;
    }

    /**
     * The context, API client and session come from getActivity(), so this must run after the
     * fragment is attached. Casting the context to CommInterface throws ClassCastException if the
     * host does not implement it.
     */
    private void findControls() {
        mContext = getActivity();
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        sessionManager = new SessionManager(mContext);
        commInterface = (CommInterface) mContext;
        etStoreName = mainView.findViewById(R.id.etStoreName);
        gstLayout=mainView.findViewById(R.id.gstLayout);
        etMobile = mainView.findViewById(R.id.etMobile);
        etAddress = mainView.findViewById(R.id.etAddress);
        etUserName = mainView.findViewById(R.id.etUserName);
        radioYes = mainView.findViewById(R.id.radioYes);
        radioNo = mainView.findViewById(R.id.radioNo);
        spinState = mainView.findViewById(R.id.spinState);
        layoutState = mainView.findViewById(R.id.layoutState);
        etPassword = mainView.findViewById(R.id.etPassword);
        etRegistrationNo = mainView.findViewById(R.id.etRegistrationNo);
        etGstNo = mainView.findViewById(R.id.etGstNo);
        etRegistrationNo = mainView.findViewById(R.id.etRegistrationNo);
        etEmail = mainView.findViewById(R.id.etEmail);
        etLandlineNo = mainView.findViewById(R.id.etLandlineNo);
        rgGroup = mainView.findViewById(R.id.rgGroup);
        etContactPerson = mainView.findViewById(R.id.etContactPerson);
        etAddress = mainView.findViewById(R.id.etAddress);
        layoutGST = mainView.findViewById(R.id.layoutGST);
        btnSubmit = mainView.findViewById(R.id.btnSubmit);
        btnBack = mainView.findViewById(R.id.btnBack);
        rgGroup.setOnCheckedChangeListener(this);
        btnSubmit.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        // The form always opens locked; only the Edit branch in onClick calls enbaleView.
        disableView();
    }

    /**
     * Locks every input and the GST and state containers, and draws them with the disabled
     * rectangle. Text colour stays black so the values remain readable while locked.
     */
    private void disableView() {
        radioNo.setEnabled(false);
        radioYes.setEnabled(false);
        gstLayout.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap_disable));
        layoutState.setEnabled(false);
        spinState.setEnabled(false);
        layoutState.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap_disable));

        etStoreName.setEnabled(false);
        etStoreName.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap_disable));
        etStoreName.setTextColor(mContext.getResources().getColor(R.color.black));

        etMobile.setEnabled(false);
        etMobile.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap_disable));
        etMobile.setTextColor(mContext.getResources().getColor(R.color.black));

        etAddress.setEnabled(false);
        etAddress.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap_disable));
        etAddress.setTextColor(mContext.getResources().getColor(R.color.black));

        etPassword.setEnabled(false);
        etPassword.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap_disable));
        etPassword.setTextColor(mContext.getResources().getColor(R.color.black));

        etRegistrationNo.setEnabled(false);
        etRegistrationNo.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap_disable));
        etRegistrationNo.setTextColor(mContext.getResources().getColor(R.color.black));

        etEmail.setEnabled(false);
        etEmail.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap_disable));
        etEmail.setTextColor(mContext.getResources().getColor(R.color.black));

        etUserName.setEnabled(false);
        etUserName.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap_disable));
        etUserName.setTextColor(mContext.getResources().getColor(R.color.black));

        etGstNo.setEnabled(false);
        etGstNo.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap_disable));
        etGstNo.setTextColor(mContext.getResources().getColor(R.color.black));

        etLandlineNo.setEnabled(false);
        etLandlineNo.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap_disable));
        etLandlineNo.setTextColor(mContext.getResources().getColor(R.color.black));

        etContactPerson.setEnabled(false);
        etContactPerson.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap_disable));
        etContactPerson.setTextColor(mContext.getResources().getColor(R.color.black));

    }

    /**
     * Reverses disableView for the same set of views, using a transparent background in place of
     * the disabled drawable. Any view added to one method needs the matching line in the other.
     */
    private void enbaleView() {
        radioNo.setEnabled(true);
        radioYes.setEnabled(true);
        gstLayout.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        layoutState.setEnabled(true);
        spinState.setEnabled(true);
        layoutState.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));

        etStoreName.setEnabled(true);
        etStoreName.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        etStoreName.setTextColor(mContext.getResources().getColor(R.color.black));

        etMobile.setEnabled(true);
        etMobile.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        etMobile.setTextColor(mContext.getResources().getColor(R.color.black));

        etAddress.setEnabled(true);
        etAddress.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        etAddress.setTextColor(mContext.getResources().getColor(R.color.black));

        etPassword.setEnabled(true);
        etPassword.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        etPassword.setTextColor(mContext.getResources().getColor(R.color.black));

        etRegistrationNo.setEnabled(true);
        etRegistrationNo.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        etRegistrationNo.setTextColor(mContext.getResources().getColor(R.color.black));


        etEmail.setEnabled(true);
        etEmail.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        etEmail.setTextColor(mContext.getResources().getColor(R.color.black));

        etUserName.setEnabled(true);
        etUserName.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        etUserName.setTextColor(mContext.getResources().getColor(R.color.black));

        etGstNo.setEnabled(true);
        etGstNo.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        etGstNo.setTextColor(mContext.getResources().getColor(R.color.black));

        etLandlineNo.setEnabled(true);
        etLandlineNo.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        etLandlineNo.setTextColor(mContext.getResources().getColor(R.color.black));

        etContactPerson.setEnabled(true);
        etContactPerson.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        etContactPerson.setTextColor(mContext.getResources().getColor(R.color.black));

    }

    /**
     * Fills the form once the host activity exists, because commInterface and the session are
     * ready only after findControls.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        commInterface.showIcon(0);
        getActivity().setTitle("Edit Store Profile");
        Utils.setCapitalizeTextWatcher(etStoreName);
        Utils.setCapitalizeTextWatcher(etContactPerson);
        // The "" + prefix turns a null session value into the text "null" rather than throwing.
        etStoreName.setText("" + sessionManager.getValuesSession("Name"));
        etUserName.setText("" + sessionManager.getValuesSession("UserName"));
        etPassword.setText("" + sessionManager.getValuesSession("Password"));
        etMobile.setText("" + sessionManager.getValuesSession("MobileNo"));
        etLandlineNo.setText("" + sessionManager.getValuesSession("LandlineNo"));
        etEmail.setText("" + sessionManager.getValuesSession("Email"));
        etContactPerson.setText("" + sessionManager.getValuesSession("ContactPerson"));
        etRegistrationNo.setText("" + sessionManager.getValuesSession("RegistrationNo"));
        etAddress.setText("" + sessionManager.getValuesSession("Address"));
        // Starts the network load of the state list; the saved StateID is applied when the
        // response arrives, not here.
        fillSpinState(mContext, "" + sessionManager.getValuesSession("StateID"));
        // Calling setChecked fires onCheckedChanged, which sets GstApplicable and shows or hides
        // the GST layout. In the yes branch the GST number is therefore written after the listener
        // has run.
        if (sessionManager.getBooleanValuesSession("GstApplicable")) {
            radioYes.setChecked(true);
            etGstNo.setText("" + sessionManager.getValuesSession("GstNo"));
        } else {
            radioNo.setChecked(true);
            etGstNo.setText("");
        }
    }

    /**
     * Both checkedId and getCheckedRadioButtonId give the newly checked button here. Choosing No
     * also empties the GST field, so a stale number cannot be sent later.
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                commInterface.openFragmentMain();
                break;
            case R.id.btnSubmit:
                // The button label is the mode flag. When it reads Edit, the form is unlocked and
                // relabelled Update, and Back becomes Cancel. Cancel still calls openFragmentMain,
                // so it leaves without saving.
                if (btnSubmit.getText().toString().equals(mContext.getString(R.string.edit))) {
                    btnBack.setVisibility(View.VISIBLE);
                    btnBack.setText(mContext.getString(R.string.cancel));
                    btnSubmit.setText(mContext.getString(R.string.update));
                    getActivity().setTitle("Update Store Profile");
                    enbaleView();
                } else {
                    // The && chain stops at the first failed check, so only one problem is
                    // reported per tap. Email, address, landline and registration number are never
                    // validated.
                    if (Validations.isEditTextFilled(etStoreName, "Enter Store  Name") && Validations.validateUserName(etUserName, "Enter Valid User Name") && Validations.isEditTextFilled(etPassword, "Enter  Password")
                            && Validations.isValidMobile(etMobile, "Enter  Valid Mobile Number") && Validations.isEditTextFilled(etContactPerson, "Enter  Contact Person") && Validations.isStringFilled(StateIDValue, "Please Select State", mContext)) {
                        // The GST number is required only when Yes is selected.
                        if (GstApplicable) {
                            if (Validations.isEditTextFilled(etGstNo, "Enter GST Number")) {
                                updateStore();
                            }
                        } else {
                            updateStore();

                        }

                    }
                }
                break;
        }
    }

    ////fill all states   ////////////////////////////////////////////////////////////////////////////
    private void fillSpinState(Context context, String StateID) {
        // Rewrites the mContext field with the passed context; every caller here passes the same
        // activity.
        mContext = context;
        Log.d(TAG, "fillSpinState: StateID" + StateID);

        // The loader is dismissed in every branch of both callbacks, including the non-success
        // status branch, which shows no message.
        ProgressDialogLoader.progressdialog_creation(getActivity(), mContext.getString(R.string.loading));
        Call<StatePojo> call = apiInterface.getState();
        call.enqueue(new Callback<StatePojo>() {
            @Override
            public void onResponse(Call<StatePojo> call, final Response<StatePojo> response) {
                if (response.isSuccessful()) {
                    // A status other than the success string leaves the spinner without an
                    // adapter. In that case StateIDValue stays "" and submit fails the state
                    // check.
                    if (response.body().getStatus().equals(mContext.getString(R.string.success))) {
                        List<String> Name = new ArrayList<String>();
                        final Map<String, String> namewithid = new HashMap();
                        // The placeholder occupies spinner position 0, so spinner position p
                        // matches data index p - 1.
                        Name.add("Select State");

                        final List<StatePojo.DataBean> list = response.body().getData();
                        for (int i = 0; i < list.size(); i++) {
                            Name.add(list.get(i).getStateName());
                            // Maps each ID string to its state name, so a saved ID can be turned
                            // into a name and then into a spinner position.
                            namewithid.put(String.valueOf(list.get(i).getStateID()), list.get(i).getStateName());
                            Log.d(TAG, "onResponse: Name " + Name.get(i));
                        }
                        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, Name);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinState.setAdapter(adapter);
                        // The loop body runs at most once because it breaks, so it only skips the
                        // preselection when the list is empty. Worked example: data
                        // [(5,"A"),(9,"B")] gives names ["Select State","A","B"]; saved StateID
                        // "9" maps to "B", getPosition returns 2, and StateIDValue becomes "9".
                        if (!StateID.equals(""))
                            for (int i = 0; i < list.size(); i++) {
                                // If the ID is not in the map, namewithid.get returns null;
                                // getPosition(null) then finds no match, and StateIDValue is still
                                // set to the saved ID.
                                spinState.setSelection(adapter.getPosition(namewithid.get(StateID)));
                                StateIDValue = StateID;
                                Log.d(TAG, "StateIDValue: " + StateIDValue);
                                break;
                            }
                        // The listener is attached after the preselection, so StateIDValue for the
                        // saved state is assigned directly above rather than through this
                        // callback.
                        spinState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                if (!parent.getItemAtPosition(position).toString().equals("Select State")) {
                                    // Subtracts one to skip the placeholder. With the example
                                    // above, selecting position 1 reads data index 0 and gives ID
                                    // "5". The lookup reads the response captured by this
                                    // callback, so it always matches the adapter it built.
                                    StateIDValue = String.valueOf(response.body().getData().get(position - 1).getStateID());
                                    Log.d(TAG, "StateIDValue: " + StateIDValue);
                                } else {
                                    StateIDValue = "";
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
                    }
                } else {
                    Utils.showAlert(GlobalData.MsgNotResponse, mContext);
                }
                ProgressDialogLoader.progressdialog_dismiss();
            }

            @Override
            public void onFailure(Call<StatePojo> call, Throwable t) {
                t.printStackTrace();
                ProgressDialogLoader.progressdialog_dismiss();
                Utils.showAlert(GlobalData.MsgNotResponse, mContext);
            }
        });
    }

    ///edit store method  ////////////////////////////////////////
    private void updateStore() {
        // Builds the form fields for the update call. AdminID and StoreID come from the session,
        // and the rest come from the inputs and the two tracked fields.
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
        // The boolean is sent as the text "true" or "false".
        userMap.put("GstApplicable", GstApplicable + "");
        userMap.put("StoreID", sessionManager.getValuesSession("StoreID") + "");
        userMap.put("StateID", StateIDValue + "");
        // GstNo is left out of the map entirely when GST is not applicable, rather than sent
        // empty.
        if (GstApplicable) {
            userMap.put("GstNo", Utils.getString(etGstNo));
        }
        // Casts mContext to Activity for the loader; mContext was set from getActivity() in
        // findControls.
        ProgressDialogLoader.progressdialog_creation((Activity) mContext, mContext.getString(R.string.loading));
        Call<UpdateStorePojo> call = apiInterface.updateStore(userMap);
        call.enqueue(new Callback<UpdateStorePojo>() {
            @Override
            public void onResponse(@NonNull Call<UpdateStorePojo> call, @NonNull Response<UpdateStorePojo> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equals(mContext.getString(R.string.success))) {

                        // Overwrites the stored session with the server's copy of the store, so
                        // the next visit to this form shows what the server saved. The boolean
                        // passed after isGstApplicable is always false from this screen.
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
                                response.body().getData().getStateID()
                        );

                        // The server's message is shown, and the host immediately switches to the
                        // main fragment.
                        Utils.showAlertBox(mContext, "" + response.body().getMessage());
                        commInterface.openFragmentMain();
                    } else {
                        Utils.showAlertBox(mContext, "" + response.body().getMessage());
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
                // A timeout gets its own dialog; every other failure shows the generic no-response
                // alert.
                if (t instanceof SocketTimeoutException) {
                    Utils.showCustomDilog(mContext);
                } else {
                    Utils.showAlert(GlobalData.MsgNotResponse, mContext);
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        clearViewFouces(etStoreName);
        clearViewFouces(etUserName);
        clearViewFouces(etPassword);
        clearViewFouces(etLandlineNo);
        clearViewFouces(etEmail);
        clearViewFouces(etContactPerson);
        clearViewFouces(etRegistrationNo);
        clearViewFouces(etGstNo);
        // The root view must be focusable and focused to receive key events; otherwise the
        // back-key listener below never fires.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isResult = false;
                // Reacting only on ACTION_UP keeps a single back press, which sends both down and
                // up, from opening the main fragment twice.
                if (event.getAction() == event.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    commInterface.openFragmentMain();
                    isResult = true;
                }
                return isResult;
            }
        });
    }

    /**
     * While an EditText has focus it receives the back key instead of the root view. Clearing its
     * focus lets a later back press reach the root listener.
     */
    private void clearViewFouces(final EditText editText) {
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    editText.clearFocus();
                }
                // Returning false leaves the event unconsumed, so the system still handles it, for
                // example by closing the soft keyboard.
                return false;
            }
        });
    }

}
