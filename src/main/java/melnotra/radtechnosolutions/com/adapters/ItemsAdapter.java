/*
 * Shows the items of an invoice being built from one of two lists: local ItemTbl rows, which get
 * quantity controls, or ProductGetAllPojo beans, which are read-only. When both lists are given,
 * the ItemTbl list wins in both the count and the binding. Quantity changes are never made on the
 * list held here. Each one is written through ItemTbl.updateQuantity by ProductID and is followed
 * by openFragmentInvoiceAdd("OPEN_BRCODE") on the host, which is the context cast to
 * CommInterface. Which tax lines show depends on whether the session values StateID and
 * StateIDSPIN are equal.
 */
package melnotra.radtechnosolutions.com.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import melnotra.radtechnosolutions.com.CommInterface;
import melnotra.radtechnosolutions.com.R;
import melnotra.radtechnosolutions.com.act_android.ItemTbl;
import melnotra.radtechnosolutions.com.pojos.ProductGetAllPojo;
import melnotra.radtechnosolutions.com.sessions.SessionManager;
import melnotra.radtechnosolutions.com.utils.Utils;

/**
 * Each bind picks its branch by which list is non-null, so one adapter never mixes rows from both
 * lists.
 */
public class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.ItemsHolder> {

    private Context mContext;
    /**
     * The editable source; when non-null it is used instead of itemPojos.
     */
    private List<ItemTbl> itemTblList;
    /**
     * The read-only source, shown only when itemTblList is null.
     */
    private List<ProductGetAllPojo.DataBean> itemPojos;
    CommInterface commInterface;
    SessionManager sessionManager;
    /**
     * Holds the last StateID read from the session and is reassigned on every ItemTbl bind.
     */
    String StateIDSsession="";

    public ItemsAdapter(Context mContext, List<ProductGetAllPojo.DataBean> itemPojos, List<ItemTbl> itemTblList) {
        this.mContext = mContext;
        this.itemTblList = itemTblList;
        this.itemPojos = itemPojos;
        // The context must implement CommInterface, or construction fails with ClassCastException.
        commInterface = (CommInterface) mContext;
    }

