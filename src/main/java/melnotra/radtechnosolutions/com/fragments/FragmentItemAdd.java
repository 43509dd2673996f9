/*
 * Drives a form that creates, edits or views a product, and that adds a product line to the
 * invoice being built, with barcode scanning. A caller passes dataBean and fromWhere through
 * setData before onActivityCreated runs; onActivityCreated picks one of five modes from those two
 * fields, fills the form, and loads product names and HSN codes from the server into the two
 * autocomplete fields. Picking a known product, picking a known HSN code or scanning a known
 * barcode copies price and tax percents into the form and sets ProductID or HsnCode, and typing in
 * those fields clears them again. On Save, onClick parses the three tax fields into CGST_VAL,
 * SGST_VAL and IGST_VAL, then routes by mode and ProductID to a server create or update, an
 * ActiveAndroid insert into ItemTbl, or an ItemTbl update. The GlobalData product and HSN lists
 * act as a cache that the server callbacks replace or patch.
 */
package melnotra.radtechnosolutions.com.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.activeandroid.query.Update;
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
import melnotra.radtechnosolutions.com.navigation.MainActivity;
import melnotra.radtechnosolutions.com.networking.ApiClient;
import melnotra.radtechnosolutions.com.networking.ApiInterface;
import melnotra.radtechnosolutions.com.networking.ProgressDialogLoader;
import melnotra.radtechnosolutions.com.pojos.HSNCodePojo;
import melnotra.radtechnosolutions.com.pojos.ProductGetAllPojo;
import melnotra.radtechnosolutions.com.pojos.SuccessPojo;
import melnotra.radtechnosolutions.com.sessions.SessionManager;
import melnotra.radtechnosolutions.com.utils.Utils;
import melnotra.radtechnosolutions.com.utils.Validations;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import xyz.belvi.mobilevisionbarcodescanner.BarcodeRetriever;

/**
 * Implements the click, checked-change and touch listener interfaces itself so findControls can
 * register this one object on many views, with onClick switching on the view id. BarcodeRetriever
 * is the callback interface through which the embedded BarcodeCapture child fragment reports
 * scans; it is wired up in onActivityCreated.
 */
public class FragmentItemAdd extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnTouchListener, BarcodeRetriever {
    private static final String TAG = "FragmentItemAdd";
    View mainView;
    /**
     * Host activity cast to CommInterface. It is used to switch to other screens after saving or
     * cancelling, so the host must implement it or the cast in findControls throws
     * ClassCastException.
     */
    CommInterface commInterface;
    LinearLayout mainLayout;
    ApiInterface apiInterface;
    Context mContext;
    /**
     * Product handed in through setData; null means a new product. Its presence, together with
     * fromWhere, selects the mode in onActivityCreated and the save route in onClick, and in
     * submitDataToServer it decides between an update call and a create call.
     */
    ProductGetAllPojo.DataBean dataBean;
    Toolbar toolbar;
    SessionManager sessionManager;
    ImageView iconClear, imgBarcode;
    /**
     * Spinner entries: "1.0" to "12.0", then any values the user or dataBean adds, with "More"
     * kept as the last entry because initQtySpinner always inserts at size - 1.
     */
    List<String> qtyList = new ArrayList<>();
    /**
     * Choices for the unit dialog, filled in onActivityCreated. Index 0 is shown as the default
     * unit until a product or the dialog sets another.
     */
    List<String> unitList = new ArrayList<>();
    Button btnEdit;
    AutoCompleteTextView autoItemName, autoHSNCode;
    Spinner spinQty, spinState;
    TextView tvUnit;
    Button btnSave;
    Button btnCancel;
    EditText etCGST, etSGST, etIGST, etBardCode, etItemPrice;
    /**
     * Quantity last chosen in the spinner, parsed from its label. It is written to the server map
     * and to ItemTbl rows, and stays 0.0 until the spinner reports a numeric selection.
     */
    Double Qty = 0.0;
    /**
     * Tax percents parsed from the three tax fields on each Save press; an empty field gives 0.0.
     * The save paths use them both as stored percents and to compute the stored tax amounts.
     */
    double CGST_VAL = 0.0;
    double SGST_VAL = 0.0;
    double IGST_VAL = 0.0;
    /**
     * Overwritten by onCheckedChanged with the state of whichever of the four registered compound
     * buttons last changed.
     */
    boolean saveToDB = false;
    /**
     * Layout sections. Several swap their background between rect_shap and rect_shap_disable to
     * mark locked fields, and layotBarCode with layoutBarcodeControls is shown in place of
     * mainLayout while the camera is scanning.
     */
    LinearLayout layoutQtyAndUnit, layotBarCode, layoutQTYonly, lenearlayoutBarCode, layoutBarcodeControls,
            layoutItemName, layoutPrice, layoutHSNCode, layoutState, layoutUnit, layoutCGST, layoutSGST,
            layoutIGST;
    CheckBox chkSaveToDB;
    Button btnCancelBarCode;
    /**
     * ID of the existing product whose data now fills the form, or empty for a new product. It is
     * set when a name is picked from the list, when a scanned barcode matches, or when dataBean is
     * loaded in invoice mode; it is cleared by any change to the name text and by iconClear. On
     * Save, an empty value sends the product to the server as a create.
     */
    String ProductID = "";
    /**
     * Caller tag set through setData. The strings compared against it are "FragmentInvoiceAdd",
     * "AllProductAdapter", "AllProductAdapter DISABLE", "HIDE QTY" and "FragmentAllProductList";
     * any other value, including the empty default, takes the plain add path.
     */
    String fromWhere = "";
    /**
     * HSN code taken from the HSN list or from a matched product; cleared by any change to the HSN
     * text. The save paths send the HSN field text, not this field.
     */
    String HsnCode = "";
    //////////////BARCODE
    BarcodeCapture barcodeCapture;
    /**
     * Camera option switches. scanBarCode reads their checked state each time the scanner opens,
     * so a change affects only the next opening.
     */
    SwitchCompat autoFocus;
    SwitchCompat flash;
    SwitchCompat frontCam;
    ///////////////////
    private boolean tagScanned = false;


    /**
     * Store's state ID from the session. It is compared with the session's StateIDSPIN to show
     * CGST plus SGST when the states are equal, or IGST alone when they differ.
     */
    String StateIDSsession = "";

