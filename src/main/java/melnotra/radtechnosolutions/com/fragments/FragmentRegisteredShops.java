/*
 * Lists the stores registered under the admin ID stored in the session. onCreateView inflates the
 * layout and findControls prepares the session, API client and views. onActivityCreated then sets
 * the title and starts the asynchronous request. A non-empty result fills the RecyclerView through
 * StoreAdapter; an empty one shows the no-record layout instead.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.net.SocketTimeoutException;

import melnotra.radtechnosolutions.com.GlobalData;
import melnotra.radtechnosolutions.com.R;
import melnotra.radtechnosolutions.com.adapters.StoreAdapter;
import melnotra.radtechnosolutions.com.networking.ApiClient;
import melnotra.radtechnosolutions.com.networking.ApiInterface;
import melnotra.radtechnosolutions.com.networking.ProgressDialogLoader;
import melnotra.radtechnosolutions.com.pojos.StoreByAdminIDPojo;
import melnotra.radtechnosolutions.com.sessions.SessionManager;
import melnotra.radtechnosolutions.com.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentRegisteredShops extends Fragment {

    ApiInterface apiInterface;
    SessionManager sessionManager;
    View mainView;
    RecyclerView recyclerStore;
    Context mContext;
    LinearLayout layoutNoRecFound;


    /**
     * The fragment framework uses the public no-argument constructor to recreate the fragment.
     */
    public FragmentRegisteredShops() {   }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_registered_shops, container, false);
        findControls();
        return mainView;
    }

    /**
     * Runs from onCreateView after mainView is inflated; getStores relies on every field set here.
     */
    private void findControls() {
        mContext = getActivity();
        sessionManager= new SessionManager(mContext);
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        recyclerStore = mainView.findViewById(R.id.recyclerStore);
        layoutNoRecFound = mainView.findViewById(R.id.layoutNoRecFound);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle("Registered Shops ");
        getStores();
    }

    /**
     * Shows a progress dialog, fetches stores for the session's AdminID, and dismisses the dialog
     * on success, on an error response, and on failure.
     */
    private void getStores() {

        ProgressDialogLoader.progressdialog_creation((Activity) mContext, mContext.getString(R.string.loading));
        Call<StoreByAdminIDPojo> call = apiInterface.getStoresByAdmin(sessionManager.getValuesSession("AdminID"));
        call.enqueue(new Callback<StoreByAdminIDPojo>() {
            @Override
            public void onResponse(@NonNull Call<StoreByAdminIDPojo> call, @NonNull Response<StoreByAdminIDPojo> response) {

                if (response.isSuccessful()) {
                    if (response.body().getStatus().equals(mContext.getString(R.string.success))){
                        // Toggles the list and the no-record layout together so that exactly one
                        // of them is visible.
                        if (!response.body().getData().isEmpty()){
                            layoutNoRecFound.setVisibility(View.GONE);
                            recyclerStore.setVisibility(View.VISIBLE);
                            // A new adapter is built for each response, replacing any earlier
                            // list.
                            StoreAdapter adapter= new StoreAdapter(mContext,response.body().getData());
                            recyclerStore.setAdapter(adapter);
                            recyclerStore.setLayoutManager(new LinearLayoutManager(mContext));
                            recyclerStore.setHasFixedSize(true);

                        }else {
                            layoutNoRecFound.setVisibility(View.VISIBLE);
                            recyclerStore.setVisibility(View.GONE);
                        }

                    }else {
                        // A non-success status shows the server's own message; concatenating with
                        // "" turns a null message into the text "null".
                        Utils.showAlertBox(mContext, "" +response.body().getMessage());
                    }
                } else {
                    // Reached for HTTP responses outside the 2xx range; the list and placeholder
                    // are left unchanged.
                    Utils.showAlert(GlobalData.MsgNotResponse, mContext);
                }
                ProgressDialogLoader.progressdialog_dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<StoreByAdminIDPojo> call, @NonNull Throwable t) {
                t.printStackTrace();
                ProgressDialogLoader.progressdialog_dismiss();
                // Only timeouts show a dialog; other failures are logged, and the screen keeps
                // whatever it showed before.
                if (t instanceof SocketTimeoutException) {
                    Utils.showCustomDilog(mContext);
                }
            }
        });
    }
}