    @Override
    public ItemsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.single_view_items, parent, false);

        return new ItemsHolder(view);
    }

    @Override
    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    public void onBindViewHolder(final ItemsHolder holder, final int position) {

           // Any exception while binding is printed and swallowed, leaving the row with only the
           // views that were set before it.
           try
           {
               if (itemTblList != null) {
                   holder.tvItemName.setText("Name : " + Utils.capitalizeFirstLetter(itemTblList.get(position).ProductName));
                   holder.tvItemPrice.setText("Price : " + String.format("%.2f", itemTblList.get(position).ProductPrice));
                   // Uses one decimal, so a whole quantity such as 3 shows as 3.0, followed by two
                   // spaces and the unit.
                   holder.tvQtyWithUnit.setText("Qty : " + String.format("%.1f", itemTblList.get(position).Quantity) + "  " + itemTblList.get(position).Unit);
                   // A new SessionManager is made on each bind, and both state IDs are read from
                   // it as strings.
                   sessionManager = new SessionManager(mContext);

                   StateIDSsession = sessionManager.getValuesSession("StateID");
                   Log.d("StateIDSsession",StateIDSsession);
                   // Equal IDs show CGST and SGST and hide IGST; different IDs show IGST alone.
                   // All three texts are still set below, whichever ones are visible.
                   if (StateIDSsession.equals(sessionManager.getValuesSession("StateIDSPIN")))
                   {
                       holder.tvCgst.setVisibility(View.VISIBLE);
                       holder.tvSgst.setVisibility(View.VISIBLE);
                       holder.tvIgst.setVisibility(View.GONE);
                   }
                   else
                   {
                       holder.tvCgst.setVisibility(View.GONE);
                       holder.tvSgst.setVisibility(View.GONE);
                       holder.tvIgst.setVisibility(View.VISIBLE);
                   }

                   // Tax percentages get two decimals and a percent sign; the pojo branch below
                   // leaves out the sign.
                   holder.tvCgst.setText("CGST : " + String.format("%.2f", itemTblList.get(position).CGSTPercent) + " %");
                   holder.tvSgst.setText("SGST : " + String.format("%.2f", itemTblList.get(position).SGSTPercent) + " %");
                   holder.tvIgst.setText("IGST : " + String.format("%.2f", itemTblList.get(position).IGSTPercent) + " %");
                   holder.imgAdd.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View view) {

                           // Negative quantities are left alone. A whole quantity steps by 1 and a
                           // fractional one by 0.1, so 2 becomes 3 and 2.5 becomes 2.6, subject to
                           // the usual double rounding.
                           if (itemTblList.get(position).Quantity >= 0) {
                               if ((itemTblList.get(position).Quantity % 1) == 0) {
                                   ItemTbl.updateQuantity(itemTblList.get(position).Quantity + 1, itemTblList.get(position).ProductID);
                               }
                               else {
                                   ItemTbl.updateQuantity(itemTblList.get(position).Quantity + 0.1, itemTblList.get(position).ProductID);
                               }
                               // The host is called after each change; this adapter does not
                               // update the ItemTbl objects in its list.
                               commInterface.openFragmentInvoiceAdd("OPEN_BRCODE");
                           }
                       }
                   });


                   holder.imgRemove.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View view) {


                           // A whole quantity goes down by 1 only from 2 upward, so 1 stays 1. A
                           // fractional one goes down by 0.1 only from 0.1 upward, so 0.5 becomes
                           // 0.4.
                           if ((itemTblList.get(position).Quantity % 1) == 0) {
                               if (itemTblList.get(position).Quantity >= 2) {
                                   ItemTbl.updateQuantity(itemTblList.get(position).Quantity - 1, itemTblList.get(position).ProductID);
                               }
                           } else {
                               if (itemTblList.get(position).Quantity >= 0.1) {
                                   ItemTbl.updateQuantity(itemTblList.get(position).Quantity - 0.1, itemTblList.get(position).ProductID);
                               }
                           }
                           // Runs even when the quantity was left unchanged.
                           commInterface.openFragmentInvoiceAdd("OPEN_BRCODE");
                       }
                   });

                   // The listeners are set again on each bind, so they read the position and
                   // holder of the latest bind.
                   holder.etQty.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                       @Override
                       public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                           // Done, Search or a hardware Enter press commits the typed quantity.
                           // Other keyboard actions come with no key event. Empty or non-numeric
                           // text, such as a lone ".", is consumed without saving anything.
                           if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                                   actionId == EditorInfo.IME_ACTION_DONE ||
                                   (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN &&
                                           keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                               // The pattern must match the whole text. "5", "5.", "5.25" and ".5"
                               // pass, while "", ".", "-1" and "1e3" fail, so parseDouble below
                               // cannot throw on any text that gets through.
                               if (holder.etQty.getText().toString().matches("\\d+\\.?\\d*|\\.\\d+")) {
                                   holder.imgAdd.setVisibility(View.VISIBLE);
                                   holder.imgRemove.setVisibility(View.VISIBLE);
                                   holder.imgOK.setVisibility(View.GONE);
                                   holder.imgCancel.setVisibility(View.GONE);
                                   // The typed value replaces the quantity outright, without the
                                   // step limits that the plus and minus buttons keep.
                                   ItemTbl.updateQuantity(Double.parseDouble(holder.etQty.getText().toString()), itemTblList.get(position).ProductID);
                                   commInterface.openFragmentInvoiceAdd("OPEN_BRCODE");
                               }
                               return true;
                           } else {
                               // Any other action hides the editor and shows the label again
                               // without saving anything; returning false leaves the event
                               // unconsumed.
                               holder.tvQtyWithUnit.setVisibility(View.VISIBLE);
                               holder.layoutQty.setVisibility(View.GONE);
                           }
                           return false;
                       }
                   });


                   // Commits like the keyboard action and also switches back to the quantity
                   // label. With empty or non-numeric input the editor stays open.
                   holder.imgOK.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View view) {
                           if (holder.etQty.getText().toString().matches("\\d+\\.?\\d*|\\.\\d+")) {
                               holder.imgAdd.setVisibility(View.VISIBLE);
                               holder.imgRemove.setVisibility(View.VISIBLE);
                               holder.imgOK.setVisibility(View.GONE);
                               holder.imgCancel.setVisibility(View.GONE);
                               holder.tvQtyWithUnit.setVisibility(View.VISIBLE);
                               holder.layoutQty.setVisibility(View.GONE);
                               ItemTbl.updateQuantity(Double.parseDouble(holder.etQty.getText().toString()), itemTblList.get(position).ProductID);
                               commInterface.openFragmentInvoiceAdd("OPEN_BRCODE");
                           }
                       }
                   });
                   // Restores the label and the plus and minus buttons without saving; the typed
                   // text stays in the field.
                   holder.imgCancel.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View view) {
                           holder.imgAdd.setVisibility(View.VISIBLE);
                           holder.imgRemove.setVisibility(View.VISIBLE);
                           holder.imgOK.setVisibility(View.GONE);
                           holder.imgCancel.setVisibility(View.GONE);
                           holder.tvQtyWithUnit.setVisibility(View.VISIBLE);
                           holder.layoutQty.setVisibility(View.GONE);
                       }
                   });

                   // Tapping the quantity label swaps it for the editor and replaces the plus and
                   // minus buttons with OK and Cancel; the field is not filled in here.
                   holder.tvQtyWithUnit.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View view) {
                           holder.tvQtyWithUnit.setVisibility(View.GONE);
                           holder.layoutQty.setVisibility(View.VISIBLE);
                           holder.imgAdd.setVisibility(View.GONE);
                           holder.imgRemove.setVisibility(View.GONE);
                           holder.imgOK.setVisibility(View.VISIBLE);
                           holder.imgCancel.setVisibility(View.VISIBLE);
                       }
                   });
               } else if (itemPojos != null) {
                   // This is the read-only branch: no listeners are set and the tax lines keep
                   // their layout visibility. The quantity is appended as it is, without the
                   // one-decimal format used above.
                   holder.tvItemName.setText("Name : " + Utils.capitalizeFirstLetter(itemPojos.get(position).getProductName()));
                   holder.tvItemPrice.setText("Price : " + String.format("%.2f", itemPojos.get(position).getProductPrice()));
                   holder.tvQtyWithUnit.setText("Qty : " + itemPojos.get(position).getQuantity() + "  " + itemPojos.get(position).getUnit());
                   holder.tvCgst.setText("CGST : " + String.format("%.2f", itemPojos.get(position).getCGSTPercent()));
                   holder.tvSgst.setText("SGST : " + String.format("%.2f", itemPojos.get(position).getSGSTPercent()));
                   holder.tvIgst.setText("IGST : " + String.format("%.2f", itemPojos.get(position).getIGSTPercent()));
               }

           }
           catch (Exception e)
           {
               e.printStackTrace();
           }

    }

    @Override
    public int getItemCount() {
        // If both lists are set, the ItemTbl size overwrites the pojo size; with neither list, the
        // count is 0.
        int count = 0;
        if (itemPojos != null) {
            count = itemPojos.size();
        }
        if (itemTblList != null) {
            count = itemTblList.size();
        }
        return count;
    }

    /**
     * OK, Cancel and layoutQty make up the edit state, while plus, minus and the quantity label
     * make up the normal state; the listeners swap between the two.
     */
    class ItemsHolder extends RecyclerView.ViewHolder {
        TextView tvItemName, tvItemPrice, tvQtyWithUnit, tvCgst,
                tvSgst, tvIgst;
        ImageView imgAdd, imgRemove, imgOK, imgCancel;
        EditText etQty;
        LinearLayout layoutQty;

        ItemsHolder(View itemView) {
            super(itemView);
            tvItemName = itemView.findViewById(R.id.tvItemName);
            tvItemPrice = itemView.findViewById(R.id.tvItemPrice);
            tvQtyWithUnit = itemView.findViewById(R.id.tvQtyWithUnit);
            tvCgst = itemView.findViewById(R.id.tvCgst);
            tvSgst = itemView.findViewById(R.id.tvSgst);
            tvIgst = itemView.findViewById(R.id.tvIgst);
            imgAdd = itemView.findViewById(R.id.imgAdd);
            imgRemove = itemView.findViewById(R.id.imgRemove);
            imgOK = itemView.findViewById(R.id.imgOK);
            imgCancel = itemView.findViewById(R.id.imgCancel);
            etQty = itemView.findViewById(R.id.etQty);
            layoutQty = itemView.findViewById(R.id.layoutQty);
        }
    }
}
