/*
 * Shows the invoice summary for the customer and cart totals held in GlobalData, lets the user
 * change a discount, and sends the invoice to the server. onCreateView inflates the layout and
 * findControls binds the views and takes the host activity as CommInterface. onActivityCreated
 * then fills in the totals and attaches a discount watcher that keeps GlobalData.FinalAmt and
 * tvFinalAmt in step. Create Invoice asks for confirmation; Yes calls invoiceCreate, which turns
 * each stored ItemTbl row into a tax line, serializes the lines with Gson and posts them with the
 * header fields. On success it opens the invoice view, empties the item table and resets the
 * customer and tax values in GlobalData.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melnotra.radtechnosolutions.com.CommInterface;
import melnotra.radtechnosolutions.com.GlobalData;
import melnotra.radtechnosolutions.com.R;
import melnotra.radtechnosolutions.com.act_android.ItemTbl;
import melnotra.radtechnosolutions.com.networking.ApiClient;
import melnotra.radtechnosolutions.com.networking.ApiInterface;
import melnotra.radtechnosolutions.com.networking.ProgressDialogLoader;
import melnotra.radtechnosolutions.com.pojos.InvoiceCreatePojo;
import melnotra.radtechnosolutions.com.sessions.SessionManager;
import melnotra.radtechnosolutions.com.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles clicks for its three buttons itself; the host activity must implement CommInterface, or
 * the cast in findControls throws ClassCastException.
 */
