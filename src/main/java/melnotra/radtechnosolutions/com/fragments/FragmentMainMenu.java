/*
 * Shows the main menu screen: four tappable tiles that ask the host activity to open other
 * screens, plus three counters (invoices, products, customers) filled from a server call for the
 * store ID held in the session. onCreateView inflates the layout and runs findControls, which sets
 * up the context, API client and host callback. onActivityCreated then depends on those fields
 * being set. Counts arrive asynchronously and are animated upward from zero. While the fragment is
 * resumed, the Back key opens an exit confirmation instead of leaving the screen.
 */
package melnotra.radtechnosolutions.com.fragments;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.SocketTimeoutException;

import melnotra.radtechnosolutions.com.CommInterface;
import melnotra.radtechnosolutions.com.GlobalData;
import melnotra.radtechnosolutions.com.R;
import melnotra.radtechnosolutions.com.networking.ApiClient;
import melnotra.radtechnosolutions.com.networking.ApiInterface;
import melnotra.radtechnosolutions.com.networking.ProgressDialogLoader;
import melnotra.radtechnosolutions.com.pojos.CountPojo;
import melnotra.radtechnosolutions.com.sessions.SessionManager;
import melnotra.radtechnosolutions.com.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentMainMenu extends Fragment implements View.OnClickListener {


    /**
     * Root view inflated in onCreateView; findControls looks up every child inside it, so it must
     * be assigned first.
     */
    View mainView;
    RecyclerView recyclerItem;
    LinearLayout layoutMenuCreateInvoice, layoutMenuTotalProduct, layoutMenuTotalInvoices, layoutMenuTotalCustomer;
    /**
     * The host activity itself, cast in findControls; it receives the tile navigation requests and
     * the showIcon call.
     */
    CommInterface commInterface;
    Context mContext;
    ApiInterface apiInterface;
    TextView tvCounterTotalCustomer, tvCounterTotalInvoices, tvCounterTotalProduct;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        mainView = inflater.inflate(R.layout.fragment_main_menu, container, false);
        findControls();
        return mainView;
    }

    /**
     * Runs from onCreateView, after mainView is set; getActivity() is dereferenced here, so the
     * fragment must already be attached.
     */
    private void findControls() {
        mContext = getActivity();
        getActivity().setTitle("Main Menu");
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        recyclerItem = mainView.findViewById(R.id.recyclerItem);
        layoutMenuCreateInvoice = mainView.findViewById(R.id.layoutMenuCreateInvoice);
        layoutMenuTotalCustomer = mainView.findViewById(R.id.layoutMenuTotalCustomer);
        layoutMenuTotalInvoices = mainView.findViewById(R.id.layoutMenuTotalInvoices);
        layoutMenuTotalProduct = mainView.findViewById(R.id.layoutMenuTotalProduct);
        tvCounterTotalCustomer = mainView.findViewById(R.id.tvCounterTotalCustomer);
        tvCounterTotalInvoices = mainView.findViewById(R.id.tvCounterTotalInvoices);
        tvCounterTotalProduct = mainView.findViewById(R.id.tvCounterTotalProduct);

        // Throws ClassCastException if the hosting activity does not implement CommInterface.
        commInterface = (CommInterface) mContext;
        layoutMenuCreateInvoice.setOnClickListener(this);
        layoutMenuTotalProduct.setOnClickListener(this);
        layoutMenuTotalInvoices.setOnClickListener(this);
        layoutMenuTotalCustomer.setOnClickListener(this);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Safe to use commInterface here because onCreateView, and with it findControls, runs
        // before onActivityCreated.
        commInterface.showIcon(0);
        getCountFromServer();

    }

    /**
     * Shows a blocking progress dialog, then requests counts asynchronously with the session's
     * StoreID; both callbacks dismiss the dialog.
     */
    private void getCountFromServer() {

        SessionManager sessionManager = new SessionManager(mContext);

        // The context is cast to Activity because the loader takes an Activity.
        ProgressDialogLoader.progressdialog_creation((Activity) mContext, mContext.getString(R.string.loading));
        Call<CountPojo> call = apiInterface.getCountByStoreID(sessionManager.getValuesSession("StoreID"));
        call.enqueue(new Callback<CountPojo>() {
            @Override
            public void onResponse(@NonNull Call<CountPojo> call, @NonNull Response<CountPojo> response) {

                if (response.isSuccessful()) {
                    // Only a status equal to the success string updates the counters; any other
                    // status leaves them as laid out, shows no alert, and still dismisses the
                    // dialog.
                    if (response.body().getStatus().equals(mContext.getString(R.string.success))) {

                        // Each counter counts up from 0 to the server value; for example, an
                        // invoice count of 42 shows 0 through 42 over 1.5 seconds.
                        animateTextView(0, response.body().getInvoiceCount(), tvCounterTotalInvoices, false);
                        animateTextView(0, response.body().getProductCount(), tvCounterTotalProduct, false);
                        animateTextView(0, response.body().getCustomerCount(), tvCounterTotalCustomer, false);

                    }
                } else {
                    // Reached for HTTP responses outside the 2xx range.
                    Utils.showAlert(GlobalData.MsgNotResponse, mContext);
                }
                ProgressDialogLoader.progressdialog_dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<CountPojo> call, @NonNull Throwable t) {
                t.printStackTrace();
                ProgressDialogLoader.progressdialog_dismiss();
                // Only timeouts produce a dialog; other failures are just logged and the counters
                // stay unchanged.
                if (t instanceof SocketTimeoutException) {
                    Utils.showCustomDilog(mContext);
                }
            }
        });
    }

    /**
     * Maps each tile to the index passed to the host: create invoice 0, invoices 1, products 2,
     * customers 3.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layoutMenuCreateInvoice:
                commInterface.openFromMainMenu(0);
                break;
            case R.id.layoutMenuTotalCustomer:
                commInterface.openFromMainMenu(3);
                break;
            case R.id.layoutMenuTotalInvoices:
                commInterface.openFromMainMenu(1);
                break;
            case R.id.layoutMenuTotalProduct:
                commInterface.openFromMainMenu(2);
                break;
        }
    }

    /**
     * ValueAnimator.ofInt interpolates integers between the two values, and each frame writes the
     * current value into the TextView; both branches of showIcon produce the same text.
     */
    public void animateTextView(int initialValue, int finalValue, final TextView textview, final boolean showIcon) {

        ValueAnimator valueAnimator = ValueAnimator.ofInt(initialValue, finalValue);
        // The duration is fixed, so a large count rises faster per frame than a small one.
        valueAnimator.setDuration(1500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (showIcon) {
                    textview.setText("" + valueAnimator.getAnimatedValue().toString());
                } else {
                    textview.setText(valueAnimator.getAnimatedValue().toString() + "");
                }

            }
        });
        valueAnimator.start();
    }

    /**
     * Holds one menu entry's icon, colour, name and count; as a non-static inner class it needs a
     * FragmentMainMenu instance to be created.
     */
    public class MainMenuPojo {
        public int Menuicon, MenuColor, MenuCount;
        public String MenuName;

        public MainMenuPojo(int menuicon, int menuColor, String menuName, int MenuCount) {
            Menuicon = menuicon;
            MenuColor = menuColor;
            MenuName = menuName;
            this.MenuCount = MenuCount;
        }
    }

    /**
     * The root view is made focusable and focused so that key events, including Back, reach its
     * listener; the listener is set again on each resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Matching only ACTION_UP keeps one Back press, which delivers both down and up
                // events, from opening two dialogs.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {


                    {

                        AlertDialog.Builder alertDialogBuilder;

                        // Uses the Material light alert theme on Lollipop and later, and the
                        // default dialog theme below it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            alertDialogBuilder = new AlertDialog.Builder(mContext, android.R.style.Theme_Material_Light_Dialog_Alert);
                        } else {
                            alertDialogBuilder = new AlertDialog.Builder(mContext);
                        }

                        // Not cancelable, so only the Yes or No button can close the dialog.
                        alertDialogBuilder.setMessage("Are You Sure You Want To Exit ? ").setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Ends the whole process, not just this activity.
                                        System.exit(0);
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });

                        AlertDialog alertDialog = alertDialogBuilder.create();
                        // A window feature has to be requested before show().
                        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        alertDialog.show();

                        // Returning true consumes Back so the activity does not handle it; all
                        // other keys fall through to return false.
                        return true;
                    }


                }
                return false;
            }
        });

    }
}
