/*
 * Builds an invoice cart on screen, keeping products as rows of the local ItemTbl table; rows are
 * added by scanning a barcode that is then looked up on the server, and a manual-add button opens
 * the item-add screen through the host. onCreateView binds the views, then onActivityCreated loads
 * the state list into the spinner, draws the local cart with its tax totals and, in "OPEN_BRCODE"
 * mode, opens the scanner at once. A scan passes through onRetrieved, a confirm dialog and
 * getItemFromServer, which saves a row and calls setListDataLocal again to redraw and recompute.
 * The session key "StateIDSPIN" holds the chosen state and decides whether totals use CGST plus
 * SGST or IGST, and the totals are published as static fields of GlobalData.
 */
package melnotra.radtechnosolutions.com.fragments;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.google.android.gms.samples.vision.barcodereader.BarcodeCapture;
import com.google.android.gms.samples.vision.barcodereader.BarcodeGraphic;
import com.google.android.gms.vision.barcode.Barcode;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melnotra.radtechnosolutions.com.CommInterface;
import melnotra.radtechnosolutions.com.GlobalData;
import melnotra.radtechnosolutions.com.R;
import melnotra.radtechnosolutions.com.act_android.ItemTbl;
import melnotra.radtechnosolutions.com.adapters.ItemsAdapter;
import melnotra.radtechnosolutions.com.networking.ApiClient;
import melnotra.radtechnosolutions.com.networking.ApiInterface;
import melnotra.radtechnosolutions.com.networking.ProgressDialogLoader;
import melnotra.radtechnosolutions.com.pojos.ItemDeletePojo;
import melnotra.radtechnosolutions.com.pojos.ProductGetAllPojo;
import melnotra.radtechnosolutions.com.pojos.StatePojo;
import melnotra.radtechnosolutions.com.sessions.SessionManager;
import melnotra.radtechnosolutions.com.utils.ItemClickSupport;
import melnotra.radtechnosolutions.com.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import xyz.belvi.mobilevisionbarcodescanner.BarcodeRetriever;

/**
 * The host activity must implement CommInterface; every navigation in this class goes through it,
 * including reopening this screen after a clear or a delete. Scan results arrive through
 * BarcodeRetriever, and the three camera switches report through OnCheckedChangeListener.
 */