public class FragmentFinalDetail extends Fragment implements View.OnClickListener {
    TextView tvCustomerName, tvTotalAmtWithoutTax, tvCustomerMobile, tvTotCgstAmt, tvTotIgstAmt, tvTotSgstAmt, tvNetTotAmt, tvFinalAmt;
    EditText etDiscount;
    Button btnCancel, btnBack, btnCreateInvoice;
    View mainView;
    Context mContext;
    CommInterface commInterface;
    SessionManager sessionManager;
    ApiInterface apiInterface;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_contact_final_detail, container, false);

        findControls();
        return mainView;
    }

    private void findControls() {
        // Runs from onCreateView, so the fragment is already attached and getActivity gives the
        // host used as context, navigator and session source.
        mContext = getActivity();
        getActivity().setTitle(mContext.getString(R.string.invoice));
        commInterface = (CommInterface) mContext;
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        sessionManager = new SessionManager(mContext);

        tvCustomerName = mainView.findViewById(R.id.tvCustomerName);
        tvTotalAmtWithoutTax = mainView.findViewById(R.id.tvTotalAmtWithoutTax);
        tvCustomerMobile = mainView.findViewById(R.id.tvCustomerMobile);
        tvTotCgstAmt = mainView.findViewById(R.id.tvTotCgstAmt);
        tvTotSgstAmt = mainView.findViewById(R.id.tvTotSgstAmt);
        tvTotIgstAmt = mainView.findViewById(R.id.tvTotIgstAmt);
        tvNetTotAmt = mainView.findViewById(R.id.tvNetTotAmt);
        tvFinalAmt = mainView.findViewById(R.id.tvFinalAmt);
        etDiscount = mainView.findViewById(R.id.etDiscount);
        btnCancel = mainView.findViewById(R.id.btnCancel);
        btnBack = mainView.findViewById(R.id.btnBack);
        btnCreateInvoice = mainView.findViewById(R.id.btnCreateInvoice);

        btnCancel.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnCreateInvoice.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setData is called here rather than in onCreateView, after findControls has bound every
        // view it writes to.
        commInterface.showIcon(0);
        setData();
        Log.d("CustomerID", "CustomerID " + GlobalData.CustomerID);

    }

    @SuppressLint("SetTextI18n")
    private void setData() {
        tvCustomerMobile.setText(GlobalData.CustomerMobile);
        tvCustomerName.setText(Utils.capitalizeFirstLetter(GlobalData.CustomerName));
        // Each total shows two decimals, so for example 12.5 appears as 12.50.
        tvTotCgstAmt.setText("" + String.format("%.2f", GlobalData.TotCGSTAmount));
        tvTotIgstAmt.setText("" + String.format("%.2f", GlobalData.TotIGSTAmount));
        tvTotSgstAmt.setText("" + String.format("%.2f", GlobalData.TotSGSTAmount));
        tvTotalAmtWithoutTax.setText("" + String.format("%.2f", GlobalData.TotWithoutTax));
        tvNetTotAmt.setText("" + String.format("%.2f", GlobalData.TotWithTax));

        // The prefill runs before the watcher is attached, so its setText does not reach
        // afterTextChanged; setFirstDiscount sets FinalAmt and tvFinalAmt itself.
        setFirstDiscount();
        etDiscount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field or a lone "." cannot be parsed by Double.parseDouble, so both
                // fall to the else branch. Worked case: TotWithTax 118.75 with discount 20 gives
                // 98.75; with discount 200 it gives -81.25, which is shown and stored as 0.00.
                if (!s.toString().equals("") && !s.toString().equals(".")) {
                    // The final amount is the tax-inclusive total minus the typed discount, kept
                    // in GlobalData.FinalAmt so invoiceCreate can send it as NettAmount. A
                    // discount above the total leaves nothing to pay, not a positive amount.
                    double finalAmt = (GlobalData.TotWithTax - Double.parseDouble(s.toString()));
                    GlobalData.FinalAmt = String.format("%.2f", Math.max(finalAmt, 0));
                    tvFinalAmt.setText(String.format("%.2f", Math.max(finalAmt, 0)));
                } else {
                    // A cleared field shows and keeps the full total.
                    GlobalData.FinalAmt = String.format("%.2f", Math.abs(GlobalData.TotWithTax));
                    tvFinalAmt.setText(String.format("%.2f", Math.abs(GlobalData.TotWithTax)));
                }
            }
        });
    }

    // Pre-fills the discount with the fractional part so the final amount is rounded down
    private void setFirstDiscount() {
        // Worked case: 1234.56 casts to 1234, leaving about 0.56. The field shows "0.56" and the
        // final amount is 1234.00. The int cast truncates toward zero.
        double num = GlobalData.TotWithTax;
        int wholePart = (int) num;
        double decimalPart = num - wholePart;
        etDiscount.setText(String.format("%.2f", Math.abs(decimalPart)));

        double finalAmt = (GlobalData.TotWithTax - decimalPart);
        GlobalData.FinalAmt = String.format("%.2f", Math.abs(finalAmt));
        tvFinalAmt.setText(String.format("%.2f", Math.abs(finalAmt)));
        // Focusing the field selects the prefilled fraction, so typing replaces it instead of
        // appending to it.
        etDiscount.setSelectAllOnFocus(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                // Back returns to the customer details screen with a null first argument and an
                // empty string.
                commInterface.openFragmentCustomerDetails(null, "");
                break;
            case R.id.btnCancel:
                showMainScreenDialog();
                break;
            case R.id.btnCreateInvoice:
                showInvoicePopUp();
                break;
        }
    }

    private void showMainScreenDialog() {
        AlertDialog.Builder alertDialogBuilder;
        // The Material light alert theme exists only from API 21; older devices get the default
        // dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertDialogBuilder = new AlertDialog.Builder(mContext, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            alertDialogBuilder = new AlertDialog.Builder(mContext);
        }
        alertDialogBuilder
                .setMessage("You Want To Cancel ? ")
                .setCancelable(true)
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Yes goes to the main screen without touching ItemTbl or GlobalData; only
                        // a successful invoiceCreate clears them.
                        commInterface.openFragmentMain();
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        // The title feature is requested after create but before show, which is when the window
        // can still accept it.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.show();
    }

    private void showInvoicePopUp() {
        AlertDialog.Builder alertDialogBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertDialogBuilder = new AlertDialog.Builder(mContext, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            alertDialogBuilder = new AlertDialog.Builder(mContext);
        }
        alertDialogBuilder
                .setMessage("You Want To Create Invoice ? ")
                .setCancelable(true)
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // invoiceCreate only queues the request, so the dialog closes at once and
                        // the result arrives later in the callback.
                        invoiceCreate();
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.show();
    }


    private void invoiceCreate() {
        // Form fields for createInvoice, keyed by the names the server reads.
        Map<String, String> map = new HashMap<>();

        Date today = new Date();
        // Formats the date as two-digit month, two-digit day and four-digit year, separated by
        // slashes, in the device's current time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
        String strDate = formatter.format(today);
        Log.d("InvoiceDate: ", strDate);

        ArrayList<InvoiceDetailIDPojo> invoiceDetailIDPojos = new ArrayList<>();

        // If all() gives null, no lines are added and Gson writes the empty list as "[]".
        if (ItemTbl.all() != null) {
            List<ItemTbl> itemTblList = ItemTbl.all();
            for (int i = 0; i < itemTblList.size(); i++) {
                // Same state: CGST + SGST; otherwise IGST only
                if (sessionManager.getValuesSession("StateIDSPIN").equals(sessionManager.getValuesSession("StateID"))) {
                    invoiceDetailIDPojos.add(new InvoiceDetailIDPojo(sessionManager.getValuesSession("StoreID"), "" + itemTblList.get(i).ProductID,
                            "" + itemTblList.get(i).Quantity, "" + itemTblList.get(i).ProductPrice, "" + itemTblList.get(i).CGSTPercent, "" + itemTblList.get(i).SGSTPercent, "0"));
                } else {
                    invoiceDetailIDPojos.add(new InvoiceDetailIDPojo(sessionManager.getValuesSession("StoreID"), "" + itemTblList.get(i).ProductID,
                            "" + itemTblList.get(i).Quantity, "" + itemTblList.get(i).ProductPrice, "0", "0", "" + itemTblList.get(i).IGSTPercent));
                }
            }
        }
        Gson gson = new Gson();

        // A TypeToken keeps the generic List element type, which erasure would otherwise drop, for
        // Gson.
        java.lang.reflect.Type type = new TypeToken<List<InvoiceDetailIDPojo>>() {
        }.getType();
        String json = gson.toJson(invoiceDetailIDPojos, type);

        map.put("InvoiceDate", strDate);
        map.put("CustomerName", GlobalData.CustomerName);
        map.put("CustomerID", GlobalData.CustomerID);
        // Doubles joined with "" use Double.toString and are not rounded, so 1234.5 is sent as
        // "1234.5". NettAmount, by contrast, is the two-decimal string kept in FinalAmt.
        map.put("TotalAmount", GlobalData.TotWithoutTax + "");
        map.put("TaxAmount", GlobalData.TotalTaxAmount + "");
        // The discount is sent exactly as typed, including an empty string when the field is
        // cleared.
        map.put("DiscountAmount", Utils.getString(etDiscount));
        map.put("NettAmount", GlobalData.FinalAmt);
        map.put("StoreID", sessionManager.getValuesSession("StoreID"));
        map.put("CustomerName", GlobalData.CustomerName);
        map.put("InvoiceListjson", json);


        // The loader opens before enqueue, and each callback path dismisses it.
        ProgressDialogLoader.progressdialog_creation((Activity) mContext, mContext.getString(R.string.loading));
        final Call<InvoiceCreatePojo> call = apiInterface.createInvoice(map);
        call.enqueue(new Callback<InvoiceCreatePojo>() {
            @Override
            public void onResponse(@NonNull Call<InvoiceCreatePojo> call, @NonNull Response<InvoiceCreatePojo> response) {
                if (response.isSuccessful()) {
                    // Success depends on the body's status string matching R.string.success; an
                    // HTTP success alone only gets past the first check.
                    if (response.body().getStatus().equals(mContext.getString(R.string.success))) {

                        // Passes the returned invoice id and this fragment's name as the caller
                        // tag for the invoice view.
                        commInterface.openFragmentInvoiceHTML("" + response.body().getInvoiceID(), "FragmentFinalDetail");
                        // Emptying the stored items means the next invoice starts with no
                        // products.
                        ItemTbl.deleteTable();

                        // Clears the customer fields and four of the totals that setData displays.
                        GlobalData.CustomerID = "";
                        GlobalData.CustomerMobile = "";
                        GlobalData.CustomerName = "";
                        GlobalData.TotCGSTAmount = 0d;
                        GlobalData.TotIGSTAmount = 0d;
                        GlobalData.TotSGSTAmount = 0d;
                        GlobalData.TotWithoutTax = 0d;
                    } else {
                        Utils.showAlertBox(mContext, "" + response.body().getMessage());
                    }
                } else {
                    // A non-2xx response shows only the generic no-response message.
                    Utils.showAlert(GlobalData.MsgNotResponse, mContext);
                }
                ProgressDialogLoader.progressdialog_dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<InvoiceCreatePojo> call, @NonNull Throwable t) {
                t.printStackTrace();
                ProgressDialogLoader.progressdialog_dismiss();
                // Only timeouts show a dialog; any other failure is logged and the loader is
                // closed.
                if (t instanceof java.net.SocketTimeoutException) {
                    Utils.showCustomDilog(mContext);

                }
            }
        });
    }

    /**
     * Gson writes these public fields as JSON keys with exactly these names, so renaming a field
     * changes the InvoiceListjson the server receives.
     */
    class InvoiceDetailIDPojo {
        public String StoreID;
        public String ProductID;
        public String Quantity;
        public String Amount;
        /**
         * Tax percentages are sent as strings, with "0" for whichever tax kind does not apply to
         * the line.
         */
        public String CGST;
        public String SGST;
        public String IGST;

        public InvoiceDetailIDPojo(String StoreID, String ProductID, String Quantity, String Amount, String CGST, String SGST, String IGST) {
            this.StoreID = StoreID;
            this.ProductID = ProductID;
            this.Quantity = Quantity;
            this.Amount = Amount;
            this.CGST = CGST;
            this.SGST = SGST;
            this.IGST = IGST;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The discount field gets its own back-key listener, since it can hold focus instead of
        // the root view.
        clearViewFouces(etDiscount);



        // The root view is made focusable and focused so its key listener gets the back key;
        // onResume installs it again every time the fragment returns.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP means one press navigates once, and returning true
                // stops the default back handling.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    commInterface.openFragmentCustomerDetails(null, "");
                    return true;
                }
                return false;
            }
        });

    }


    private void clearViewFouces(final EditText edittext) {
        edittext.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // This fires on both key down and key up; returning false lets the back event
                // carry on, for example to close the keyboard.
                if (i == KeyEvent.KEYCODE_BACK) {
                    edittext.clearFocus();
                }
                return false;
            }
        });
    }



}
