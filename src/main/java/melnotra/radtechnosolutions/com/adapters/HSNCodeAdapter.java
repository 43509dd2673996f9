/*
 * Lists HSN codes with their CGST, SGST and IGST percentages, each row with a checkbox. The IDs of
 * the rows ticked in this adapter are kept as a comma-separated string in
 * GlobalData.selecHSNCodeIDs. Each click writes the tick onto the bean itself, so the bean's flag
 * and the ID list change together. Tapping a row's body opens a dialog with the code's description
 * when it has one.
 */
package melnotra.radtechnosolutions.com.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import melnotra.radtechnosolutions.com.GlobalData;
import melnotra.radtechnosolutions.com.R;
import melnotra.radtechnosolutions.com.pojos.HSNCodePojo;

public class HSNCodeAdapter extends RecyclerView.Adapter<HSNCodeAdapter.NewsHolder> {
    Context mContext;
    /**
     * Holds the IDs as strings, in the order they were ticked, so ticking 3 and then 7 gives "3,
     * 7" in GlobalData. Unticking removes one matching entry.
     */
    ArrayList<String> selectHSNCodeID = new ArrayList<>();

    List<HSNCodePojo.DataBean> hsnDataBeanList;

    public HSNCodeAdapter(Context ctx, List<HSNCodePojo.DataBean> list) {
        super();
        mContext = ctx;
        hsnDataBeanList = list;
    }

    @Override
    public NewsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_hsncode, parent, false);

        return new NewsHolder(view);
    }


    @Override
    public void onBindViewHolder(NewsHolder holder, final int position) {
        // Holders here are not recycled, so a listener set below stays with the row it was bound
        // for, at the cost of a new view for each row shown.
        holder.setIsRecyclable(false);


        holder.tv_hsnCode.setText(hsnDataBeanList.get(position).getHsnCode());
        // The percentages go through string concatenation, so they appear as Java prints the
        // number, with no fixed count of decimals.
        holder.tv_cgst.setText("" + hsnDataBeanList.get(position).getCGSTPercent());
        holder.tv_sgst.setText("" + hsnDataBeanList.get(position).getSGSTPercent());
        holder.tv_igst.setText("" + hsnDataBeanList.get(position).getIGSTPercent());

        // The checkbox shows the bean's own flag, so a row that scrolls back into view keeps its
        // tick. The bean is also set as the tag so that the listener updates that same bean.
        holder.chk_hsnCode.setChecked(hsnDataBeanList.get(position).isChecked());
        holder.chk_hsnCode.setTag(hsnDataBeanList.get(position));
        holder.chk_hsnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                HSNCodePojo.DataBean pojo = (HSNCodePojo.DataBean) cb.getTag();
                pojo.setChecked(cb.isChecked());

                if (hsnDataBeanList.get(position).isChecked) {
                    selectHSNCodeID.add("" + hsnDataBeanList.get(position).getHsnCodeID());
                } else {
                    selectHSNCodeID.remove("" + hsnDataBeanList.get(position).getHsnCodeID());
                }

                Log.d("selectHSNCodeID", "onClick: " + selectHSNCodeID.size());
                if (selectHSNCodeID.size() > 0) {
                    // The string is rebuilt from the whole list on every click, and an empty list
                    // gives "", so no stale IDs remain.
                    GlobalData.selecHSNCodeIDs = TextUtils.join(", ", selectHSNCodeID);
                } else {
                    GlobalData.selecHSNCodeIDs = "";
                }
            }
        });

        holder.main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rows with an empty description do nothing when tapped.
                if (!hsnDataBeanList.get(position).getHsnDesc().equals("")) {
                    ShowDialog(hsnDataBeanList.get(position).getHsnDesc());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return hsnDataBeanList.size();
    }

    public class NewsHolder extends RecyclerView.ViewHolder {
        TextView tv_hsnCode, tv_cgst, tv_sgst, tv_igst;
        CheckBox chk_hsnCode;

        LinearLayout main_layout;

        public NewsHolder(View itemView) {
            super(itemView);
            main_layout = itemView.findViewById(R.id.main_layout);
            chk_hsnCode = itemView.findViewById(R.id.chk_hsnCode);
            tv_hsnCode = itemView.findViewById(R.id.tv_hsnCode);
            tv_cgst = itemView.findViewById(R.id.tv_cgst);
            tv_sgst = itemView.findViewById(R.id.tv_sgst);
            tv_igst = itemView.findViewById(R.id.tv_igst);
        }
    }

    /**
     * Shows desc in a dialog with no title and a transparent window background; the Exit button
     * dismisses it.
     */
    private void ShowDialog(String desc) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        dialog.setContentView(R.layout.dailog_hsndesc);

        TextView txt_desc = dialog.findViewById(R.id.txt_desc);

        txt_desc.setText(desc);

        Button btnExit = dialog.findViewById(R.id.btnExit);
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
