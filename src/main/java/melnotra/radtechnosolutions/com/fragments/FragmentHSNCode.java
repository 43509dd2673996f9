/*
 * Searches HSN codes by code or description, lists the results and imports the selected ones into
 * the store. Both search buttons send the text of both fields and then replace the list and its
 * adapter with the response. Import reads GlobalData.selecHSNCodeIDs, which is set outside this
 * fragment, and runs only when the last search returned rows and GlobalData.StoreID is non-empty.
 * The search sets StoreID from the first result. A successful import clears both shared values, so
 * another import needs a new search and a new selection.
 */
package melnotra.radtechnosolutions.com.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melnotra.radtechnosolutions.com.CommInterface;
import melnotra.radtechnosolutions.com.GlobalData;
import melnotra.radtechnosolutions.com.R;
import melnotra.radtechnosolutions.com.adapters.AboutUsAdapter;
import melnotra.radtechnosolutions.com.adapters.HSNCodeAdapter;
import melnotra.radtechnosolutions.com.networking.ApiClient;
import melnotra.radtechnosolutions.com.networking.ApiInterface;
import melnotra.radtechnosolutions.com.networking.ProgressDialogLoader;
import melnotra.radtechnosolutions.com.pojos.HSNCodePojo;
import melnotra.radtechnosolutions.com.pojos.HSNCreatePojo;
import melnotra.radtechnosolutions.com.sessions.SessionManager;
import melnotra.radtechnosolutions.com.utils.Utils;
import melnotra.radtechnosolutions.com.utils.Validations;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentHSNCode extends Fragment implements View.OnClickListener {
    View mainView;
    Context mContext;
    CommInterface commInterface;
    AboutUsAdapter adapter;
    Button btnSearchCode, btnSearchName, btnImport;
    ApiInterface apiInterface;
    EditText etHSNCode, etHSNName;
    HSNCodeAdapter hsnCodeAdapter;
    /**
     * Starts empty and is replaced by each search result; import does nothing while it is empty.
     */
    List<HSNCodePojo.DataBean> list;
    RecyclerView recyclerView;
    LinearLayout layoutNoRecFound;
    SessionManager sessionManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_hsn_code, container, false);
        findControls();
        return mainView;
    }

    private void findControls() {
        mContext = getActivity();
        getActivity().setTitle("Import HSNCode");
        commInterface = (CommInterface) mContext;
        list = new ArrayList<>();
        apiInterface = ApiClient.getClient().create(ApiInterface.class);

        etHSNCode = mainView.findViewById(R.id.etHSNCode);
        etHSNName = mainView.findViewById(R.id.etHSNName);
        recyclerView = mainView.findViewById(R.id.recyclerView);
        layoutNoRecFound = mainView.findViewById(R.id.layoutNoRecFound);
        sessionManager = new SessionManager(mContext);
        btnSearchCode = mainView.findViewById(R.id.btnSearchCode);
        btnSearchName = mainView.findViewById(R.id.btnSearchName);
        btnImport = mainView.findViewById(R.id.btnImport);

        btnSearchCode.setOnClickListener(this);
        btnSearchName.setOnClickListener(this);
        btnImport.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnImport:
                Log.d("selecHSNCodeIDs", GlobalData.selecHSNCodeIDs);
                // When the list is empty, or StoreID is still empty, pressing import does nothing
                // and shows no message.
                if (list.size() != 0) {
                    if (GlobalData.selecHSNCodeIDs.equals("")) {
                        Utils.showAlertBox(mContext, "Please Select atleast one HsnCode");
                    } else if (!GlobalData.StoreID.equals("")) {
                        submitHSNCodeList();
                    }
                }
                break;
            case R.id.btnSearchCode:
                // Each button checks only its own field, but both lead to the same search. For
                // example, code "1001" with an empty name sends HsnCode=1001 and HsnDesc="".
                if (Validations.isValidHSNCODE(etHSNCode)) {
                    getHSNCodeList();
                }
                break;
            case R.id.btnSearchName:
                if (Validations.isValidHSNCODE(etHSNName)) {
                    getHSNCodeList();
                }
                break;
        }
    }

    private void getHSNCodeList() {
        // The loader opens before the request, and each callback dismisses it first.
        ProgressDialogLoader.progressdialog_creation((Activity) mContext, mContext.getString(R.string.loading));
        Map<String, String> querys = new HashMap<>();
        querys.put("HsnCode", etHSNCode.getText().toString().trim());
        querys.put("HsnDesc", etHSNName.getText().toString().trim());

        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        final Call<HSNCodePojo> call = apiInterface.getAllHSNCOde(querys);
        call.enqueue(new Callback<HSNCodePojo>() {
            @Override
            public void onResponse(Call<HSNCodePojo> call, Response<HSNCodePojo> response) {
                ProgressDialogLoader.progressdialog_dismiss();
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equals(mContext.getString(R.string.success))) {

                        // The first row's StoreID is what later lets import run. An empty result
                        // shows an alert but still falls through to set a new adapter, which
                        // clears rows from the previous search.
                        if (!response.body().getData().isEmpty()) {
                            GlobalData.StoreID = response.body().getData().get(0).getStoreID();
                        } else {
                            Utils.showAlertBox(mContext, "Search code not found !!");
                        }
                        // The field and the adapter both take their data from the same response
                        // body.
                        list = response.body().getData();
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                        hsnCodeAdapter = new HSNCodeAdapter(mContext, response.body().getData());
                        recyclerView.setAdapter(hsnCodeAdapter);
                    }
                } else {
                    Utils.showAlert(GlobalData.MsgNotResponse, mContext);
                }
            }

            @Override
            public void onFailure(Call<HSNCodePojo> call, Throwable t) {
                t.printStackTrace();
                ProgressDialogLoader.progressdialog_dismiss();
                Utils.showCustomDilog(mContext);
            }
        });

    }

    private void submitHSNCodeList() {
        ProgressDialogLoader.progressdialog_creation((Activity) mContext, mContext.getString(R.string.loading));
        Map<String, String> map = new HashMap<>();
        // The selected ids go under the key the server reads, and the store id comes from the
        // session, not from GlobalData.StoreID, which only decides whether import may run.
        map.put("HSnCodePrameter", GlobalData.selecHSNCodeIDs);
        map.put("StoreID", sessionManager.getValuesSession("StoreID"));
        Log.d("HSnCodePrameter", GlobalData.selecHSNCodeIDs);
        Log.d("HSnCodePrameter", sessionManager.getValuesSession("StoreID"));
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        final Call<HSNCreatePojo> call = apiInterface.createHSNCode(map);
        call.enqueue(new Callback<HSNCreatePojo>() {
            @Override
            public void onResponse(Call<HSNCreatePojo> call, Response<HSNCreatePojo> response) {
                ProgressDialogLoader.progressdialog_dismiss();
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equals(mContext.getString(R.string.success))) {
                        // On success the keyboard is hidden, the shared selection and StoreID are
                        // cleared, and the server's message is shown in the dashboard alert.
                        Utils.hideKeyboardForFocusedView((Activity) mContext);
                        GlobalData.StoreID = "";
                        GlobalData.selecHSNCodeIDs = "";
                        Utils.showAlertDashBoard(mContext, "" + response.body().getMessage());
                    } else {
                        Utils.showAlertBox(mContext, "" + response.body().getMessage());
                    }
                } else {
                    // An HTTP failure drops the selection but keeps StoreID, so the user must
                    // select codes again before importing.
                    GlobalData.selecHSNCodeIDs = "";
                    Utils.showAlert(GlobalData.MsgNotResponse, mContext);
                }
            }

            @Override
            public void onFailure(Call<HSNCreatePojo> call, Throwable t) {
                t.printStackTrace();
                ProgressDialogLoader.progressdialog_dismiss();
                // Every request failure, not only a timeout, shows the custom dialog.
                Utils.showCustomDilog(mContext);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        commInterface.showIcon(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The hardware back key on this screen goes to the main fragment and is consumed,
                // so the default back handling does not also run.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    commInterface.openFragmentMain();
                    return true;
                }
                return false;
            }
        });
    }
}