public class FragmentInvoiceAdd extends Fragment implements View.OnClickListener, BarcodeRetriever, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "FragmentInvoiceAdd";
    Context mContext;
    View mainView;
    Button btnScan;
    Button btnAddManual;
    Button btnNext;
    Button btnClearAll;
    Button btnCancelBarCode;
    Spinner spinState;
    LinearLayout layoutMain;
    LinearLayout layoutLower;
    LinearLayout layoutBarcodeControls;
    LinearLayout layotBarCode;
    TextView tvTotalAmt;
    TextView tvBadgeCounter;
    LinearLayout layoutNoRecFound;
    RecyclerView recyclerItem;
    BarcodeCapture barcodeCapture;
    SwitchCompat autoFocus;
    SwitchCompat flash;
    SwitchCompat frontCam;
    /**
     * Mode string set by setWhich before the view is created; onActivityCreated opens the scanner
     * straight away only when it equals "OPEN_BRCODE", and the empty default shows the cart list.
     */
    String which = "";
    LinearLayout layoutState;
    /**
     * Guards scan results: it is false while the scanner waits for a code and is set true by the
     * first onRetrieved, so repeated detections of the same code are ignored. Every path that
     * opens the scanner resets it to false, and the back key sets it true when it closes the
     * scanner.
     */
    private boolean tagScanned = false;
    /**
     * State id currently applied to the spinner, mirrored into the session key "StateIDSPIN"
     * whenever a real state is chosen or restored.
     */
    String StateIDSsession = "";
    /**
     * The host activity, cast in findControls.
     */
    CommInterface commInterface;
    SessionManager sessionManager;
    ApiInterface apiInterface;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mainView = inflater.inflate(R.layout.fragment_invoice_create, container, false);
        findControls(mainView);
        return mainView;
    }

    /**
     * Binds every view and wires the listeners; it takes the context from getActivity, so it must
     * run while the fragment is attached. The cast to CommInterface throws ClassCastException if
     * the host activity does not implement it.
     */
    private void findControls(View mainView) {
        this.mainView = mainView;
        mContext = getActivity();
        commInterface = (CommInterface) mContext;
        sessionManager = new SessionManager(mContext);
        // All four server calls in this class (states, store product list, product delete, barcode
        // lookup) go through this ApiInterface.
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        tvTotalAmt = mainView.findViewById(R.id.tvTotalAmt);
        layoutMain = mainView.findViewById(R.id.layoutMain);
        layoutLower = mainView.findViewById(R.id.layoutLower);
        layoutBarcodeControls = mainView.findViewById(R.id.layoutBarcodeControls);
        layotBarCode = mainView.findViewById(R.id.layotBarCode);
        tvBadgeCounter = mainView.findViewById(R.id.tvBadgeCounter);
        layoutNoRecFound = mainView.findViewById(R.id.layoutNoRecFound);
        btnAddManual = mainView.findViewById(R.id.btnAddManual);
        btnClearAll = mainView.findViewById(R.id.btnClearAll);
        btnNext = mainView.findViewById(R.id.btnNext);
        btnCancelBarCode = mainView.findViewById(R.id.btnCancelBarCode);
        btnScan = mainView.findViewById(R.id.btnScan);
        recyclerItem = mainView.findViewById(R.id.recyclerItem);
        // The scanner is a child fragment declared in the inflated layout, so it is found through
        // the child fragment manager rather than findViewById.
        barcodeCapture = (BarcodeCapture) getChildFragmentManager().findFragmentById(R.id.barcode);
        spinState = mainView.findViewById(R.id.spinState);
        layoutState = mainView.findViewById(R.id.layoutState);
        autoFocus = mainView.findViewById(R.id.focus);
        flash = mainView.findViewById(R.id.on_flash);
        frontCam = mainView.findViewById(R.id.front_cam);
        // Each of the three switches reconfigures the scanner through onCheckedChanged, so
        // toggling one is applied to the capture.
        autoFocus.setOnCheckedChangeListener(this);
        frontCam.setOnCheckedChangeListener(this);
        flash.setOnCheckedChangeListener(this);
        btnClearAll.setOnClickListener(this);
        btnScan.setOnClickListener(this);
        btnAddManual.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        recyclerItem.setOnClickListener(this);
        btnCancelBarCode.setOnClickListener(this);
    }


    /**
     * Runs after the view is bound: registers for scan results, sets the title, starts the
     * asynchronous state load, draws the cart and may open the scanner.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers this fragment to receive scan results in onRetrieved; without it a detected
        // code would never reach the cart.
        barcodeCapture.setRetrieval(this);
        commInterface.showIcon(0);
        getActivity().setTitle("Create Invoice ");
        sessionManager = new SessionManager(mContext);
        // A state already chosen in this flow ("StateIDSPIN") takes precedence; only when it is
        // null or empty does the session's "StateID" become the preselected state. For example,
        // after clear-all sets it to null, the spinner preselects "StateID".
        if (sessionManager.getValuesSession("StateIDSPIN") != null &&
                !sessionManager.getValuesSession("StateIDSPIN").equals("")) {
            Log.d("StateIDSsession", sessionManager.getValuesSession("StateIDSPIN"));
            fillSpinState(mContext, sessionManager.getValuesSession("StateIDSPIN"));
        } else {
            StateIDSsession = sessionManager.getValuesSession("StateID");
            Log.d("StateIDSsession", StateIDSsession);
            fillSpinState(mContext, StateIDSsession);
        }

        // Runs synchronously, before fillSpinState's response arrives, so the tax split it
        // computes uses whatever "StateIDSPIN" holds in the session at this moment, not the state
        // the spinner is about to preselect.
        setListDataLocal();
        // A mode of "OPEN_BRCODE", set through setWhich, opens the scanner as soon as the screen
        // is created.
        if (which.equals("OPEN_BRCODE")) {
            // Runtime camera permission exists only from Android M; on older versions it is
            // granted at install, so the scanner opens directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // No system permission request is made here: the dialog's "Yes" calls
                // openFragmentInvoiceAdd with an empty mode and "No" just closes the dialog, so
                // the scanner stays closed either way.
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    AlertDialog.Builder alertDialogBuilder;
                    // Theme_Material_Light_Dialog_Alert exists from Lollipop, so older devices get
                    // the default dialog theme.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        alertDialogBuilder = new AlertDialog.Builder(mContext, android.R.style.Theme_Material_Light_Dialog_Alert);
                    } else {
                        alertDialogBuilder = new AlertDialog.Builder(mContext);
                    }
                    alertDialogBuilder
                            .setMessage("Please allow CAMERA permission")
                            .setCancelable(false)
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    commInterface.openFragmentInvoiceAdd("");
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    alertDialog.show();

                } else {
                    // Opening sequence shared with the Scan button: look up the capture fragment,
                    // reset tagScanned so the next detection is accepted, swap the cart layouts
                    // for the scanner layouts, then configure and refresh the capture.
                    barcodeCapture = (BarcodeCapture) getChildFragmentManager().findFragmentById(R.id.barcode);
                    tagScanned = false;
                    layotBarCode.setVisibility(View.VISIBLE);
                    layoutBarcodeControls.setVisibility(View.VISIBLE);
                    layoutMain.setVisibility(View.GONE);
                    layoutLower.setVisibility(View.GONE);
                    scanBarCode();
                }
            } else {
                barcodeCapture = (BarcodeCapture) getChildFragmentManager().findFragmentById(R.id.barcode);
                tagScanned = false;
                layotBarCode.setVisibility(View.VISIBLE);
                layoutBarcodeControls.setVisibility(View.VISIBLE);
                layoutMain.setVisibility(View.GONE);
                layoutLower.setVisibility(View.GONE);
                scanBarCode();
            }
        }
    }

    /**
     * Fetches the state list and fills the spinner with a "Select State" placeholder at index 0
     * followed by the state names, so spinner position p maps to data index p - 1. When StateID is
     * not empty it preselects that state and stores it in "StateIDSPIN" and GlobalData.StateID,
     * then installs the selection listener. The progress dialog opened here is dismissed after
     * every response and on failure.
     */
    private void fillSpinState(final Context context, final String StateID) {
        mContext = context;
        Log.d(TAG, "fillSpinState: StateID" + StateID);
        ProgressDialogLoader.progressdialog_creation(getActivity(), mContext.getString(R.string.loading));
        Call<StatePojo> call = apiInterface.getState();
        call.enqueue(new Callback<StatePojo>() {
            @Override
            public void onResponse(Call<StatePojo> call, final Response<StatePojo> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equals(mContext.getString(R.string.success))) {
                        //fill state
                        List<String> Name = new ArrayList<String>();
                        // Maps each state id, as a string, to its name, so a stored id can be
                        // turned into a name and then into an adapter position.
                        Map<String, String> namewithid = new HashMap<String, String>();
                        Name.add("Select State");
                        List<StatePojo.DataBean> list = response.body().getData();
                        for (int i = 0; i < list.size(); i++) {
                            Name.add(list.get(i).getStateName());
                            namewithid.put(String.valueOf(list.get(i).getStateID()), list.get(i).getStateName());
                            Log.d(TAG, "onResponse: Name " + Name.get(i));

                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, Name);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinState.setAdapter(adapter);
                        // The loop runs at most once because of the break, and only if the list is
                        // non-empty. Example: StateID "7" whose name sits at data index 2 appears
                        // at adapter position 3, which gets selected. GlobalData.StateID is set
                        // only here, not when the user later changes the selection.
                        if (!StateID.equals("")) {
                            for (int i = 0; i < list.size(); i++) {
                                spinState.setSelection(adapter.getPosition(namewithid.get(StateID)));
                                StateIDSsession = StateID;
                                Log.d("StateIDSsession", StateIDSsession);
                                sessionManager.setValuesSession("StateIDSPIN", StateIDSsession);
                                GlobalData.StateID = StateID;
                                Log.d(TAG, "GlobalData.StateID: " + GlobalData.StateID);
                                break;
                            }
                        }
                        // Installed after the preselection; each selection writes the chosen id to
                        // "StateIDSPIN", and the placeholder or no selection writes "".
                        spinState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                String message = parent.getItemAtPosition(position).toString();
                                // For a Spinner the child at index 0 is the view showing the
                                // current selection, which is recoloured black here.
                                TextView selectedText = (TextView) parent.getChildAt(0);
                                if (selectedText != null) {
                                    //Change text color
                                    selectedText.setTextColor(Color.BLACK);

                                }
                                if (!message.equals("Select State")) {
                                    // The placeholder shifts positions by one, so position 3 reads
                                    // data index 2. The placeholder itself never reaches this line
                                    // because its text is checked first.
                                    StateIDSsession = response.body().getData().get(position - 1).getStateID() + "";
                                    Log.d("StateIDSsession", StateIDSsession);
                                    sessionManager.setValuesSession("StateIDSPIN", StateIDSsession);
                                    Log.d(TAG, "GlobalData.StateID: " + GlobalData.StateID);
                                } else {
                                    // An empty "StateIDSPIN" is not null, so in setListDataLocal
                                    // it compares unequal to "StateID" and the totals take the
                                    // IGST branch.
                                    sessionManager.setValuesSession("StateIDSPIN", "");
                                }

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {
                                sessionManager.setValuesSession("StateIDSPIN", "");
                            }
                        });
                    }
                }
                // Dismissed whether or not the status matched, so the loader does not stay up
                // after a response.
                ProgressDialogLoader.progressdialog_dismiss();

            }

            @Override
            public void onFailure(Call<StatePojo> call, Throwable t) {
                t.printStackTrace();
                ProgressDialogLoader.progressdialog_dismiss();
                // On network failure the chosen state is cleared, so the next load falls back to
                // the session's "StateID".
                sessionManager.setValuesSession("StateIDSPIN", "");
            }
        });
    }


    /**
     * Dispatches by view id: clear-all, manual add, closing the scanner, opening the scanner and
     * moving on to contact details.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnClearAll:
                showDeleteListDilog();
                break;

            case R.id.btnAddManual:
                // No product bean is passed, so the item-add screen gets nothing to edit, only the
                // mode string "HIDE QTY".
                commInterface.openFragmentItemAdd(null, "HIDE QTY");
                break;

            case R.id.btnCancelBarCode:
                // Only the layouts are swapped back; tagScanned keeps its value, and the back-key
                // handler reads it together with the scanner visibility.
                layotBarCode.setVisibility(View.GONE);
                layoutBarcodeControls.setVisibility(View.GONE);
                layoutMain.setVisibility(View.VISIBLE);
                layoutLower.setVisibility(View.VISIBLE);
                break;

            case R.id.btnScan:
                // Same permission check and opening sequence as the "OPEN_BRCODE" branch of
                // onActivityCreated; the two copies have to be changed together.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        AlertDialog.Builder alertDialogBuilder;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            alertDialogBuilder = new AlertDialog.Builder(mContext, android.R.style.Theme_Material_Light_Dialog_Alert);
                        } else {
                            alertDialogBuilder = new AlertDialog.Builder(mContext);
                        }
                        alertDialogBuilder.setMessage("Please allow CAMERA permission").setCancelable(false).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                commInterface.openFragmentInvoiceAdd("");
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        alertDialog.show();

                    } else {
                        barcodeCapture = (BarcodeCapture) getChildFragmentManager().findFragmentById(R.id.barcode);
                        tagScanned = false;
                        layotBarCode.setVisibility(View.VISIBLE);
                        layoutBarcodeControls.setVisibility(View.VISIBLE);
                        layoutMain.setVisibility(View.GONE);
                        layoutLower.setVisibility(View.GONE);
                        scanBarCode();
                    }
                } else {

                    barcodeCapture = (BarcodeCapture) getChildFragmentManager().findFragmentById(R.id.barcode);
                    tagScanned = false;
                    layotBarCode.setVisibility(View.VISIBLE);
                    layoutBarcodeControls.setVisibility(View.VISIBLE);
                    layoutMain.setVisibility(View.GONE);
                    layoutLower.setVisibility(View.GONE);
                    scanBarCode();
                }

                break;
            case R.id.btnNext:
                // Moving on requires at least one saved ItemTbl row; a null or empty result shows
                // "Cart is empty" and stays on this screen.
                List<ItemTbl> itemTbls = ItemTbl.all();
                if (itemTbls != null && !itemTbls.isEmpty()) {
                    commInterface.openFragmentContactDetails();

                } else {
                    Utils.showAlert("Cart is empty ", mContext);
                }
                break;
        }

    }

    /**
     * Confirms, then wipes the whole local cart. "Yes" deletes every ItemTbl row, calls
     * openFragmentInvoiceAdd with an empty mode, unlocks the state spinner that setListDataLocal
     * disables for a non-empty cart, and sets "StateIDSPIN" to null so the next load falls back to
     * the session's "StateID". "No" only closes the dialog.
     */
    private void showDeleteListDilog() {
        AlertDialog.Builder alertDialogBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertDialogBuilder = new AlertDialog.Builder(mContext, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            alertDialogBuilder = new AlertDialog.Builder(mContext);
        }
        alertDialogBuilder
                .setMessage("Are You Sure You Want To Delete All List? ")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The table is emptied before openFragmentInvoiceAdd, so any screen it
                        // opens reads an already empty cart.
                        ItemTbl.deleteTable();
                        commInterface.openFragmentInvoiceAdd("");
                        spinState.setEnabled(true);
                        layoutState.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap));
                        sessionManager.setValuesSession("StateIDSPIN", null);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.show();
    }


    /**
     * Counts the amount label up from initialValue to finalValue over 1500 ms; each frame writes
     * the Rs string, a space and the value rounded to two decimals, so a final value of 177 ends
     * as the Rs string followed by " 177.00". The animated Float is turned back into a double
     * through its text before formatting.
     */
    public void animateTextView(float initialValue, float finalValue, final TextView textview) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(initialValue, finalValue);
        valueAnimator.setDuration(1500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                textview.setText(mContext.getResources().getString(R.string.Rs) + " " + String.format("%.2f", Double.parseDouble(valueAnimator.getAnimatedValue().toString())));
            }
        });
        valueAnimator.start();
    }

    /**
     * Integer counterpart for the item-count badge, also over 1500 ms; each frame shows the
     * current whole number.
     */
    public void animateTextViewBadge(int initialValue, int finalValue, final TextView textview) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(initialValue, finalValue);
        valueAnimator.setDuration(1500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                textview.setText("" + valueAnimator.getAnimatedValue().toString());
            }
        });
        valueAnimator.start();
    }


    /**
     * Loads every product of the session's StoreID from the server, sums each product's CGST, SGST
     * and IGST without any quantity, shows the list through ItemsAdapter in server mode (server
     * list given, local list null) and stores the list in GlobalData.globalProductListServer. In
     * this class it is reached only after a successful server-side delete.
     */
    private void setListDataServer() {
        ProgressDialogLoader.progressdialog_creation((Activity) mContext, mContext.getString(R.string.loading));
        Call<ProductGetAllPojo> call = apiInterface.getAllProductByStoreID(sessionManager.getValuesSession("StoreID"));
        call.enqueue(new Callback<ProductGetAllPojo>() {
            @Override
            public void onResponse(@NonNull Call<ProductGetAllPojo> call, @NonNull final Response<ProductGetAllPojo> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equals(mContext.getString(R.string.success))) {
                        double tot = 0;
                        double TotWithoutTax = 0;
                        double TotCGSTAmount = 0;
                        double TotIGSTAmount = 0;
                        double TotSGSTAmount = 0;
                        for (int i = 0; i < response.body().getData().size(); i++) {
                            // Each tax is price / 100 times its percent: a price of 200 with 9%
                            // CGST gives 2 × 9 = 18.
                            double CGSTAmount = (response.body().getData().get(i).getProductPrice() / 100) * response.body().getData().get(i).getCGSTPercent();
                            double IGSTAmount = (response.body().getData().get(i).getProductPrice() / 100) * response.body().getData().get(i).getIGSTPercent();
                            double SGSTAmount = (response.body().getData().get(i).getProductPrice() / 100) * response.body().getData().get(i).getSGSTPercent();
                            TotCGSTAmount = TotCGSTAmount + CGSTAmount;
                            TotSGSTAmount = TotSGSTAmount + SGSTAmount;
                            TotIGSTAmount = TotIGSTAmount + IGSTAmount;
                            // TotWithoutTax sums the bare prices, each product counted once.
                            TotWithoutTax = TotWithoutTax + response.body().getData().get(i).getProductPrice();
                            Log.d(TAG, "-------------------START " + i + " ----------------------------- ");
                            Log.d(TAG, "Main Amount : " + response.body().getData().get(i).getProductPrice());
                            Log.d(TAG, "CGSTAmount : " + CGSTAmount + "CGST % " + response.body().getData().get(i).getCGSTPercent());
                            Log.d(TAG, "IGSTAmount : " + IGSTAmount + "IGST % " + response.body().getData().get(i).getIGSTPercent());
                            Log.d(TAG, "SGSTAmount : " + SGSTAmount + "SGST % " + response.body().getData().get(i).getSGSTPercent());
                            double localTot = response.body().getData().get(i).getProductPrice() + CGSTAmount + SGSTAmount + IGSTAmount;
                            Log.d(TAG, "Include All Taxes Amount : " + localTot);
                            tot = tot + CGSTAmount + SGSTAmount + IGSTAmount;
                            Log.d(TAG, "-------------------END" + i + " ----------------------------- ");
                        }
                        GlobalData.globalProductListServer = response.body().getData();
                        // An empty product list disables clear-all and shows the no-record layout
                        // instead of the list.
                        if (!response.body().getData().isEmpty()) {
                            btnClearAll.setEnabled(true);
                            btnClearAll.setBackground(mContext.getResources().getDrawable(R.drawable.button_blue_rect));
                            layoutNoRecFound.setVisibility(View.GONE);
                            recyclerItem.setVisibility(View.VISIBLE);
                            ItemsAdapter adapter = new ItemsAdapter(
                                    mContext,
                                    response.body().getData(),
                                    null
                            );
                            recyclerItem.setAdapter(adapter);
                            recyclerItem.setLayoutManager(new LinearLayoutManager(mContext));
                            recyclerItem.setHasFixedSize(true);
                        } else {
                            btnClearAll.setEnabled(false);
                            btnClearAll.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap_disable));
                            layoutNoRecFound.setVisibility(View.VISIBLE);
                            recyclerItem.setVisibility(View.GONE);
                        }

                        // long click on an item offers edit or delete
                        ItemClickSupport.addTo(recyclerItem).setOnItemLongClickListener(
                                new ItemClickSupport.OnItemLongClickListener() {
                                    @Override
                                    public boolean onItemLongClicked(RecyclerView recyclerView, final int position, View v) {
                                        CharSequence menus[] = new CharSequence[]{"Edit", "Delete"};
                                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
                                        builder.setTitle("Select Action");
                                        builder.setItems(menus, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                switch (i) {
                                                    case 0:  //EDIT
                                                        // Passes the server bean as it is and names this
                                                        // screen as the caller.
                                                        commInterface.openFragmentItemAdd(response.body().getData().get(position), "FragmentInvoiceAdd");
                                                        break;
                                                    case 1: //DELETE
                                                        // Deletes on the server by ProductID; on success
                                                        // deleteProduct reloads this server list.
                                                        deleteProduct(response.body().getData().get(position).getProductID());
                                                        break;
                                                }
                                            }
                                        });
                                        builder.show();
                                        return false;
                                    }
                                }
                        );

                        // Unlike setListDataLocal there is no state-based split here, so all three
                        // tax totals are published as summed.
                        GlobalData.TotCGSTAmount = TotCGSTAmount;
                        GlobalData.TotIGSTAmount = TotIGSTAmount;
                        GlobalData.TotSGSTAmount = TotSGSTAmount;
                        GlobalData.TotWithoutTax = TotWithoutTax;
                        GlobalData.TotWithTax = tot;
                        // Both labels animate from 0 each time the list loads.
                        animateTextView(0, (float) tot, tvTotalAmt);
                        animateTextViewBadge(0, response.body().getData().size(), tvBadgeCounter);
                    } else {
                        // A status other than success shows the server's own message; a non-2xx
                        // response shows the generic GlobalData.MsgNotResponse.
                        Utils.showAlert(response.body().getMessage(), mContext);
                    }
                } else {
                    Utils.showAlert(GlobalData.MsgNotResponse, mContext);
                }
                ProgressDialogLoader.progressdialog_dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<ProductGetAllPojo> call, @NonNull Throwable t) {
                t.printStackTrace();
                ProgressDialogLoader.progressdialog_dismiss();
                // Only a socket timeout gets the custom dialog; any other failure is just logged
                // and the loader closed.
                if (t instanceof SocketTimeoutException) {
                    Utils.showCustomDilog(mContext);
                }
            }
        });

    }

    /**
     * Redraws the cart from the local ItemTbl table and recomputes its totals. A non-empty cart
     * locks the state spinner, and a long click offers edit or delete for a row. Each row's price
     * times quantity is then taxed, and the state comparison in the session picks CGST plus SGST
     * or IGST for both the grand total and the tax fields in GlobalData. An empty cart gives a
     * base and grand total of 0.
     */
    private void setListDataLocal() {
        // If ItemTbl.all() returns null the whole method is skipped, leaving the labels and
        // GlobalData unchanged.
        if (ItemTbl.all() != null) {
            double tot = 0;
            double TotWithoutTax = 0;
            double TotCGSTAmount = 0;
            double TotIGSTAmount = 0;
            double TotSGSTAmount = 0;
            final List<ItemTbl> itemTbls = ItemTbl.all();
            if (!itemTbls.isEmpty()) {
                // Keeps the chosen state fixed while the cart has items, since the tax split below
                // depends on it; only the clear-all dialog re-enables the spinner.
                spinState.setEnabled(false);
                layoutState.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap_disable));

                btnClearAll.setEnabled(true);
                btnClearAll.setBackground(mContext.getResources().getDrawable(R.drawable.button_blue_rect));
                layoutNoRecFound.setVisibility(View.GONE);
                recyclerItem.setVisibility(View.VISIBLE);
                // Local mode: the server-list argument is null and the saved rows are passed
                // instead.
                ItemsAdapter adapter = new ItemsAdapter(
                        mContext,
                        null,
                        itemTbls
                );
                recyclerItem.setAdapter(adapter);
                recyclerItem.setLayoutManager(new LinearLayoutManager(mContext));
                recyclerItem.setHasFixedSize(true);
            } else {
                btnClearAll.setEnabled(false);
                btnClearAll.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap_disable));
                layoutNoRecFound.setVisibility(View.VISIBLE);
                recyclerItem.setVisibility(View.GONE);
            }

            // long click on an item offers edit or delete
            ItemClickSupport.addTo(recyclerItem).setOnItemLongClickListener(
                    new ItemClickSupport.OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClicked(RecyclerView recyclerView, final int position, View v) {
                            CharSequence menus[] = new CharSequence[]{"Edit", "Delete"};
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
                            builder.setTitle("Select Action");
                            builder.setItems(menus, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    switch (i) {
                                        case 0:  //EDIT
                                            // The row is copied into a ProductGetAllPojo.DataBean,
                                            // so the item-add screen receives the same type as for
                                            // server products; the quantity is passed as text.
                                            ProductGetAllPojo.DataBean dataBean = new ProductGetAllPojo.DataBean();

                                            dataBean.setProductID(itemTbls.get(position).ProductID);
                                            dataBean.setProductName(itemTbls.get(position).ProductName);
                                            dataBean.setProductBarcode(itemTbls.get(position).ProductBarcode);
                                            dataBean.setProductPrice(itemTbls.get(position).ProductPrice);
                                            dataBean.setQuantity(itemTbls.get(position).Quantity + "");
                                            dataBean.setUnit(itemTbls.get(position).Unit);
                                            dataBean.setGstApplicable(itemTbls.get(position).GstApplicable);
                                            dataBean.setCGSTAmount(itemTbls.get(position).CGSTAmount);
                                            dataBean.setSGSTAmount(itemTbls.get(position).SGSTAmount);
                                            dataBean.setIGSTAmount(itemTbls.get(position).IGSTAmount);
                                            dataBean.setCGSTPercent(itemTbls.get(position).CGSTPercent);
                                            dataBean.setSGSTPercent(itemTbls.get(position).SGSTPercent);
                                            dataBean.setIGSTPercent(itemTbls.get(position).IGSTPercent);
                                            dataBean.setHsnCode(itemTbls.get(position).HsnCode);
                                            dataBean.setStateID(itemTbls.get(position).StateID);
                                            commInterface.openFragmentItemAdd(dataBean, "FragmentInvoiceAdd");
                                            break;
                                        case 1: //DELETE
                                            // Removes every row with that ProductID, normally one
                                            // since getItemFromServer refuses duplicates, then
                                            // calls openFragmentInvoiceAdd with "OPEN_BRCODE", so
                                            // the scanner opens straight away.
                                            new Delete().from(ItemTbl.class).where("ProductID = ?", itemTbls.get(position).ProductID).execute();

                                            Utils.showAlert("Product Deleted Successfully", mContext);
                                            commInterface.openFragmentInvoiceAdd("OPEN_BRCODE");
                                            break;
                                    }
                                }
                            });
                            builder.show();
                            return false;
                        }
                    }
            );


            // Per row the line amount is price × quantity, and each tax is line / 100 × its
            // percent. Example: price 50 and quantity 3 give 150; 9% CGST and 9% SGST give 13.5
            // each, and 18% IGST gives 27.
            for (int i = 0; i < itemTbls.size(); i++) {
                double totPriceWithQty = itemTbls.get(i).ProductPrice * itemTbls.get(i).Quantity;
                double CGSTAmount = (totPriceWithQty / 100) * itemTbls.get(i).CGSTPercent;
                double IGSTAmount = (totPriceWithQty / 100) * itemTbls.get(i).IGSTPercent;
                double SGSTAmount = (totPriceWithQty / 100) * itemTbls.get(i).SGSTPercent;
                TotCGSTAmount = TotCGSTAmount + CGSTAmount;
                TotSGSTAmount = TotSGSTAmount + SGSTAmount;
                TotIGSTAmount = TotIGSTAmount + IGSTAmount;
                TotWithoutTax = TotWithoutTax + totPriceWithQty;
                Log.d(TAG, "-------------------START " + i + " ----------------------------- ");
                Log.d(TAG, "Main Amount : " + totPriceWithQty);
                Log.d(TAG, "CGSTAmount : " + CGSTAmount + "CGST % " + itemTbls.get(i).CGSTPercent);
                Log.d(TAG, "IGSTAmount : " + IGSTAmount + "IGST % " + itemTbls.get(i).IGSTPercent);
                Log.d(TAG, "SGSTAmount : " + SGSTAmount + "SGST % " + itemTbls.get(i).SGSTPercent);

                // localTot starts with all three taxes, 204 in the example, and keeps that value
                // only when either session value is null.
                double localTot = totPriceWithQty + CGSTAmount + SGSTAmount + IGSTAmount;
                Log.d(TAG, "Include All Taxes Amount : " + localTot);
                // same state as the store: CGST + SGST, otherwise IGST
                if (sessionManager.getValuesSession("StateIDSPIN") != null && sessionManager.getValuesSession("StateID") != null) {
                    // Equality is string equality, so "" or a different id picks IGST. In the
                    // example equal ids give 150 + 13.5 + 13.5 = 177, and different ids give 150 +
                    // 27 = 177.
                    if (sessionManager.getValuesSession("StateIDSPIN").equals(sessionManager.getValuesSession("StateID"))) {
                        localTot = totPriceWithQty + CGSTAmount + SGSTAmount;
                        Log.d(TAG, "Include All Taxes Amount : " + localTot);
                    } else {
                        localTot = totPriceWithQty + IGSTAmount;
                        Log.d(TAG, "Include All Taxes Amount : " + localTot);

                    }
                }
                Log.d(TAG, "  tot = tot + localTot");
                Log.d(TAG, tot + " = " + tot + "+ " + localTot);
                // tot is the grand total including only the chosen taxes; it becomes
                // GlobalData.TotWithTax.
                tot = tot + localTot;
                Log.d(TAG, "-------------------END" + i + " ----------------------------- ");
            }

            // The same comparison again for the published tax fields: the scheme not in use is
            // zeroed, so only one is reported. If either session value is null, these four fields
            // keep their previous values.
            if (sessionManager.getValuesSession("StateIDSPIN") != null && sessionManager.getValuesSession("StateID") != null) {
                if (sessionManager.getValuesSession("StateIDSPIN").equals(sessionManager.getValuesSession("StateID"))) {
                    GlobalData.TotalTaxAmount = TotCGSTAmount + TotSGSTAmount;
                    GlobalData.TotCGSTAmount = TotCGSTAmount;
                    GlobalData.TotSGSTAmount = TotSGSTAmount;
                    GlobalData.TotIGSTAmount = 0.0;
                } else {

                    GlobalData.TotalTaxAmount = TotIGSTAmount;
                    GlobalData.TotCGSTAmount = 0.00;
                    GlobalData.TotSGSTAmount = 0.00;
                    GlobalData.TotIGSTAmount = TotIGSTAmount;
                }
            }
            // Always written, even for an empty cart, where both are 0.
            GlobalData.TotWithoutTax = TotWithoutTax;
            GlobalData.TotWithTax = tot;

            Log.d(TAG, "---------------------FINAL GLOBAL VALUES START ---------------- ");
            Log.d(TAG, "TotalTaxAmount : " + GlobalData.TotalTaxAmount);
            Log.d(TAG, "TotCGSTAmount : " + GlobalData.TotCGSTAmount);
            Log.d(TAG, "TotIGSTAmount : " + GlobalData.TotIGSTAmount);
            Log.d(TAG, "TotSGSTAmount : " + GlobalData.TotSGSTAmount);
            Log.d(TAG, "TotWithoutTax : " + GlobalData.TotWithoutTax);
            Log.d(TAG, "TotWithTax : " + GlobalData.TotWithTax);
            Log.d(TAG, "---------------------FINAL GLOBAL VALUES END ---------------- ");
            // Both labels animate from 0, so every redraw replays the count-up.
            animateTextView(0, (float) tot, tvTotalAmt);
            animateTextViewBadge(0, itemTbls.size(), tvBadgeCounter);
        }

    }

    /**
     * Deletes a product on the server by id; on a success status it shows the server message and
     * reloads the server list with setListDataServer.
     */
    private void deleteProduct(String productID) {
        ProgressDialogLoader.progressdialog_creation((Activity) mContext, mContext.getString(R.string.loading));
        Call<ItemDeletePojo> call = apiInterface.deleteProduct(productID);
        call.enqueue(new Callback<ItemDeletePojo>() {
            @Override
            public void onResponse(Call<ItemDeletePojo> call, final Response<ItemDeletePojo> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equals(mContext.getString(R.string.success))) {
                        Utils.showAlert(response.body().getMessage(), mContext);
                        setListDataServer();
                    } else {
                        Utils.showAlert(response.body().getMessage(), mContext);
                    }
                } else {
                    Utils.showAlert(GlobalData.MsgNotResponse, mContext);
                }
                ProgressDialogLoader.progressdialog_dismiss();
            }

            @Override
            public void onFailure(Call<ItemDeletePojo> call, Throwable t) {
                t.printStackTrace();
                ProgressDialogLoader.progressdialog_dismiss();
                if (t instanceof SocketTimeoutException) {
                    Utils.showCustomDilog(mContext);
                }
            }
        });
    }

    /**
     * Scanner callback: only the first code after opening is taken. The view changes are posted
     * through runOnUiThread because they touch views, and they close the scanner layouts and show
     * the confirm dialog with the code's displayValue.
     */
    @Override
    public void onRetrieved(final Barcode barcode) {
        if (!tagScanned) {
            // Set before the runnable is posted, so detections arriving before it runs are already
            // ignored.
            tagScanned = true;
            Log.d(TAG, "Barcode read: " + barcode.displayValue);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    layotBarCode.setVisibility(View.GONE);
                    layoutBarcodeControls.setVisibility(View.GONE);
                    layoutMain.setVisibility(View.VISIBLE);
                    layoutLower.setVisibility(View.VISIBLE);
                    ShowTagDialog(barcode.displayValue);
                }
            });
        }
    }

    /**
     * The multi-code, bitmap, failure and permission-denied callbacks have empty bodies, so those
     * events change nothing on screen.
     */
    @Override
    public void onRetrievedMultiple(Barcode barcode, List<BarcodeGraphic> list) {

    }

    @Override
    public void onBitmapScanned(SparseArray<Barcode> sparseArray) {

    }

    @Override
    public void onRetrievedFailed(String s) {

    }

    @Override
    public void onPermissionRequestDenied() {

    }

    /**
     * Applies the current switch values to the capture: the detection rectangle is drawn, all
     * barcode formats are accepted, text is shown, and autofocus, flash and camera facing come
     * from the switches.
     */
    private void scanBarCode() {
        // camera facing: 1 = front, 0 = back
        barcodeCapture.setShowDrawRect(true)
                .shouldAutoFocus(autoFocus.isChecked())
                .setShowFlash(flash.isChecked())
                .setBarcodeFormat(Barcode.ALL_FORMATS)
                .setCameraFacing(frontCam.isChecked() ? 1 : 0)
                .setShouldShowText(true);

        // Called after the configuration so the capture picks up these settings; onCheckedChanged
        // calls this method on every toggle.
        barcodeCapture.refresh();
    }


    /**
     * Each of the three switches only logs its new value and reconfigures the scanner; scanBarCode
     * reads the value again from the switch itself.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.focus:
                Log.i("focus", "" + b);
                scanBarCode();
                break;
            case R.id.front_cam:
                Log.i("front_cam", "" + b);
                scanBarCode();
                break;
            case R.id.on_flash:
                Log.i("on_flash", "" + b);
                scanBarCode();
                break;


        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // The root view must be focusable in touch mode and hold focus, or it receives no key
        // events and this listener never runs.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only ACTION_UP is handled, so one press acts once. Returning true consumes the
                // back key. While the scanner is open (shown, tagScanned false) it closes the
                // scanner; otherwise it navigates to the main screen.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (tagScanned || layotBarCode.getVisibility() != View.VISIBLE) {

                        commInterface.openFragmentMain();
                    } else {
                        // Setting tagScanned here makes onRetrieved drop any detection that
                        // arrives after the scanner was closed.
                        tagScanned = true;
                        layotBarCode.setVisibility(View.GONE);
                        layoutBarcodeControls.setVisibility(View.GONE);
                        layoutMain.setVisibility(View.VISIBLE);
                        layoutLower.setVisibility(View.VISIBLE);
                    }
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * Shows the scanned text in a custom dialog. OK looks the barcode up on the server; Cancel
     * just closes it, leaving the scanner closed with tagScanned true, so another scan needs the
     * Scan button.
     */
    private void ShowTagDialog(final String tag) {
        layotBarCode.setVisibility(View.GONE);
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Transparent decor so only the custom layout's own background shows.
        dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        dialog.setContentView(R.layout.custom_dialog_barcode_retrive_dialog);
        TextView title_text = dialog.findViewById(R.id.txt_heading);
        title_text.setText(tag);

        Button btnOk = dialog.findViewById(R.id.btnOk);
        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lookup is asynchronous, so starting it before dismiss does not hold the
                // dialog open.
                getItemFromServer(tag);

                dialog.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Looks up one product by barcode within the session's StoreID and adds it to the local cart.
     * Only the first element of the returned data is used, so a success status must come with at
     * least one product. An existing row with the same ProductID is not changed; the user sees
     * "Product Already In List" instead.
     */
    private void getItemFromServer(String ProductBarcode) {
        ProgressDialogLoader.progressdialog_creation((Activity) mContext, mContext.getString(R.string.loading));
        Call<ProductGetAllPojo> call = apiInterface.getProductByBarCode(ProductBarcode,
                sessionManager.getValuesSession("StoreID"));
        call.enqueue(new Callback<ProductGetAllPojo>() {
            @Override
            public void onResponse(@NonNull Call<ProductGetAllPojo> call, @NonNull final Response<ProductGetAllPojo> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equals(mContext.getString(R.string.success))) {
                        // Duplicates are matched by ProductID, not by barcode; a match leaves the
                        // existing row and its quantity as they are.
                        boolean newEntry = true;
                        if (ItemTbl.all() != null) {
                            List<ItemTbl> itemTbls = ItemTbl.all();
                            for (int i = 0; i < itemTbls.size(); i++) {
                                if (itemTbls.get(i).ProductID.equals(response.body().getData().get(0).getProductID())) {
                                    Utils.showAlert("Product Already In List", mContext);
                                    newEntry = false;
                                    break;
                                }
                            }
                        }
                        if (newEntry) {
                            //save
                            ItemTbl itemTbl = new ItemTbl();
                            itemTbl.CGSTPercent = response.body().getData().get(0).getCGSTPercent();
                            itemTbl.IGSTPercent = response.body().getData().get(0).getIGSTPercent();
                            itemTbl.SGSTPercent = response.body().getData().get(0).getSGSTPercent();
                            itemTbl.CGSTAmount = response.body().getData().get(0).getCGSTAmount();
                            itemTbl.IGSTAmount = response.body().getData().get(0).getIGSTAmount();
                            itemTbl.SGSTAmount = response.body().getData().get(0).getSGSTAmount();
                            itemTbl.ProductPrice = response.body().getData().get(0).getProductPrice();
                            itemTbl.ProductName = response.body().getData().get(0).getProductName();
                            // New rows always start at quantity 1; the percents copied above drive
                            // the totals in setListDataLocal.
                            itemTbl.Quantity = 1;
                            itemTbl.Unit = response.body().getData().get(0).getUnit();
                            itemTbl.ProductBarcode = response.body().getData().get(0).getProductBarcode();
                            itemTbl.ProductID = response.body().getData().get(0).getProductID();
                            itemTbl.GstApplicable = response.body().getData().get(0).isGstApplicable();
                            itemTbl.HsnCode = response.body().getData().get(0).getHsnCode();
                            itemTbl.StateID = response.body().getData().get(0).getStateID();
                            itemTbl.save();
                            Utils.showAlert("product added successfully", mContext);
                            // Redraws from the table, recomputing the totals and locking the state
                            // spinner now that the cart is non-empty.
                            setListDataLocal();
                        }
                    } else {
                        Utils.showAlert(response.body().getMessage(), mContext);
                    }
                } else {
                    Utils.showAlert(GlobalData.MsgNotResponse, mContext);
                }
                ProgressDialogLoader.progressdialog_dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<ProductGetAllPojo> call, @NonNull Throwable t) {
                t.printStackTrace();
                ProgressDialogLoader.progressdialog_dismiss();
                if (t instanceof SocketTimeoutException) {
                    Utils.showCustomDilog(mContext);
                }
            }
        });
    }


    /**
     * Must be called before the fragment reaches onActivityCreated to take effect. "OPEN_BRCODE"
     * opens the scanner on arrival; any other value shows the list.
     */
    public void setWhich(String which) {
        this.which = which;
    }
}
