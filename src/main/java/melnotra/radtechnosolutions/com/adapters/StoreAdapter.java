/*
 * Shows a list of store records, one row each with name, contact person, mobile number, a GST
 * Yes/No flag and an overflow icon that opens a popup menu. Choosing edit hands that row's record
 * to the host through CommInterface. Choosing delete first asks for confirmation in an alert
 * dialog, then calls the deleteStore API behind a progress dialog, shows the server's message, and
 * on success asks the host to reopen the registered-shops screen. The context passed in is cast to
 * CommInterface in the constructor and to Activity when deleting, so it must be both.
 */
package melnotra.radtechnosolutions.com.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.net.SocketTimeoutException;
import java.util.List;

import melnotra.radtechnosolutions.com.CommInterface;
import melnotra.radtechnosolutions.com.GlobalData;
import melnotra.radtechnosolutions.com.R;
import melnotra.radtechnosolutions.com.networking.ApiClient;
import melnotra.radtechnosolutions.com.networking.ApiInterface;
import melnotra.radtechnosolutions.com.networking.ProgressDialogLoader;
import melnotra.radtechnosolutions.com.pojos.DeleteStorePojo;
import melnotra.radtechnosolutions.com.pojos.StoreByAdminIDPojo;
import melnotra.radtechnosolutions.com.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.StoreHolder> {


    /**
     * Used to inflate rows, build the popup and dialogs, and read string resources; the same
     * object also serves as the CommInterface host.
     */
    Context mContext;
    /**
     * Backing list for both the row count and each row's text; the adapter never adds to or
     * removes from it.
     */
    List<StoreByAdminIDPojo.DataBean> data;
    CommInterface commInterface;
    ApiInterface apiInterface;


    public StoreAdapter(Context mContext, List<StoreByAdminIDPojo.DataBean> data) {
        this.mContext = mContext;
        this.data = data;
        // Throws ClassCastException at construction if the context does not implement
        // CommInterface.
        commInterface = (CommInterface) mContext;
        // One Retrofit service is created per adapter and reused by every delete request.
        apiInterface = ApiClient.getClient().create(ApiInterface.class);

    }

    @Override
    public StoreHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout's XML params apply.
        View  view = LayoutInflater.from(mContext).inflate(R.layout.single_view_stores, parent, false);

        return new StoreHolder(view);
    }

    @Override
    public void onBindViewHolder(final StoreHolder holder, final int position) {

        // Name and contact person go through Utils.capitalizeFirstLetter; the mobile number is
        // shown exactly as stored.
        holder.tvStoreName.setText("Store Name : " + Utils.capitalizeFirstLetter(data.get(position).getName()));
        holder.tvStorePerson.setText("Contact Person : " + Utils.capitalizeFirstLetter(data.get(position).getContactPerson()));
        holder.tvStoreMobile.setText("Store Mobile : " + data.get(position).getMobileNo());
        // The boolean GST flag becomes the text Yes or No.
        if (data.get(position).isGstApplicable()){
            holder.tvStoreNotification.setText("GstApplicable : Yes");
        }else{
            holder.tvStoreNotification.setText("GstApplicable : No");
        }


        // Each bind sets a new listener, replacing the one left on a recycled holder, so the menu
        // acts on the position bound here.
        holder.imgViewMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Creating the instance of PopupMenu
                PopupMenu popup = new PopupMenu(mContext, holder.imgViewMore);
// Inflating the Popup using xml file
                popup.inflate(R.menu.options_menu);

// registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    // Returns false for both handled items and for any other menu id.
                    public boolean onMenuItemClick(MenuItem item) {

                        switch (item.getItemId()) {
                            case R.id.delete:

                                // Only opens the confirmation; the network delete runs from the
                                // dialog's Yes button.
                                showDeleteDialog(data.get(position).getStoreID());


                                break;

                            case R.id.edit:


                                // Hands the whole bound record to the host to open the shop
                                // registration screen with it.
                                commInterface.openFragmentShopRegistration(data.get(position));


                                break;
                        }


                        return false;
                    }
                });

                popup.show();//showing popup menu
            }
        }); //closing the setOnClickListener method
    }


    /**
     * storeID is captured by the Yes handler, so the dialog deletes the store that was chosen when
     * it opened.
     */
    private void showDeleteDialog(final String storeID) {

        AlertDialog.Builder alertDialogBuilder;
        // API 21 and above use the Material light alert theme; older versions use the builder's
        // default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertDialogBuilder = new AlertDialog.Builder(mContext, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            alertDialogBuilder = new AlertDialog.Builder(mContext);
        }

        // setCancelable(false) stops back presses and outside touches from closing the dialog, so
        // the user must pick Yes or No.
        alertDialogBuilder
                .setMessage("Are You Sure You Want To Delete ? ")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        deleteStore(storeID);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // A window feature has to be requested before show(), which is why it sits between
        // create() and show().
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // show it
        alertDialog.show();
    }



    /**
     * Opens a progress dialog on the host Activity, then sends the delete asynchronously; both
     * callbacks dismiss the progress dialog.
     */
    private void deleteStore(String storeID) {
        ProgressDialogLoader.progressdialog_creation((Activity) mContext, mContext.getString(R.string.loading));
        Call<DeleteStorePojo> call = apiInterface.deleteStore(storeID);
        call.enqueue(new Callback<DeleteStorePojo>() {

            @Override
            public void onResponse(@NonNull Call<DeleteStorePojo> call, @NonNull Response<DeleteStorePojo> response) {
                if (response.isSuccessful()) {
                    // Success is decided by comparing the status to R.string.success; the server
                    // message is shown either way.
                    if (response.body().getStatus().equals(mContext.getString(R.string.success))) {

                         Utils.showAlert(response.body().getMessage(), mContext);
                        // The adapter's own list is left unchanged; the updated screen comes from
                        // the host reopening the registered-shops fragment.
                        commInterface.openFragmentRegisteredShops("");

                    } else {
                        Utils.showAlert(response.body().getMessage(), mContext);
                    }

                } else {
                    // Any non-2xx HTTP response shows the generic GlobalData message instead of a
                    // server message.
                    Utils.showAlert(GlobalData.MsgNotResponse, mContext);
                }
                ProgressDialogLoader.progressdialog_dismiss();
            }
            @Override
            public void onFailure(Call<DeleteStorePojo> call,Throwable t) {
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




    @Override
    public int getItemCount() {
        // An empty list gives zero rows.
        return data.size();
    }


    /**
     * Looks up each row's views once when the row is inflated, so binding only sets text and
     * listeners.
     */
    public class StoreHolder extends RecyclerView.ViewHolder {

        TextView tvStoreName,tvStoreMobile,tvStoreNotification, tvStorePerson;

        ImageView imgViewMore;


        public StoreHolder(View itemView) {
            super(itemView);

            tvStoreName = itemView.findViewById(R.id.tvStoreName);
            tvStorePerson = itemView.findViewById(R.id.tvStorePerson);
            tvStoreMobile = itemView.findViewById(R.id.tvStoreMobile);
            tvStoreNotification = itemView.findViewById(R.id.tvStoreNotification);
            imgViewMore = itemView.findViewById(R.id.imgViewMore);
        }

    }
}
