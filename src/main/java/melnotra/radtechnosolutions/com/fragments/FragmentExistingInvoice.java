/*
 * Posts the session's StoreID to the invoice-list endpoint once the activity exists. The answer
 * either fills the list and attaches a long-press handler, or shows the empty view. onCreateView
 * sets the fields the callback reads, so the request must start after it. The loading dialog
 * opened before the call is dismissed on every callback path. Back returns to the main screen.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melnotra.radtechnosolutions.com.CommInterface;
import melnotra.radtechnosolutions.com.GlobalData;
import melnotra.radtechnosolutions.com.R;
import melnotra.radtechnosolutions.com.adapters.ExistingInvoiceAdapter;
import melnotra.radtechnosolutions.com.networking.ApiClient;
import melnotra.radtechnosolutions.com.networking.ApiInterface;
import melnotra.radtechnosolutions.com.networking.ProgressDialogLoader;
import melnotra.radtechnosolutions.com.pojos.ExistingInvoiceListPojo;
import melnotra.radtechnosolutions.com.sessions.SessionManager;
import melnotra.radtechnosolutions.com.utils.ItemClickSupport;
import melnotra.radtechnosolutions.com.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the invoices of the session's store. A row's detail icon opens the invoice page; a long
 * press on a row opens its lines in the product list.
 */
public class FragmentExistingInvoice extends Fragment {
    View mainView;
    Context mContext;
    CommInterface commInterface;
    RecyclerView recyclerItem;
    LinearLayout layoutNoRecFound;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_existing_invoice, container, false);
        mContext = getActivity();
        getActivity().setTitle("Invoices");
        commInterface = (CommInterface) mContext;
        recyclerItem = mainView.findViewById(R.id.recyclerItem);
        layoutNoRecFound = mainView.findViewById(R.id.layoutNoRecFound);
        return mainView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        commInterface.showIcon(0);
        ProgressDialogLoader.progressdialog_creation((Activity) mContext, mContext.getString(R.string.loading));
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Map<String, String> map = new HashMap<>();
        // Unlike the customer list, this endpoint takes the StoreID inside a map.
        map.put("StoreID", new SessionManager(mContext).getValuesSession("StoreID"));
        Call<ExistingInvoiceListPojo> call = apiInterface.getExistingInvoiceList(map);
        call.enqueue(new Callback<ExistingInvoiceListPojo>() {
            @Override
            public void onResponse(@NonNull Call<ExistingInvoiceListPojo> call, @NonNull Response<ExistingInvoiceListPojo> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equals(mContext.getString(R.string.success))
                            && !response.body().getData().isEmpty()) {
                        // Final so the long-press handler reads the same list the adapter shows.
                        // The row position indexes it directly: a long press on row 2 opens
                        // invoices.get(2).
                        final List<ExistingInvoiceListPojo.DataBean> invoices = response.body().getData();
                        recyclerItem.setAdapter(new ExistingInvoiceAdapter(mContext, invoices));
                        recyclerItem.setLayoutManager(new LinearLayoutManager(mContext));
                        // The long-press handler is attached only when rows exist.
                        ItemClickSupport.addTo(recyclerItem).setOnItemLongClickListener(new ItemClickSupport.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClicked(RecyclerView recyclerView, int position, View v) {
                                commInterface.openFragmentAllProductList(invoices.get(position));
                                return true;
                            }
                        });
                    } else {
                        // A non-success status and an empty list both lead to the no-records view.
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
            public void onFailure(@NonNull Call<ExistingInvoiceListPojo> call, @NonNull Throwable t) {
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
