/*
 * Lists products in one of two modes, picked once when the host Activity is created. If
 * loadInvoiceProductList has already supplied an invoice record, that invoice's detail lines are
 * shown from memory; otherwise all products for the StoreID held in the session are fetched from
 * the server. In both modes a TextWatcher on the search field filters the loaded list by a
 * case-insensitive substring match on product name, builds a fresh adapter for the matches, and
 * toggles between the list and the no-records layout. Back returns to the existing-invoice screen
 * in invoice mode and to the main screen otherwise. The host must implement CommInterface and be
 * an Activity.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import melnotra.radtechnosolutions.com.CommInterface;
import melnotra.radtechnosolutions.com.GlobalData;
import melnotra.radtechnosolutions.com.R;
import melnotra.radtechnosolutions.com.adapters.AllProductAdapter;
import melnotra.radtechnosolutions.com.networking.ApiClient;
import melnotra.radtechnosolutions.com.networking.ApiInterface;
import melnotra.radtechnosolutions.com.networking.ProgressDialogLoader;
import melnotra.radtechnosolutions.com.pojos.ExistingInvoiceListPojo;
import melnotra.radtechnosolutions.com.pojos.ProductGetAllPojo;
import melnotra.radtechnosolutions.com.sessions.SessionManager;
import melnotra.radtechnosolutions.com.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentAllProductList extends Fragment {
    private String ProductID = "";
    View mainView;
     EditText searchItemName;
    LinearLayout layoutNoRecFound;
     RecyclerView recyclerItem;
    CommInterface commInterface;
    Context mContext;
    SessionManager sessionManager;
    ApiInterface apiInterface;
    /**
     * A non-null value selects invoice mode; it is set only through loadInvoiceProductList.
     */
    ExistingInvoiceListPojo.DataBean dataBean;

    private static final String TAG = "FragmentAllProductList";




    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_all_products, container, false);
        findControls();

        return mainView;
    }

    private void findControls() {

        // The title is set through getActivity() directly, before mContext is assigned.
        getActivity().setTitle("All Products");
        mContext = getActivity();
        sessionManager = new SessionManager(mContext);
        apiInterface = ApiClient.getClient().create(ApiInterface.class);

        searchItemName = mainView.findViewById(R.id.searchItemName);
        recyclerItem = mainView.findViewById(R.id.recyclerItem);
        layoutNoRecFound = mainView.findViewById(R.id.layoutNoRecFound);

        // Cast fails with ClassCastException if the host Activity does not implement
        // CommInterface.
        commInterface = (CommInterface) mContext;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Argument 1 is passed to the host's showIcon, where FragmentAboutUs passes 0.
        commInterface.showIcon(1);

        // For invoice mode the record must arrive before this callback, because the branch is
        // taken only once here.
        if (dataBean!=null) {

            setRecyclerViewByPojo();

        }
        else {
            setRecyclerViewByServer();
        }
    }

    /**
     * Shows the invoice's own detail lines through AllProductAdapter's third argument; the product
     * list argument is null.
     */
    private void setRecyclerViewByPojo() {

        List<ExistingInvoiceListPojo.DataBean.InvoiceDetailListBean> filteredList = new ArrayList<>();
        // Stays empty when the invoice has no lines, so every later search also ends in the
        // no-records layout.
        List<ExistingInvoiceListPojo.DataBean.InvoiceDetailListBean> responseList = new ArrayList<>();

        if (!dataBean.getInvoiceDetailList().isEmpty()){
            layoutNoRecFound.setVisibility(View.GONE);
            recyclerItem.setVisibility(View.VISIBLE);

            responseList = dataBean.getInvoiceDetailList();

            // AllProductAdapter takes either a product list (second argument) or invoice detail
            // lines (third), with null in the unused slot.
            AllProductAdapter recylerAdapter = new AllProductAdapter(mContext,null,dataBean.getInvoiceDetailList());
            recyclerItem.setAdapter(recylerAdapter);
            recyclerItem.setLayoutManager(new LinearLayoutManager(mContext));



        }else {

            layoutNoRecFound.setVisibility(View.VISIBLE);
            recyclerItem.setVisibility(View.GONE);
        }

        // The anonymous TextWatcher can capture only effectively final locals, and responseList is
        // reassigned above, so a final copy is taken.
        List<ExistingInvoiceListPojo.DataBean.InvoiceDetailListBean> finalResponseList = responseList;
        searchItemName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The query is lower-cased and matched with contains, so an empty query matches
                // every line and brings back the full list; for example "TEA" becomes "tea" and
                // matches "Green Tea".
                final String query = s.toString().toLowerCase();

                // One filteredList is reused for every keystroke, so it is cleared before each
                // rebuild.
                filteredList.clear();
                if (!finalResponseList.isEmpty()){
                    for (int i=0;i<finalResponseList.size();i++){

                        final String text = finalResponseList.get(i).getProductName().toLowerCase();

                        if (text.contains(query)) {
                            filteredList.add(finalResponseList.get(i));
                        }
                    }
                }

                if (!filteredList.isEmpty()){
                    layoutNoRecFound.setVisibility(View.GONE);
                    recyclerItem.setVisibility(View.VISIBLE);

                    // A new adapter over filteredList replaces the previous one each time the text
                    // changes.
                    AllProductAdapter recylerAdapter = new AllProductAdapter(mContext,null,filteredList);
                    recyclerItem.setAdapter(recylerAdapter);
                    recyclerItem.setLayoutManager(new LinearLayoutManager(mContext));

                    recylerAdapter.notifyDataSetChanged();

                }else {

                    // No matches hide the list and show the no-records layout.
                    layoutNoRecFound.setVisibility(View.VISIBLE);
                    recyclerItem.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }


        });
    };

    /**
     * Server mode: behind a progress dialog, loads every product of the store held in the session,
     * then attaches the same kind of search filter as invoice mode.
     */
    private void setRecyclerViewByServer() {

        ProgressDialogLoader.progressdialog_creation((Activity) mContext, mContext.getString(R.string.loading));
        // The store id is read from the session under the key "StoreID".
        Call<ProductGetAllPojo> call = apiInterface.getAllProductByStoreID(sessionManager.getValuesSession("StoreID"));
        call.enqueue(new Callback<ProductGetAllPojo>() {


            @Override
            public void onResponse(@NonNull Call<ProductGetAllPojo> call, @NonNull Response<ProductGetAllPojo> response) {
                if (response.isSuccessful()) {
                    // Success means the status equals R.string.success; any other status shows the
                    // server's message in an alert box.
                    if (response.body().getStatus().equals(mContext.getString(R.string.success))) {

                        List<ProductGetAllPojo.DataBean> filteredList = new ArrayList<>();
                        List<ProductGetAllPojo.DataBean> responseList = new ArrayList<>();

                        // An empty data list shows the no-records layout, and responseList stays
                        // empty, so any search keeps that layout shown.
                        if (!response.body().getData().isEmpty()){

                            responseList = response.body().getData();

                            // Product records go in the second adapter argument, with null for
                            // invoice lines.
                            AllProductAdapter recylerAdapter = new AllProductAdapter(mContext,response.body().getData(),null);
                            recyclerItem.setAdapter(recylerAdapter);
                            recyclerItem.setLayoutManager(new LinearLayoutManager(mContext));

                        }else {

                            layoutNoRecFound.setVisibility(View.VISIBLE);
                            recyclerItem.setVisibility(View.GONE);
                        }

                        // Final copy so the TextWatcher below can capture the list that was just
                        // loaded.
                        List<ProductGetAllPojo.DataBean> finalResponseList = responseList;
                        searchItemName.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                                final String query = s.toString().toLowerCase();

                                filteredList.clear();
                                if (!finalResponseList.isEmpty()){
                                    for (int i=0;i<finalResponseList.size();i++){

                                        // Same rule as invoice mode: the lower-cased product name
                                        // must contain the lower-cased query.
                                        final String text = finalResponseList.get(i).getProductName().toLowerCase();

                                        if (text.contains(query)) {
                                            filteredList.add(finalResponseList.get(i));
                                        }
                                    }
                                }

                                if (!filteredList.isEmpty()){
                                    layoutNoRecFound.setVisibility(View.GONE);
                                    recyclerItem.setVisibility(View.VISIBLE);

                                    // Matches replace the adapter on every text change, as in
                                    // invoice mode.
                                    AllProductAdapter recylerAdapter = new AllProductAdapter(mContext,filteredList,null);
                                    recyclerItem.setAdapter(recylerAdapter);
                                    recyclerItem.setLayoutManager(new LinearLayoutManager(mContext));

                                    recylerAdapter.notifyDataSetChanged();

                                }else {

                                    layoutNoRecFound.setVisibility(View.VISIBLE);
                                    recyclerItem.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }


                        });


                    } else {
                        Utils.showAlertBox(mContext,""+response.body().getMessage());
                    }

                } else {
                    // A non-2xx HTTP response shows the generic GlobalData message.
                    Utils.showAlert(GlobalData.MsgNotResponse, mContext);
                }
                // The progress dialog is dismissed after every response, successful or not.
                ProgressDialogLoader.progressdialog_dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<ProductGetAllPojo> call, @NonNull Throwable t) {
                t.printStackTrace();
                ProgressDialogLoader.progressdialog_dismiss();
                // Only a timeout shows a dialog to the user; other failures are just printed to
                // the log.
                if (t instanceof SocketTimeoutException) {
                    Utils.showCustomDilog(mContext);
                }
            }
        });
    }

    /**
     * Only stores the record; it takes effect only if called before onActivityCreated picks the
     * mode.
     */
    public void loadInvoiceProductList(ExistingInvoiceListPojo.DataBean dataBean) {

        this.dataBean = dataBean;

    }


    @Override
    public void onResume() {
        super.onResume();


        // Focus in touch mode is needed for the root view to receive the back key.
        getView().setFocusableInTouchMode(true);

        getView().requestFocus();

        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only back ACTION_UP is consumed; where it goes depends on whether an invoice
                // record was supplied.
                if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_BACK)) {

                    if (dataBean!=null){
                        commInterface.openFragmentExistingInvoice();

                    }else {
                        commInterface.openFragmentMain();

                    }
                    return true;
                }
                return false;
            }
        });
    }
}
