/*
 * Lists products in one of two modes, chosen by whether the product list is null. With a product
 * list, each row shows name, price, unit and the three tax percents, along with edit, view and
 * delete buttons. Edit and view go through the host's CommInterface. Without a product list, rows
 * come from invoice detail lines and the buttons are hidden. Delete asks for confirmation, calls
 * the deleteProduct API, and on success reopens the product list, sets
 * GlobalData.isProductListChanged and removes the product from GlobalData.globalItemList.
 */
package melnotra.radtechnosolutions.com.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.SocketTimeoutException;
import java.util.List;

import melnotra.radtechnosolutions.com.CommInterface;
import melnotra.radtechnosolutions.com.GlobalData;
import melnotra.radtechnosolutions.com.R;
import melnotra.radtechnosolutions.com.networking.ApiClient;
import melnotra.radtechnosolutions.com.networking.ApiInterface;
import melnotra.radtechnosolutions.com.networking.ProgressDialogLoader;
import melnotra.radtechnosolutions.com.pojos.ExistingInvoiceListPojo;
import melnotra.radtechnosolutions.com.pojos.ItemDeletePojo;
import melnotra.radtechnosolutions.com.pojos.ProductGetAllPojo;
import melnotra.radtechnosolutions.com.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllProductAdapter extends RecyclerView.Adapter<AllProductAdapter.AllProductHolder> {

    /**
     * Used only when data is null, so it is the source for the read-only invoice mode.
     */
    List<ExistingInvoiceListPojo.DataBean.InvoiceDetailListBean> dataInvoiveList;
    /**
     * When this list is non-null it takes precedence, even if an invoice list was also passed.
     */
    List<ProductGetAllPojo.DataBean> data;
    Context mContext;
    ApiInterface apiInterface;
    CommInterface commInterface;
    private static final String TAG = "AllProductAdapter";

    public AllProductAdapter(Context mContext, List<ProductGetAllPojo.DataBean> data, List<ExistingInvoiceListPojo.DataBean.InvoiceDetailListBean> dataInvoiveList) {
        this.mContext = mContext;
        this.data = data;
        this.dataInvoiveList = dataInvoiveList;
        // The context must implement CommInterface; otherwise construction fails with a
        // ClassCastException.
        commInterface = (CommInterface) mContext;
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
    }

    @Override
    public AllProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.single_view_all_product, parent, false);
        return new AllProductHolder(view);

    }

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    @Override
    public void onBindViewHolder(AllProductHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (data != null) {
            holder.layoutButton.setVisibility(View.VISIBLE);
            holder.view1.setVisibility(View.VISIBLE);
            holder.tvProductName.setText("Name : " + Utils.capitalizeFirstLetter(data.get(position).getProductName()));
            // "%.2f" prints two decimals, so a price string of "12.5" shows as "Price : 12.50". A
            // non-numeric string makes Double.valueOf throw NumberFormatException during binding.
            holder.tvProductPrice.setText("Price : " + String.format("%.2f", Double.valueOf(data.get(position).getProductPrice())));
            holder.tvProductUnit.setText("Unit : " + data.get(position).getUnit());
            holder.tvCgst.setText("CGST : " + String.format("%.2f", Double.valueOf(data.get(position).getCGSTPercent())));
            holder.tvSgst.setText("SGST : " + String.format("%.2f", Double.valueOf(data.get(position).getSGSTPercent())));
            holder.tvIgst.setText("IGST : " + String.format("%.2f", Double.valueOf(data.get(position).getIGSTPercent())));
            // Each listener captures the position that was bound, and reads the product at that
            // index when clicked.
            holder.imgEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commInterface.openFragmentItemAdd(data.get(position), "AllProductAdapter");
                }
            });

            holder.imgViewMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the same item form as edit, with only the tag string differing; the
                    // host decides what that tag changes.
                    commInterface.openFragmentItemAdd(data.get(position), "AllProductAdapter DISABLE");
                }
            });

            holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDeleteListDilog(data.get(position).getProductID());
                }
            });
        } else {
            // Invoice rows hide the button bar and divider, so invoice lines cannot be edited or
            // deleted from this list.
            holder.layoutButton.setVisibility(View.GONE);
            holder.view1.setVisibility(View.GONE);
            holder.tvProductName.setText("Name : " + Utils.capitalizeFirstLetter(dataInvoiveList.get(position).getProductName()));
            holder.tvProductUnit.setText("Unit : " + dataInvoiveList.get(position).getUnit());
            holder.tvProductPrice.setText("Price : " + String.format("%.2f", Double.valueOf(dataInvoiveList.get(position).getProductPrice())));
            holder.tvCgst.setText("CGST : " + String.format("%.2f", Double.valueOf(dataInvoiveList.get(position).getCGST())));
            holder.tvSgst.setText("SGST : " + String.format("%.2f", Double.valueOf(dataInvoiveList.get(position).getSGST())));
            holder.tvIgst.setText("IGST : " + String.format("%.2f", Double.valueOf(dataInvoiveList.get(position).getIGST())));

        }

    }

    @Override
    public int getItemCount() {
        // Follows the same precedence as binding: the product list is counted if present,
        // otherwise the invoice list, and 0 if both are null.
        int i = 0;
        if (data != null) {
            i = data.size();
        } else if (dataInvoiveList != null) {
            i = dataInvoiveList.size();
        }
        return i;
    }


    // Show Dilog
    private void showDeleteListDilog(final String productID) {
        AlertDialog.Builder alertDialogBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertDialogBuilder = new AlertDialog.Builder(mContext, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            alertDialogBuilder = new AlertDialog.Builder(mContext);
        }
        alertDialogBuilder.setMessage("Are You Sure You Want To Delete ? ")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        deleteProduct(productID);
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.show();
    }


    // Delete Product Function
    private void deleteProduct(String productID) {
        // The context is cast to Activity for the loader. Both callbacks close the loader again.
        ProgressDialogLoader.progressdialog_creation((Activity) mContext,
                mContext.getString(R.string.loading));

        Call<ItemDeletePojo> call = apiInterface.deleteProduct(productID);
        call.enqueue(new Callback<ItemDeletePojo>() {
            @Override
            public void onResponse(@NonNull Call<ItemDeletePojo> call, @NonNull Response<ItemDeletePojo> response) {
                if (response.isSuccessful()) {
                    // A server status other than the success string shows the message and clears
                    // the changed flag. A non-2xx response shows the generic message and leaves
                    // the flag as it was.
                    if (response.body().getStatus().equals(mContext.getString(R.string.success))) {
                        Utils.showAlert(response.body().getMessage(), mContext);
                        // Reopening with null lets the host rebuild the list after the deletion.
                        commInterface.openFragmentAllProductList(null);
                        GlobalData.isProductListChanged=true;
                        // Decrementing i after remove re-checks the slot that the next element
                        // shifts into. For example, with IDs [A, B, B, C] and B being deleted,
                        // index 1 is removed and i drops to 0. The loop then advances to 1, finds
                        // the second B there, removes it too, and leaves [A, C].
                        for (int i = 0; i < GlobalData.globalItemList.size(); i++) {
                            if (GlobalData.globalItemList.get(i).getProductID().equals(productID)) {
                                GlobalData.globalItemList.remove(i--);
                            }
                        }
                    } else {
                        Utils.showAlert(response.body().getMessage(), mContext);
                        GlobalData.isProductListChanged=false;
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
                // Only a timeout shows a dialog. Any other failure just logs the stack trace and
                // closes the loader.
                if (t instanceof SocketTimeoutException) {
                    Utils.showCustomDilog(mContext);

                }
            }
        });
    }


    public class AllProductHolder extends RecyclerView.ViewHolder {

        TextView tvProductName, tvProductPrice, tvProductUnit, tvCgst, tvSgst, tvIgst;
        ImageView imgDelete, imgEdit, imgViewMore;
        LinearLayout layoutButton;
        View view1;

        public AllProductHolder(View itemView) {
            super(itemView);
            tvProductName = itemView.findViewById(R.id.tvProductName);
            tvProductPrice = itemView.findViewById(R.id.tvProductPrice);
            tvProductUnit = itemView.findViewById(R.id.tvProductUnit);
            tvCgst = itemView.findViewById(R.id.tvCgst);
            tvSgst = itemView.findViewById(R.id.tvSgst);
            tvIgst = itemView.findViewById(R.id.tvIgst);
            imgDelete = itemView.findViewById(R.id.imgDelete);
            imgEdit = itemView.findViewById(R.id.imgEdit);
            imgViewMore = itemView.findViewById(R.id.imgViewMore);
            layoutButton = itemView.findViewById(R.id.layoutButton);
            view1 = itemView.findViewById(R.id.view1);
        }
    }


}
