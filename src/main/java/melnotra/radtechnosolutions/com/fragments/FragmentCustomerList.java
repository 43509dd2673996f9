/*
 * Fetches the customers of the session's StoreID once the activity exists, then fills the list or
 * shows the empty view. onCreateView sets the view and context fields that the callback reads
 * later, so the request must start after it. The loading dialog opened before the call is
 * dismissed on every callback path. Back returns to the main screen.
 */
package melnotra.radtechnosolutions.com.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.net.SocketTimeoutException;

import melnotra.radtechnosolutions.com.CommInterface;
import melnotra.radtechnosolutions.com.GlobalData;
import melnotra.radtechnosolutions.com.R;
import melnotra.radtechnosolutions.com.adapters.CustomerAdapter;
import melnotra.radtechnosolutions.com.networking.ApiClient;
import melnotra.radtechnosolutions.com.networking.ApiInterface;
import melnotra.radtechnosolutions.com.networking.ProgressDialogLoader;
import melnotra.radtechnosolutions.com.pojos.CustomerByMobilePojo;
import melnotra.radtechnosolutions.com.sessions.SessionManager;
import melnotra.radtechnosolutions.com.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the customers of the session's store; a row opens the customer's details.
 */
public class FragmentCustomerList extends Fragment {
    View mainView;
    Context mContext;
    CommInterface commInterface;
    RecyclerView recyclerItem;
    LinearLayout layoutNoRecFound;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_customer_list, container, false);
        mContext = getActivity();
        getActivity().setTitle("Total Customers");
        // The host activity must implement CommInterface, or this cast throws.
        commInterface = (CommInterface) mContext;
        recyclerItem = mainView.findViewById(R.id.recyclerItem);
        layoutNoRecFound = mainView.findViewById(R.id.layoutNoRecFound);
        return mainView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        commInterface.showIcon(0);
        // The shared dialog is not recreated while one is already showing.
        ProgressDialogLoader.progressdialog_creation((Activity) mContext, mContext.getString(R.string.loading));
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // The StoreID saved at store login is passed straight to the endpoint.
        Call<CustomerByMobilePojo> call = apiInterface.getCutomerByStoreID(new SessionManager(mContext).getValuesSession("StoreID"));
        call.enqueue(new Callback<CustomerByMobilePojo>() {
            @Override
            public void onResponse(@NonNull Call<CustomerByMobilePojo> call, @NonNull Response<CustomerByMobilePojo> response) {
                if (response.isSuccessful()) {
                    // A non-success status and an empty list both lead to the no-records view.
                    if (response.body().getStatus().equals(mContext.getString(R.string.success))
                            && !response.body().getData().isEmpty()) {
                        recyclerItem.setAdapter(new CustomerAdapter(mContext, response.body().getData()));
                        recyclerItem.setLayoutManager(new LinearLayoutManager(mContext));
                    } else {
                        layoutNoRecFound.setVisibility(View.VISIBLE);
                        recyclerItem.setVisibility(View.GONE);
                    }
                } else {
                    // An HTTP error shows the generic alert and leaves the list as it was.
                    Utils.showAlert(GlobalData.MsgNotResponse, mContext);
                }
                ProgressDialogLoader.progressdialog_dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<CustomerByMobilePojo> call, @NonNull Throwable t) {
                t.printStackTrace();
                ProgressDialogLoader.progressdialog_dismiss();
                // Only a timeout shows a dialog; any other failure just closes the loader.
                if (t instanceof SocketTimeoutException) {
                    Utils.showCustomDilog(mContext);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning true consumes the back release so the activity does not also handle
                // it.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    commInterface.openFragmentMain();
                    return true;
                }
                return false;
            }
        });
    }
}