    /**
     * Inflates the layout and caches every view; the fields are filled later in onActivityCreated,
     * once the host activity is available.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.add_item, container, false);
        findControls(mainView);
        return mainView;
    }

    /**
     * Caches views and services in fields. The host must be a MainActivity that implements
     * CommInterface, since both casts are unchecked, and its toolbar must contain iconClear. The
     * barcode capture fragment is a child fragment declared in the layout, so it is found through
     * the child fragment manager rather than with findViewById.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void findControls(View mainView) {
        this.mainView = mainView;
        mContext = getActivity();
        toolbar = ((MainActivity) getActivity()).toolbar;
        // One Retrofit service instance is shared by every server call this screen makes.
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        sessionManager = new SessionManager(mContext);
        StateIDSsession = sessionManager.getValuesSession("StateID");
        Log.d("StateIDSsession", StateIDSsession);
        commInterface = (CommInterface) mContext;
        layoutBarcodeControls = mainView.findViewById(R.id.layoutBarcodeControls);
        mainLayout = mainView.findViewById(R.id.mainLayout);
        btnCancelBarCode = mainView.findViewById(R.id.btnCancelBarCode);
        iconClear = toolbar.findViewById(R.id.iconClear);
        imgBarcode = mainView.findViewById(R.id.imgBarcode);
        btnEdit = mainView.findViewById(R.id.btnEdit);
        chkSaveToDB = mainView.findViewById(R.id.chkSaveToDB);
        autoItemName = mainView.findViewById(R.id.autoItemName);
        etItemPrice = mainView.findViewById(R.id.etItemPrice);
        autoHSNCode = mainView.findViewById(R.id.autoHSNCode);
        spinQty = mainView.findViewById(R.id.spinQty);
        spinState = mainView.findViewById(R.id.spinState);
        tvUnit = mainView.findViewById(R.id.tvUnit);
        etCGST = mainView.findViewById(R.id.etCGST);
        etSGST = mainView.findViewById(R.id.etSGST);
        etIGST = mainView.findViewById(R.id.etIGST);
        etBardCode = mainView.findViewById(R.id.etBardCode);
        layoutQtyAndUnit = mainView.findViewById(R.id.layoutQtyAndUnit);
        layotBarCode = mainView.findViewById(R.id.layotBarCode);
        layoutQTYonly = mainView.findViewById(R.id.layoutQTYonly);
        lenearlayoutBarCode = mainView.findViewById(R.id.lenearlayoutBarCode);
        layoutItemName = mainView.findViewById(R.id.layoutItemName);
        layoutPrice = mainView.findViewById(R.id.layoutPrice);
        layoutHSNCode = mainView.findViewById(R.id.layoutHSNCode);
        layoutState = mainView.findViewById(R.id.layoutState);
        layoutUnit = mainView.findViewById(R.id.layoutUnit);
        layoutSGST = mainView.findViewById(R.id.layoutSGST);
        layoutCGST = mainView.findViewById(R.id.layoutCGST);
        layoutIGST = mainView.findViewById(R.id.layoutIGST);
        btnSave = mainView.findViewById(R.id.btnSave);
        btnCancel = mainView.findViewById(R.id.btnCancel);
        barcodeCapture = (BarcodeCapture) getChildFragmentManager().findFragmentById(R.id.barcode);
        autoFocus = mainView.findViewById(R.id.focus);
        flash = mainView.findViewById(R.id.on_flash);
        frontCam = mainView.findViewById(R.id.front_cam);
        // The three camera switches and the checkbox all report to onCheckedChanged, which does
        // not tell them apart; scanBarCode reads the switches directly instead.
        autoFocus.setOnCheckedChangeListener(this);
        frontCam.setOnCheckedChangeListener(this);
        flash.setOnCheckedChangeListener(this);
        // layoutUnit opens the unit picker. The listener is removed whenever an existing product
        // is loaded into the form and is restored by iconClear or the Edit button.
        layoutUnit.setOnClickListener(this);
        imgBarcode.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnCancelBarCode.setOnClickListener(this);
        iconClear.setOnClickListener(this);
        btnEdit.setOnClickListener(this);
        chkSaveToDB.setOnCheckedChangeListener(this);
    }

    /**
     * Fills the form for the mode chosen by dataBean and fromWhere. The branches are tested in
     * order, so a null dataBean with fromWhere "FragmentInvoiceAdd" or "AllProductAdapter" falls
     * through to the plain add path at the end, while "HIDE QTY" is matched whether or not
     * dataBean is set.
     */
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Title for the add paths; the edit and view branches below overwrite it.
        getActivity().setTitle("Add Product");
        Utils.setCapitalizeTextWatcher(autoItemName);
        Utils.setCapitalizeTextWatcher(autoHSNCode);
        StateIDSsession = sessionManager.getValuesSession("StateID");
        Log.d("StateIDSsession", StateIDSsession);
        // The quantity row starts hidden; only the two invoice modes make it visible.
        layoutQTYonly.setVisibility(View.GONE);
        commInterface.showIcon(0);
        // Registers this fragment as the scan callback so onRetrieved receives detected barcodes.
        barcodeCapture.setRetrieval(this);
        // Fixed unit choices. PIECE, at index 0, becomes the initial unit text on the next line.
        unitList.add("PIECE");
        unitList.add("KG");
        unitList.add("METER");
        unitList.add("LITER");
        unitList.add("DOZEN");
        tvUnit.setText(unitList.get(0));

        // Invoice edit: a product line already in the invoice is reopened. The visible tax fields
        // depend on whether the store state equals the state picked for the invoice, and name and
        // barcode are locked in this mode.
        if (dataBean != null && fromWhere.equals("FragmentInvoiceAdd")) {
            if (StateIDSsession.equals(sessionManager.getValuesSession("StateIDSPIN"))) {
                layoutCGST.setVisibility(View.VISIBLE);
                layoutSGST.setVisibility(View.VISIBLE);
                layoutIGST.setVisibility(View.GONE);
            } else {
                layoutCGST.setVisibility(View.GONE);
                layoutSGST.setVisibility(View.GONE);
                layoutIGST.setVisibility(View.VISIBLE);
            }
            layoutQTYonly.setVisibility(View.VISIBLE);
            // Prefixing with "" turns every value into text, so a price of 120.0 shows as "120.0"
            // and a null name shows as "null" instead of throwing.
            autoItemName.setText("" + dataBean.getProductName());
            autoHSNCode.setText("" + dataBean.getHsnCode());
            etItemPrice.setText("" + dataBean.getProductPrice());
            tvUnit.setText(dataBean.getUnit());
            etCGST.setText("" + dataBean.getCGSTPercent());
            etSGST.setText("" + dataBean.getSGSTPercent());
            etIGST.setText("" + dataBean.getIGSTPercent());
            etBardCode.setText("" + dataBean.getProductBarcode());
            // Kept so updateDataToLocal can find the ItemTbl row to rewrite by ProductID.
            ProductID = dataBean.getProductID();
            HsnCode = dataBean.getHsnCode();
            btnSave.setText("Update");
            autoItemName.setEnabled(false);
            etBardCode.setEnabled(false);
            etBardCode.setTextColor(mContext.getResources().getColor(R.color.black));
            autoItemName.setTextColor(mContext.getResources().getColor(R.color.black));
            lenearlayoutBarCode.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap_disable));
            layoutItemName.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap_disable));
            // An empty argument builds the default quantity list and then selects dataBean's
            // stored quantity.
            initQtySpinner("");
            // Only the HSN list is loaded in this mode; the product-name field gets no adapter,
            // since it is disabled above.
            fillHSNAutoCompleteServer();
        } else if (dataBean != null && fromWhere.equals("AllProductAdapter")) {
            getActivity().setTitle("Edit Product");
            layoutQTYonly.setVisibility(View.GONE);
            autoItemName.setText("" + dataBean.getProductName());
            autoHSNCode.setText("" + dataBean.getHsnCode());
            etItemPrice.setText("" + dataBean.getProductPrice());
            tvUnit.setText(dataBean.getUnit());
            etCGST.setText("" + dataBean.getCGSTPercent());
            etSGST.setText("" + dataBean.getSGSTPercent());
            etIGST.setText("" + dataBean.getIGSTPercent());
            etBardCode.setText("" + dataBean.getProductBarcode());
            btnSave.setText("Update");
            initQtySpinner("");
            fillHSNAutoCompleteServer();
        } else if (dataBean != null && fromWhere.equals("AllProductAdapter DISABLE")) {
            getActivity().setTitle("View Product");
            layoutQTYonly.setVisibility(View.GONE);
            autoItemName.setText("" + dataBean.getProductName());
            autoHSNCode.setText("" + dataBean.getHsnCode());
            etItemPrice.setText("" + dataBean.getProductPrice());
            tvUnit.setText(dataBean.getUnit());
            etCGST.setText("" + dataBean.getCGSTPercent());
            etSGST.setText("" + dataBean.getSGSTPercent());
            etIGST.setText("" + dataBean.getIGSTPercent());
            etBardCode.setText("" + dataBean.getProductBarcode());
            btnSave.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
            btnEdit.setVisibility(View.VISIBLE);
            showDisableAllControls();
            initQtySpinner("");
            fillHSNAutoCompleteServer();
        } else if (fromWhere.equals("HIDE QTY")) {
            if (StateIDSsession.equals(sessionManager.getValuesSession("StateIDSPIN"))) {
                layoutCGST.setVisibility(View.VISIBLE);
                layoutSGST.setVisibility(View.VISIBLE);
                layoutIGST.setVisibility(View.GONE);
            } else {
                layoutCGST.setVisibility(View.GONE);
                layoutSGST.setVisibility(View.GONE);
                layoutIGST.setVisibility(View.VISIBLE);
            }
            layoutQTYonly.setVisibility(View.VISIBLE);
            btnSave.setText("Save");
            etCGST.setText("0.0");
            etSGST.setText("0.0");
            etIGST.setText("0.0");
            initQtySpinner("");
            // Products are fetched from the server when the cache is empty or marked changed. The
            // flag is reset as soon as the request is queued, before its response arrives.
            // Otherwise the cached list feeds the autocomplete without a network call.
            if (GlobalData.globalItemList.isEmpty() || GlobalData.isProductListChanged) {
                fillAutoCompleteServer();
                GlobalData.isProductListChanged = false;
            } else {
                fillAutoCompleteStatic();
            }
            fillHSNAutoCompleteServer();
        } else {
            btnSave.setText("Save");
            etCGST.setText("0.0");
            etSGST.setText("0.0");
            etIGST.setText("0.0");
            initQtySpinner("");
            if (GlobalData.globalItemList.isEmpty() || GlobalData.isProductListChanged) {
                fillAutoCompleteServer();
                GlobalData.isProductListChanged = false;
            } else {
                fillAutoCompleteStatic();
            }
            fillHSNAutoCompleteServer();
        }
    }

    /**
     * Locks every input for the read-only view by disabling the views, removing the unit and state
     * click listeners, and switching backgrounds to the disabled shape. showAndEnableAllControls
     * reverses it.
     */
    private void showDisableAllControls() {
        //disable
        imgBarcode.setEnabled(false);
        tvUnit.setEnabled(false);
        etCGST.setEnabled(false);
        etSGST.setEnabled(false);
        etIGST.setEnabled(false);
        autoItemName.setEnabled(false);
        autoHSNCode.setEnabled(false);
        etBardCode.setEnabled(false);
        btnSave.setEnabled(false);
        etItemPrice.setEnabled(false);
        spinQty.setEnabled(false);
        //Click listner
        layoutUnit.setOnClickListener(null);
        layoutState.setOnClickListener(null);
        //TextColor
        etCGST.setTextColor(mContext.getResources().getColor(R.color.black));
        etSGST.setTextColor(mContext.getResources().getColor(R.color.black));
        etIGST.setTextColor(mContext.getResources().getColor(R.color.black));
        tvUnit.setTextColor(mContext.getResources().getColor(R.color.black));
        etBardCode.setTextColor(mContext.getResources().getColor(R.color.black));
        autoItemName.setTextColor(mContext.getResources().getColor(R.color.black));
        autoHSNCode.setTextColor(mContext.getResources().getColor(R.color.black));
        etItemPrice.setTextColor(mContext.getResources().getColor(R.color.black));
        //Background
        lenearlayoutBarCode.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap_disable));
        layoutItemName.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap_disable));
        layoutQtyAndUnit.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap_disable));
        layoutCGST.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap_disable));
        layoutSGST.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap_disable));
        layoutIGST.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap_disable));
        layoutPrice.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap_disable));
        layoutHSNCode.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap_disable));
        layoutState.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap_disable));
    }

    /**
     * Reverses showDisableAllControls when Edit is pressed: re-enables the inputs, re-registers
     * this fragment as click listener for layoutUnit and layoutState, and restores the rect_shap
     * backgrounds.
     */
    private void showAndEnableAllControls() {
        //enable
        imgBarcode.setEnabled(true);
        tvUnit.setEnabled(true);
        etCGST.setEnabled(true);
        etSGST.setEnabled(true);
        etIGST.setEnabled(true);
        autoItemName.setEnabled(true);
        autoHSNCode.setEnabled(true);
        etBardCode.setEnabled(true);
        btnSave.setEnabled(true);
        etItemPrice.setEnabled(true);
        spinQty.setEnabled(true);

        //Click listner
        layoutUnit.setOnClickListener(this);
        layoutState.setOnClickListener(this);

        //TextColor
        autoItemName.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        autoItemName.setTextColor(mContext.getResources().getColor(R.color.black));
        autoHSNCode.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        autoHSNCode.setTextColor(mContext.getResources().getColor(R.color.black));
        etBardCode.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        etBardCode.setTextColor(mContext.getResources().getColor(R.color.black));

        //Background
        layoutItemName.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap));
        lenearlayoutBarCode.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap));
        layoutQtyAndUnit.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap));
        layoutCGST.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap));
        layoutSGST.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap));
        layoutIGST.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap));
        layoutPrice.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap));
        layoutHSNCode.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap));
        layoutState.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap));
    }

    /////////////////////FILL AUTOCOMPLETE//////////////////////////////////////

    private void fillAutoCompleteServer() {
        // Shows the progress dialog, then asks the server for all products of the session's store.
        // On success the list replaces GlobalData.globalItemList and its names feed the item
        // autocomplete. Both onResponse and onFailure dismiss the dialog.
        ProgressDialogLoader.progressdialog_creation((Activity) mContext,
                mContext.getString(R.string.loading));
        Call<ProductGetAllPojo> call = apiInterface.getAllProductByStoreID(sessionManager.getValuesSession("StoreID"));
        call.enqueue(new Callback<ProductGetAllPojo>() {
            @Override
            public void onResponse(@NonNull Call<ProductGetAllPojo> call, @NonNull Response<ProductGetAllPojo> response) {
                if (response.isSuccessful()) {
                    // A 2xx response can still carry a non-success status, in which case the
                    // server's message is shown in an alert box.
                    if (response.body().getStatus().equals(mContext.getString(R.string.success))) {
                        final List<ProductGetAllPojo.DataBean> responsePojoList = response.body().getData();
                        // The cache now refers to the same list object as responsePojoList, so
                        // later changes to the cache made by submitDataToServer also show up in
                        // this click listener's lookups.
                        GlobalData.globalItemList = response.body().getData();
                        List<String> Name = new ArrayList<>();

                        for (int i = 0; i < responsePojoList.size(); i++) {
                            Name.add(responsePojoList.get(i).getProductName());
                            Log.d(TAG, "onResponse: Name " + Name.get(i));
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.spinner_text_custom, Name);
                        autoItemName.setAdapter(adapter);
                        // A threshold of 1 makes suggestions appear after a single typed
                        // character.
                        autoItemName.setThreshold(1);
                        autoItemName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                                // The chosen name is matched back to its product by text, so with
                                // duplicate names the first product in list order wins.
                                String selection = (String) parent.getItemAtPosition(position);
                                // For each non-matching product before the match, the else branch
                                // resets ProductID and unlocks the fields; the matching iteration
                                // then sets them and break ends the loop. If nothing matches, the
                                // loop ends in the unlocked, empty-ID state.
                                for (int i = 0; i < responsePojoList.size(); i++) {
                                    if (responsePojoList.get(i).getProductName().equals(selection)) {
                                        iconClear.setVisibility(View.VISIBLE);
                                        ProductID = String.valueOf(responsePojoList.get(i).getProductID());
                                        etItemPrice.setText("" + responsePojoList.get(i).getProductPrice());
                                        etBardCode.setText("" + responsePojoList.get(i).getProductBarcode());
                                        etCGST.setText("" + responsePojoList.get(i).getCGSTPercent());
                                        etIGST.setText("" + responsePojoList.get(i).getIGSTPercent());
                                        etSGST.setText("" + responsePojoList.get(i).getSGSTPercent());
                                        Log.d(TAG, "ProductID : " + ProductID);
                                        autoItemName.setEnabled(false);
                                        etBardCode.setEnabled(false);
                                        // While an existing product is selected the unit picker
                                        // has no listener; iconClear puts it back.
                                        layoutUnit.setOnClickListener(null);
                                        layoutItemName.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap_disable));
                                        autoItemName.setTextColor(mContext.getResources().getColor(R.color.black));
                                        lenearlayoutBarCode.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap_disable));
                                        etBardCode.setTextColor(mContext.getResources().getColor(R.color.black));

                                        // The HSN field is filled and locked from the product. If
                                        // the HSN watcher is attached, this setText also clears
                                        // HsnCode.
                                        autoHSNCode.setEnabled(false);
                                        autoHSNCode.setText("" + responsePojoList.get(i).getHsnCode());
                                        autoHSNCode.setTextColor(mContext.getResources().getColor(R.color.black));
                                        break;
                                    } else {
                                        ProductID = "";
                                        autoItemName.setEnabled(true);
                                        etBardCode.setEnabled(true);
                                        autoItemName.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                                        autoItemName.setTextColor(mContext.getResources().getColor(R.color.black));
                                        etBardCode.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                                        etBardCode.setTextColor(mContext.getResources().getColor(R.color.black));
                                    }
                                }
                            }
                        });
                        // Any change to the name text, including setText from code, clears
                        // ProductID, so the form counts as a new product until a list item is
                        // picked again. AutoCompleteTextView replaces the text before it calls the
                        // item-click listener, which is why the ID set in onItemClick is kept.
                        autoItemName.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                ProductID = "";
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                            }
                        });
                    } else {
                        Utils.showAlertBox(mContext, "" + response.body().getMessage());
                    }
                } else {
                    // Non-2xx HTTP status: the user sees the generic message from GlobalData.
                    Utils.showAlert(GlobalData.MsgNotResponse, mContext);
                }
                ProgressDialogLoader.progressdialog_dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<ProductGetAllPojo> call, @NonNull Throwable t) {
                // Only a timeout produces a dialog for the user; any other failure is printed and
                // the progress dialog closed.
                t.printStackTrace();
                ProgressDialogLoader.progressdialog_dismiss();
                if (t instanceof SocketTimeoutException) {
                    Utils.showCustomDilog(mContext);
                }
            }
        });
    }

    ////////////////////////////////// HSN AutoComplete/////////////////////////////
    private void fillHSNAutoCompleteServer() {
        // Same flow as fillAutoCompleteServer, but for HSN codes of the store: the response
        // replaces GlobalData.globalHSNItemList and its codes feed autoHSNCode. Picking a code
        // copies that code's three tax percents into the form.
        ProgressDialogLoader.progressdialog_creation((Activity) mContext,
                mContext.getString(R.string.loading));
        Call<HSNCodePojo> call = apiInterface.getAllHSNCodeByStoreID(sessionManager.getValuesSession("StoreID"));
        call.enqueue(new Callback<HSNCodePojo>() {
            @Override
            public void onResponse(@NonNull Call<HSNCodePojo> call, @NonNull Response<HSNCodePojo> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equals(mContext.getString(R.string.success))) {
                        final List<HSNCodePojo.DataBean> responsePojoList = response.body().getData();
                        // clear() empties the old list object before the field is pointed at the
                        // new list, so any other holder of the old list sees it empty.
                        GlobalData.globalHSNItemList.clear();
                        GlobalData.globalHSNItemList = response.body().getData();
                        List<String> Name = new ArrayList<>();

                        for (int i = 0; i < responsePojoList.size(); i++) {
                            Name.add(responsePojoList.get(i).getHsnCode());
                            Log.d(TAG, "onResponse: Name " + Name.get(i));
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.spinner_text_custom, Name);
                        autoHSNCode.setAdapter(adapter);
                        autoHSNCode.setThreshold(1);
                        autoHSNCode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                                String selection = (String) parent.getItemAtPosition(position);
                                for (int i = 0; i < responsePojoList.size(); i++) {
                                    // Same first-match loop as for product names, with the else
                                    // branch resetting HsnCode for each non-matching entry before
                                    // the match.
                                    if (responsePojoList.get(i).getHsnCode().equals(selection)) {
                                        iconClear.setVisibility(View.VISIBLE);
                                        HsnCode = String.valueOf(responsePojoList.get(i).getHsnCode());
                                        Log.d(TAG, "HsnCode : " + HsnCode);
                                        autoHSNCode.setTextColor(mContext.getResources().getColor(R.color.black));
                                        // These percents come from the HSN entry and overwrite any
                                        // values a product pick put there earlier.
                                        etCGST.setText("" + responsePojoList.get(i).getCGSTPercent());
                                        etIGST.setText("" + responsePojoList.get(i).getIGSTPercent());
                                        etSGST.setText("" + responsePojoList.get(i).getSGSTPercent());
                                        break;
                                    } else {
                                        HsnCode = "";
                                        autoHSNCode.setEnabled(true);
                                        autoHSNCode.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                                        autoHSNCode.setTextColor(mContext.getResources().getColor(R.color.black));
                                    }
                                }
                            }
                        });
                        // Any change to the HSN text clears HsnCode, so it holds a value only
                        // right after a pick.
                        autoHSNCode.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                HsnCode = "";
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                            }
                        });
                    }
                } else {
                    Utils.showAlert(GlobalData.MsgNotResponse, mContext);
                }
                ProgressDialogLoader.progressdialog_dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<HSNCodePojo> call, @NonNull Throwable t) {
                t.printStackTrace();
                ProgressDialogLoader.progressdialog_dismiss();
                if (t instanceof SocketTimeoutException) {
                    Utils.showCustomDilog(mContext);
                }
            }
        });
    }


    /**
     * Cached variant of fillAutoCompleteServer: builds the same adapter, click listener and
     * watcher from GlobalData.globalItemList without a network call. The click listener reads the
     * cache at click time, so changes made to it after this call are seen.
     */
    private void fillAutoCompleteStatic() {
        List<String> Name = new ArrayList<>();

        for (int i = 0; i < GlobalData.globalItemList.size(); i++) {
            Name.add(GlobalData.globalItemList.get(i).getProductName());
            Log.d(TAG, "onResponse: Name " + Name.get(i));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.spinner_text_custom, Name);
        autoItemName.setAdapter(adapter);
        autoItemName.setThreshold(1);
        autoItemName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                String selection = (String) parent.getItemAtPosition(position);
                // Same first-match-by-name loop as in fillAutoCompleteServer, running over the
                // shared cache instead of a response list.
                for (int i = 0; i < GlobalData.globalItemList.size(); i++) {
                    if (GlobalData.globalItemList.get(i).getProductName().
                            equals(selection)) {
                        iconClear.setVisibility(View.VISIBLE);
                        ProductID = String.valueOf(GlobalData.globalItemList.get(i).getProductID());
                        etItemPrice.setText("" + GlobalData.globalItemList.get(i).getProductPrice());
                        etBardCode.setText("" + GlobalData.globalItemList.get(i).getProductBarcode());
                        etCGST.setText("" + GlobalData.globalItemList.get(i).getCGSTPercent());
                        etIGST.setText("" + GlobalData.globalItemList.get(i).getIGSTPercent());
                        etSGST.setText("" + GlobalData.globalItemList.get(i).getSGSTPercent());
                        Log.d(TAG, "ProductID : " + ProductID);
                        autoItemName.setEnabled(false);
                        etBardCode.setEnabled(false);
                        layoutUnit.setOnClickListener(null);
                        layoutItemName.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap_disable));
                        autoItemName.setTextColor(mContext.getResources().getColor(R.color.black));
                        lenearlayoutBarCode.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap_disable));
                        etBardCode.setTextColor(mContext.getResources().getColor(R.color.black));

                        autoHSNCode.setEnabled(false);
                        autoHSNCode.setText("" + GlobalData.globalItemList.get(i).getHsnCode());
                        autoHSNCode.setTextColor(mContext.getResources().getColor(R.color.black));
                        break;
                    } else {
                        ProductID = "";
                        autoItemName.setEnabled(true);
                        etBardCode.setEnabled(true);
                        autoItemName.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                        autoItemName.setTextColor(mContext.getResources().getColor(R.color.black));
                        etBardCode.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                        etBardCode.setTextColor(mContext.getResources().getColor(R.color.black));
                    }
                }
            }
        });
        autoItemName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ProductID = "";
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    ////////////////////////////////// HSN AutoComplete/////////////////////////////
    private void fillHSNAutoCompleteStatic() {
        // Cached variant of the HSN autocomplete setup, reading GlobalData.globalHSNItemList at
        // click time instead of a response list.
        List<String> Name = new ArrayList<>();

        for (int i = 0; i < GlobalData.globalHSNItemList.size(); i++) {
            Name.add(GlobalData.globalHSNItemList.get(i).getHsnCode());
            Log.d(TAG, "onResponse: Name " + Name.get(i));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.spinner_text_custom, Name);
        autoHSNCode.setAdapter(adapter);
        autoHSNCode.setThreshold(1);
        autoHSNCode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                String selection = (String) parent.getItemAtPosition(position);
                for (int i = 0; i < GlobalData.globalHSNItemList.size(); i++) {
                    if (GlobalData.globalHSNItemList.get(i).getHsnCode().equals(selection)) {
                        HsnCode = String.valueOf(GlobalData.globalHSNItemList.get(i).getHsnCode());
                        Log.d(TAG, "HsnCode : " + HsnCode);
                        autoHSNCode.setTextColor(mContext.getResources().getColor(R.color.black));
                        etCGST.setText("" + GlobalData.globalHSNItemList.get(i).getCGSTPercent());
                        etIGST.setText("" + GlobalData.globalHSNItemList.get(i).getIGSTPercent());
                        etSGST.setText("" + GlobalData.globalHSNItemList.get(i).getSGSTPercent());
                        break;
                    } else {
                        HsnCode = "";
                        autoHSNCode.setEnabled(true);
                        autoHSNCode.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                        autoHSNCode.setTextColor(mContext.getResources().getColor(R.color.black));
                    }
                }
            }
        });
        autoHSNCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                HsnCode = "";
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /***************
     * Init Spinners
     ***************/

    private void initUnitDialog() {
        // Lists unitList in a dialog, and picking an entry writes it into tvUnit. The array is
        // rebuilt on every call, so a unit appended by showAddMore appears when the dialog is
        // reopened.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Select Unit");
        // Close has an empty listener because AlertDialog buttons dismiss the dialog by
        // themselves.
        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setItems(unitList.toArray(new String[unitList.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                tvUnit.setText(unitList.get(which));
            }
        });
        builder.show();
    }

    /**
     * With an empty value, appends "1.0" to "12.0" and then "More"; with a value, inserts it just
     * before "More" unless it is already present. It then rebuilds the adapter and chooses the
     * selection. Example: after the defaults there are 13 entries with "More" at index 12, so
     * adding "15" puts it at index 12 and moves "More" to 13.
     */
    private void initQtySpinner(String value) {
        if (!value.equals("")) {
            boolean isDuplicate = false;
            // Exact string comparison, so "2" and "2.0" count as different entries.
            for (int i = 0; i < qtyList.size(); i++) {
                if (qtyList.get(i).equals(value)) {
                    isDuplicate = true;
                }
            }
            if(isDuplicate){
                Utils.showAlert("Quantity Already Existed", mContext);
            }else {
                // Requires "More" to already be the last entry, so the empty-value call must have
                // run first; on an empty list, size - 1 is -1 and add throws
                // IndexOutOfBoundsException.
                qtyList.add(qtyList.size() - 1, value);
            }
        } else {
            // The loop produces labels like "1.0" and "12.0", the same form that
            // Double.parseDouble later turns into Qty.
            for (int i = 1; i < 13; i++)
                qtyList.add(i + ".0");
            qtyList.add("More");
        }
        // A stored quantity that is not in the list yet, e.g. "2.5", goes in before "More" so
        // that it is selected below.
        if (dataBean != null && dataBean.getQuantity() != null && !qtyList.contains(dataBean.getQuantity())) {
            qtyList.add(qtyList.size() - 1, dataBean.getQuantity());
        }


        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(mContext,
                android.R.layout.simple_spinner_item, qtyList);

        dataAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);

        spinQty.setAdapter(dataAdapter);
        // With a dataBean, its stored quantity is selected; ArrayAdapter.getPosition returns -1
        // when that quantity is null or not in the list.
        if (dataBean != null) {
            spinQty.setSelection(dataAdapter.getPosition(dataBean.getQuantity()));
        } else {
            spinQty.setSelection(0);
        }
        // A value the user just added is selected last, overriding the dataBean selection; for a
        // duplicate value this selects the existing entry.
        if (!value.equals("")) {
            spinQty.setSelection(dataAdapter.getPosition(value));
        }
        // Spinner also reports its initial selection to this listener once laid out, so Qty gets
        // its starting value here, not only on user choices.
        spinQty.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String item = parent.getItemAtPosition(position).toString();
                // Showing selected spinner item
                TextView selectedText = (TextView) parent.getChildAt(0);
                if (selectedText != null) {
                    selectedText.setTextColor(Color.BLACK);
                }
                switch (item) {
                    // Choosing "More" opens the input dialog. The spinner stays on "More" and Qty
                    // keeps its previous value until a number is added and selected.
                    case "More": {
                        showAddMore("Add Quantity");
                        break;
                    }
                    case "Qty": {
                        break;
                    }
                    default:
                        // Labels have to parse as doubles; for example "3.0" gives Qty 3.0.
                        Qty = Double.parseDouble(item);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /****************************
     * Dialogs with Editext input
     ****************************/

    private void showAddMore(String message) {
        // Prompts for one value in a non-cancelable dialog, so only OK or Cancel closes it. The
        // message text picks the target: a message containing "Unit" appends to unitList and
        // reopens the unit picker, anything else is passed to initQtySpinner.
        LayoutInflater li = LayoutInflater.from(mContext);
        View promptsView = li.inflate(R.layout.prompts, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                mContext);
        alertDialogBuilder.setView(promptsView);
        final EditText userInput = promptsView
                .findViewById(R.id.editTextDialogUserInput);
        TextView textView1 = promptsView
                .findViewById(R.id.textView1);

        textView1.setText(message);
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (message.contains("Unit")) {
                                    // Validations.isEditTextFilled gates the add; dialog.cancel()
                                    // below runs whether or not the check passes, so empty input
                                    // just closes the dialog.
                                    if (Validations.isEditTextFilled(userInput, "Enter Unit")) {
                                        unitList.add(userInput.getText().toString());
                                        initUnitDialog();
                                    }
                                } else {
                                    if (Validations.isEditTextFilled(userInput, "Enter Unit")) {
                                        initQtySpinner(userInput.getText().toString());
                                    }
                                }
                                dialog.cancel();
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    ////////////
    @Override
    public void onClick(View view) {
        // One handler for every view registered with this fragment, dispatched by view id.
        switch (view.getId()) {
            case R.id.layoutUnit: {
                initUnitDialog();
                break;
            }
            // A product name and a price are required; the tax fields may be left blank and then
            // count as 0.0.
            case R.id.btnSave: {
                if (Validations.isAutoCompleteFilled(autoItemName, "Enter Product Name")) {
                    if (Validations.isEditTextFilled(etItemPrice, "Enter Price")) {

                        if (!etCGST.getText().toString().trim().equals("")) {
                            CGST_VAL = Double.parseDouble(etCGST.getText().toString().trim());
                        } else {
                            CGST_VAL = 0.0;
                        }
                        if (!etSGST.getText().toString().trim().equals("")) {
                            SGST_VAL = Double.parseDouble(etSGST.getText().toString().trim());
                        } else {
                            SGST_VAL = 0.0;
                        }
                        if (!etIGST.getText().toString().trim().equals("")) {
                            IGST_VAL = Double.parseDouble(etIGST.getText().toString().trim());
                        } else {
                            IGST_VAL = 0.0;
                        }
                        // Routing: list edit and list add go to the server, invoice edit rewrites
                        // the local ItemTbl row, and otherwise an empty ProductID goes to the
                        // server while a known product is added locally only in "HIDE QTY" mode.
                        // Example: after Edit in the read-only view, fromWhere is still
                        // "AllProductAdapter DISABLE" and ProductID is empty, so the last branch
                        // calls submitDataToServer, which sends an update because dataBean is set.
                        if (dataBean != null && fromWhere.equals("AllProductAdapter")) {
                            submitDataToServer();
                        } else if (dataBean != null && fromWhere.equals("FragmentInvoiceAdd")) {
                            updateDataToLocal();
                        } else if (fromWhere.equals("FragmentAllProductList")) {
                            submitDataToServer();
                        } else {
                            if (ProductID.equals("")) {
                                submitDataToServer();
                            } else {
                                if (fromWhere.equals("HIDE QTY")) {
                                    submitDataToLocal();
                                } else {
                                    submitDataToServer();
                                }
                            }
                        }
                    }
                }
                break;
            }
            // Resets the form to a new-product state: clears both IDs and every text field,
            // unlocks name, barcode and HSN, and restores the unit picker. The quantity spinner
            // and unit text keep their current values.
            case R.id.iconClear: {
                iconClear.setVisibility(View.GONE);
                ProductID = "";
                HsnCode = "";
                layoutUnit.setOnClickListener(this);
                autoItemName.setEnabled(true);
                etBardCode.setEnabled(true);
                autoItemName.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                autoItemName.setTextColor(mContext.getResources().getColor(R.color.black));
                etBardCode.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                etBardCode.setTextColor(mContext.getResources().getColor(R.color.black));
                layoutItemName.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap));
                lenearlayoutBarCode.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap));
                autoItemName.setText("");
                etItemPrice.setText("");
                etCGST.setText("");
                etSGST.setText("");
                etIGST.setText("");
                etBardCode.setText("");
                autoHSNCode.setText("");
                autoHSNCode.setEnabled(true);
                break;
            }
            case R.id.btnCancel: {
                // Cancel returns to the screen implied by fromWhere: list modes go back to the
                // product list, both invoice modes go to the invoice with an empty argument, and
                // anything else goes to the main screen.
                if (fromWhere.equals("AllProductAdapter") || fromWhere.equals("AllProductAdapter DISABLE") || fromWhere.equals("FragmentAllProductList")) {
                    commInterface.openFragmentAllProductList(null);
                } else if (fromWhere.equals("HIDE QTY")) {
                    commInterface.openFragmentInvoiceAdd("");
                } else if (fromWhere.equals("FragmentInvoiceAdd")) {
                    commInterface.openFragmentInvoiceAdd("");
                } else {
                    commInterface.openFragmentMain();
                }
                break;
            }
            case R.id.btnEdit: {
                // Switches the read-only view to edit mode; fromWhere is not changed, so Save
                // routes as described in the btnSave case.
                btnSave.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.VISIBLE);
                btnEdit.setVisibility(View.GONE);
                btnSave.setText("Update");
                btnCancel.setBackground(mContext.getResources().getDrawable(R.drawable.postive_button_rect));
                btnCancel.setTextColor(Color.WHITE);
                showAndEnableAllControls();
                break;
            }
            case R.id.btnCancelBarCode: {
                // Hides the camera view and shows the form again; tagScanned keeps its current
                // value.
                layotBarCode.setVisibility(View.GONE);
                layoutBarcodeControls.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.imgBarcode: {
                // Runtime camera permission applies from Android M upward; below it the permission
                // is granted at install, so the scanner opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                        android.support.v7.app.AlertDialog.Builder alertDialogBuilder;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(mContext, android.R.style.Theme_Material_Light_Dialog_Alert);
                        } else {
                            alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(mContext);
                        }
                        alertDialogBuilder
                                .setMessage("Please allow CAMERA permission")
                                .setCancelable(false)
                                .setNegativeButton("No",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                            }
                                        })
                                .setPositiveButton("Yes",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // The request is made through the fragment with
                                                // request code 0 once the user agrees in the
                                                // explanation dialog.
                                                requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                                                dialog.dismiss();
                                            }
                                        });
                        android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        alertDialog.show();
                    } else {
                        // Looks the capture fragment up again, resets the single-scan guard, swaps
                        // the form for the camera view and applies the current switch settings.
                        barcodeCapture = (BarcodeCapture) getChildFragmentManager().findFragmentById(R.id.barcode);
                        tagScanned = false;
                        layotBarCode.setVisibility(View.VISIBLE);
                        layoutBarcodeControls.setVisibility(View.VISIBLE);
                        mainLayout.setVisibility(View.GONE);
                        scanBarCode();
                    }
                } else {
                    barcodeCapture = (BarcodeCapture) getChildFragmentManager().findFragmentById(R.id.barcode);
                    tagScanned = false;
                    layotBarCode.setVisibility(View.VISIBLE);
                    layoutBarcodeControls.setVisibility(View.VISIBLE);
                    mainLayout.setVisibility(View.GONE);
                    scanBarCode();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Rewrites the ItemTbl row or rows whose ProductID equals the current ProductID with the
     * form's values. Each tax amount is price / 100 × percent; for example price 200 with CGST 9
     * gives 2 × 9 = 18.0, and a percent of 0 leaves its amount at 0.0.
     */
    private void updateDataToLocal() {
        double CGSTAmount = 0.0;
        double SGSTAmount = 0.0;
        double IGSTAmount = 0.0;
        if (CGST_VAL > 0) {
            CGSTAmount = (Double.parseDouble(Utils.getString(etItemPrice)) / 100) * CGST_VAL;
        }
        if (SGST_VAL > 0) {
            SGSTAmount = (Double.parseDouble(Utils.getString(etItemPrice)) / 100) * SGST_VAL;
        }
        if (IGST_VAL > 0) {
            IGSTAmount = (Double.parseDouble(Utils.getString(etItemPrice)) / 100) * IGST_VAL;
        }
        // Placeholder order here must match the argument order given to set(): fifteen values,
        // from CGSTPercent to GstApplicable.
        String updateSet = " CGSTPercent = ? , SGSTPercent = ? , IGSTPercent = ? , CGSTAmount = ? , SGSTAmount = ? , IGSTAmount = ? , ProductPrice = ? , " +
                "ProductName = ? , Quantity = ? , Unit = ? , ProductBarcode = ? , ProductID = ? , HsnCode = ? , StateID = ? , GstApplicable = ? ";
        // An empty barcode is stored as "N/A" on this path, while submitDataToLocal stores the
        // empty text unchanged.
        String barcode = "N/A";
        if (!Utils.getString(etBardCode).equals("")) {
            barcode = Utils.getString(etBardCode);
        } else {
            barcode = "N/A";
        }
        // The WHERE clause uses the same ProductID that is written back, so the row keeps its ID.
        // GstApplicable is stored as false and StateID is the invoice's state from the session.
        new Update(ItemTbl.class).set(updateSet, CGST_VAL, SGST_VAL, IGST_VAL, CGSTAmount, SGSTAmount, IGSTAmount,
                Double.parseDouble(Utils.getString(etItemPrice)), autoItemName.getText().toString(), Qty, tvUnit.getText().toString(), barcode, ProductID, autoHSNCode.getText().toString(), sessionManager.getValuesSession("StateIDSPIN")
                , false).where("ProductID=?", ProductID).execute();

        Utils.showAlert("Updated Successfully", mContext);
        // Returns to the invoice screen with "OPEN_BRCODE", the same argument used after
        // submitDataToLocal and after a server save in "HIDE QTY" mode.
        commInterface.openFragmentInvoiceAdd("OPEN_BRCODE");
    }

    /**
     * Adds the form as a new invoice line in ItemTbl unless a stored row already has the same
     * barcode (checked only when the barcode field is not empty) or the same product name. The
     * first clash found shows an alert and nothing is saved.
     */
    private void submitDataToLocal() {
        boolean newEntry = true;
        if (ItemTbl.all() != null) {
            List<ItemTbl> itemTbls = ItemTbl.all();
            for (int i = 0; i < itemTbls.size(); i++) {
                // Emptiness is tested on the untrimmed field text, but the comparison uses the
                // trimmed text; stored names are likewise compared with the trimmed name field.
                if (!etBardCode.getText().toString().equals("") && itemTbls.get(i).ProductBarcode.equals(etBardCode.getText().toString().trim())) {
                    Utils.showAlert("Barcode Already In List", mContext);
                    newEntry = false;
                    break;
                } else if (itemTbls.get(i).ProductName.equals(autoItemName.getText().toString().trim())) {
                    Utils.showAlert("Product Name Already In List", mContext);
                    newEntry = false;
                    break;
                }
            }
        }
        if (newEntry) {
            double CGSTAmount = 0.0;
            double SGSTAmount = 0.0;
            double IGSTAmount = 0.0;
            if (CGST_VAL > 0) {
                CGSTAmount = (Double.parseDouble(Utils.getString(etItemPrice)) / 100) * CGST_VAL;
            }
            if (SGST_VAL > 0) {
                SGSTAmount = (Double.parseDouble(Utils.getString(etItemPrice)) / 100) * SGST_VAL;
            }
            if (IGST_VAL > 0) {
                IGSTAmount = (Double.parseDouble(Utils.getString(etItemPrice)) / 100) * IGST_VAL;
            }
            // Empty barcode text is saved as empty here, unlike the "N/A" used by
            // updateDataToLocal.
            String barcode = Utils.getString(etBardCode);

            ItemTbl itemTbl = new ItemTbl();
            itemTbl.CGSTPercent = CGST_VAL;
            itemTbl.IGSTPercent = IGST_VAL;
            itemTbl.SGSTPercent = SGST_VAL;
            itemTbl.CGSTAmount = CGSTAmount;
            itemTbl.IGSTAmount = IGSTAmount;
            itemTbl.SGSTAmount = SGSTAmount;
            itemTbl.ProductPrice = Double.parseDouble(Utils.getString(etItemPrice));
            itemTbl.ProductName = autoItemName.getText().toString();
            itemTbl.Quantity = Qty;
            itemTbl.Unit = tvUnit.getText().toString();
            itemTbl.ProductBarcode = barcode;
            itemTbl.ProductID = ProductID;
            itemTbl.HsnCode = autoHSNCode.getText().toString();
            itemTbl.StateID = sessionManager.getValuesSession("StateIDSPIN");
            itemTbl.GstApplicable = false;

            itemTbl.save();
            Utils.showAlert("Added Successfully", mContext);
            commInterface.openFragmentInvoiceAdd("OPEN_BRCODE");
        }
    }

    /**
     * Sends the form to the server as a string map: updateProduct with dataBean's ID when dataBean
     * is set, otherwise createProduct. On a success status it mirrors the change into
     * GlobalData.globalItemList so the cached autocomplete stays current, then navigates by
     * fromWhere. In "HIDE QTY" mode it also inserts an ItemTbl invoice line carrying the ID
     * returned by the server.
     */
    private void submitDataToServer() {
        ProgressDialogLoader.progressdialog_creation((Activity) mContext,
                mContext.getString(R.string.loading));

        Map<String, String> map = new HashMap<>();
        map.put("StoreID", sessionManager.getValuesSession("StoreID"));
        // Booleans and doubles go out as their Java string forms, for example "true" and "9.0".
        map.put("GstApplicable", "" + sessionManager.getBooleanValuesSession("GstApplicable"));
        map.put("ProductName", Utils.getString(autoItemName));
        map.put("ProductPrice", Utils.getString(etItemPrice));
        map.put("Unit", tvUnit.getText().toString());
        map.put("Quantity", "" + Qty);
        map.put("CGSTPercent", "" + CGST_VAL);
        map.put("SGSTPercent", "" + SGST_VAL);
        map.put("IGSTPercent", "" + IGST_VAL);
        map.put("ProductBarcode", Utils.getString(etBardCode));
        map.put("HsnCode", Utils.getString(autoHSNCode));

        Call<SuccessPojo> call;
        if (dataBean != null) {
            // The update ID comes from dataBean, not from ProductID, so a product picked from the
            // list while dataBean is null still goes through createProduct.
            map.put("ProductID", dataBean.getProductID());
            call = apiInterface.updateProduct(map);
        } else {
            call = apiInterface.createProduct(map);
        }
        call.enqueue(new Callback<SuccessPojo>() {
            @Override
            public void onResponse(@NonNull Call<SuccessPojo> call, @NonNull Response<SuccessPojo> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equals(mContext.getString(R.string.success))) {
                        Utils.showAlert(response.body().getMessage(), mContext);

                        // Tax amounts are recomputed from the form with the same price / 100 ×
                        // percent rule as the local save paths.
                        double CGSTAmount = 0.0;
                        double SGSTAmount = 0.0;
                        double IGSTAmount = 0.0;
                        if (CGST_VAL > 0) {
                            CGSTAmount = (Double.parseDouble(Utils.getString(etItemPrice)) / 100) * CGST_VAL;
                        }
                        if (SGST_VAL > 0) {
                            SGSTAmount = (Double.parseDouble(Utils.getString(etItemPrice)) / 100) * SGST_VAL;
                        }
                        if (IGST_VAL > 0) {
                            IGSTAmount = (Double.parseDouble(Utils.getString(etItemPrice)) / 100) * IGST_VAL;
                        }

                        if (dataBean != null) {
                            // Replaces the cached entry at the same index so list order is kept;
                            // only the first entry whose ProductID equals dataBean's is replaced.
                            for (int i = 0; i < GlobalData.globalItemList.size(); i++) {
                                if (GlobalData.globalItemList.get(i).getProductID().equals(dataBean.getProductID())) {
                                    GlobalData.globalItemList.remove(i);
                                    GlobalData.globalItemList.add(i, new ProductGetAllPojo.DataBean(dataBean.getProductID(), Utils.getString(autoItemName),
                                            Utils.getString(etBardCode), Double.parseDouble(Utils.getString(etItemPrice)), "" + Qty,
                                            tvUnit.getText().toString(), sessionManager.getBooleanValuesSession("GstApplicable"), CGST_VAL, SGST_VAL, IGST_VAL,
                                            sessionManager.getValuesSession("StoreID"), CGSTAmount, SGSTAmount, IGSTAmount, GlobalData.StateID, Utils.getString(autoHSNCode)));
                                    break;
                                }
                            }
                        } else {
                            // A new product is appended with the ID the server returned, converted
                            // to a string.
                            GlobalData.globalItemList.add(new ProductGetAllPojo.DataBean("" + response.body().getProductID(), Utils.getString(autoItemName),
                                    Utils.getString(etBardCode), Double.parseDouble(Utils.getString(etItemPrice)), "" + Qty,
                                    tvUnit.getText().toString(), sessionManager.getBooleanValuesSession("GstApplicable"), CGST_VAL,
                                    SGST_VAL, IGST_VAL, sessionManager.getValuesSession("StoreID"), CGSTAmount, SGSTAmount, IGSTAmount, GlobalData.StateID, Utils.getString(autoHSNCode)));
                        }
                        // After a save, the list modes return to the product list; "HIDE QTY" also
                        // stores the line locally and returns to the invoice; every other mode,
                        // including "FragmentInvoiceAdd" and the plain add path, lands on the
                        // product list.
                        if (fromWhere.equals("AllProductAdapter") || fromWhere.equals("FragmentAllProductList")) {
                            commInterface.openFragmentAllProductList(null);
                        } else if (fromWhere.equals("HIDE QTY")) {
                            ItemTbl itemTbl = new ItemTbl();
                            itemTbl.CGSTPercent = CGST_VAL;
                            itemTbl.IGSTPercent = IGST_VAL;
                            itemTbl.SGSTPercent = SGST_VAL;
                            itemTbl.CGSTAmount = CGSTAmount;
                            itemTbl.IGSTAmount = IGSTAmount;
                            itemTbl.SGSTAmount = SGSTAmount;
                            itemTbl.ProductPrice = Double.parseDouble(Utils.getString(etItemPrice));
                            itemTbl.ProductName = autoItemName.getText().toString();
                            itemTbl.Quantity = Qty;
                            itemTbl.Unit = tvUnit.getText().toString();
                            itemTbl.ProductBarcode = "" + etBardCode.getText().toString();
                            // Takes the product ID from the server response, so the local invoice
                            // line refers to the server's product.
                            itemTbl.ProductID = "" + response.body().getProductID();
                            itemTbl.GstApplicable = false;
                            itemTbl.HsnCode = autoHSNCode.getText().toString();
                            // StateID here comes from GlobalData, while the other local save paths
                            // use the session's StateIDSPIN.
                            itemTbl.StateID = GlobalData.StateID;
                            itemTbl.save();
                            commInterface.openFragmentInvoiceAdd("OPEN_BRCODE");
                        } else {
                            commInterface.openFragmentAllProductList(null);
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
            public void onFailure(@NonNull Call<SuccessPojo> call, @NonNull Throwable t) {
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
        // On each resume, key listeners are attached again: the edit fields drop focus on Back,
        // and the root view is made focusable and focused so that its listener can take Back and
        // navigate away.
        super.onResume();
        clearViewFouces(autoHSNCode);
        clearViewFouces(autoItemName);
        clearViewFouces(etItemPrice);
        clearViewFouces(etBardCode);
        clearViewFouces(etCGST);
        clearViewFouces(etIGST);
        clearViewFouces(etSGST);

        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP makes one Back press navigate once, since a press sends
                // both a down and an up event; returning true consumes the event.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (fromWhere.equals("AllProductAdapter") || fromWhere.equals("AllProductAdapter DISABLE") || fromWhere.equals("FragmentAllProductList")) {
                        commInterface.openFragmentAllProductList(null);
                    } else {
                        // Unlike btnCancel, Back returns to the invoice for every non-list mode,
                        // including the plain add path, and passes "OPEN_BRCODE".
                        commInterface.openFragmentInvoiceAdd("OPEN_BRCODE");
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Clears the field's focus on Back. The check matches both the down and the up event of a
     * press, and returning false leaves the key event unconsumed.
     */
    private void clearViewFouces(final EditText editText) {
        editText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == event.KEYCODE_BACK) {
                    editText.clearFocus();
                }
                return false;
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Called for the three camera switches and the checkbox alike, so saveToDB ends up holding
        // the state of whichever changed last.
        saveToDB = b;
    }

    /**
     * Must be called before the fragment reaches onActivityCreated, which reads both fields to
     * pick the mode; a null dataBean means a new product.
     */
    public void setData(ProductGetAllPojo.DataBean dataBean, String fromWhere) {
        this.dataBean = dataBean;
        this.fromWhere = fromWhere;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returns false so touch events are left to the views' own handling.
        return false;
    }


    ////////////////////////////////BARCODE/////////////////////////////////////

    private void scanBarCode() {
        // Configures the capture fragment from the current switch states and then calls refresh().
        // It runs each time the scanner is opened, so switch changes take effect only at the next
        // opening.
        barcodeCapture.setShowDrawRect(true)               //show a rectangle which highlights a detected barcode
                .shouldAutoFocus(autoFocus.isChecked())         //autofocus when starting the cam
                .setShowFlash(flash.isChecked())                    //turn flash on/off
                .setBarcodeFormat(Barcode.ALL_FORMATS)   //set the barcode formats you want to detect
                .setCameraFacing(frontCam.isChecked() ? 1 : 0) //front (1) or back (0) cam
                .setShouldShowText(true);                 //show the barcode value on the screen
        barcodeCapture.refresh();
    }

    @Override
    public void onRetrieved(final Barcode barcode) {
        // Only the first result of a scan session gets through; later reports are ignored until
        // imgBarcode reopens the scanner and resets tagScanned. View changes are posted with
        // runOnUiThread so they run on the main thread whichever thread delivers the result.
        if (!tagScanned) {
            tagScanned = true;
            Log.d(TAG, "Barcode read: " + barcode.displayValue);

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    layotBarCode.setVisibility(View.GONE);
                    layoutBarcodeControls.setVisibility(View.GONE);
                    mainLayout.setVisibility(View.VISIBLE);
                    ShowTagDialog(barcode.displayValue);
                }
            });
        }
    }

    /**
     * The multiple-barcode, bitmap, failure and permission-denied callbacks do nothing.
     */
    @Override
    public void onRetrievedMultiple(Barcode closetToClick, List<BarcodeGraphic> barcode) {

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
     * Shows the scanned value with OK and Cancel buttons. OK looks the value up by barcode in
     * GlobalData.globalItemList: a match fills the form from that product and locks name and
     * barcode like a list pick, while no match or an empty cache only puts the value into the
     * barcode field. Cancel discards the scan.
     */
    private void ShowTagDialog(String value) {
        layotBarCode.setVisibility(View.GONE);
        final String tag = value;
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        dialog.setContentView(R.layout.custom_dialog_barcode_retrive_dialog);
        TextView title_text = dialog.findViewById(R.id.txt_heading);
        title_text.setText(tag);
        Button btnOk = dialog.findViewById(R.id.btnOk);
        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                if (!GlobalData.globalItemList.isEmpty()) {
                    boolean isFound = false;
                    for (int i = 0; i < GlobalData.globalItemList.size(); i++) {
                        // The first cached product whose barcode equals the scanned text exactly
                        // is used.
                        if (GlobalData.globalItemList.get(i).getProductBarcode()
                                .equals(tag)) {
                            isFound = true;
                            etItemPrice.setText("" + GlobalData.globalItemList.get(i).getProductPrice());
                            etBardCode.setText("" + GlobalData.globalItemList.get(i).getProductBarcode());
                            // The name is set before ProductID is assigned below, because changing
                            // the name text triggers the name watcher, if attached, which clears
                            // ProductID.
                            autoItemName.setText("" + GlobalData.globalItemList.get(i).getProductName());
                            autoItemName.setEnabled(false);
                            etBardCode.setEnabled(false);
                            layoutUnit.setOnClickListener(null);
                            layoutItemName.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap_disable));
                            autoItemName.setTextColor(mContext.getResources().getColor(R.color.black));
                            lenearlayoutBarCode.setBackground(mContext.getResources().getDrawable(R.drawable.rect_shap_disable));
                            etBardCode.setTextColor(mContext.getResources().getColor(R.color.black));
                            ProductID = String.valueOf(GlobalData.globalItemList.get(i).getProductID());
                            Log.d(TAG, "ProductID : " + ProductID);
                            HsnCode = String.valueOf(GlobalData.globalItemList.get(i).getHsnCode());
                            autoHSNCode.setText("" + GlobalData.globalItemList.get(i).getHsnCode());
                            Log.d(TAG, "HsnCode : " + HsnCode);
                            etCGST.setText("" + GlobalData.globalItemList.get(i).getCGSTPercent());
                            etIGST.setText("" + GlobalData.globalItemList.get(i).getIGSTPercent());
                            etSGST.setText("" + GlobalData.globalItemList.get(i).getSGSTPercent());
                            break;
                        }
                    }
                    if (!isFound) {
                        etBardCode.setText(tag);
                    }
                } else {
                    etBardCode.setText(tag);
                }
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
}
