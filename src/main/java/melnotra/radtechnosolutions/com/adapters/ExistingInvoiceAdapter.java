/*
 * Shows one card per invoice record, with its date, number, customer name and net amount, plus a
 * detail icon that hands the invoice ID to the host screen. The context passed in must implement
 * CommInterface, because the constructor casts it and the click handler calls through it. Each
 * bind reads only the record at its own position, and the adapter never changes the list it was
 * given.
 */
package melnotra.radtechnosolutions.com.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import melnotra.radtechnosolutions.com.CommInterface;
import melnotra.radtechnosolutions.com.R;
import melnotra.radtechnosolutions.com.pojos.ExistingInvoiceListPojo;
import melnotra.radtechnosolutions.com.utils.Utils;

public class ExistingInvoiceAdapter extends RecyclerView.Adapter<ExistingInvoiceAdapter.ExistingInvoiceHolder> {

    /**
     * Inflates the rows and receives the detail clicks; it is cast to CommInterface once, in the
     * constructor.
     */
    Context mContext;
    List<ExistingInvoiceListPojo.DataBean> data;
    CommInterface commInterface;

    public ExistingInvoiceAdapter(Context mContext, List<ExistingInvoiceListPojo.DataBean> data) {
        this.mContext = mContext;
        this.data = data;
        // Throws ClassCastException here if the context does not implement CommInterface, so a
        // wrong host fails at construction rather than at the first click.
        commInterface = (CommInterface) mContext;
    }

    @Override
    public ExistingInvoiceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.single_view_existing_invoice, parent, false);

        return new ExistingInvoiceHolder(view);
    }

    @Override
    public void onBindViewHolder(ExistingInvoiceHolder holder, final int position) {
        // The stored value is read with the first pattern and rewritten with the second, which
        // keeps the day, the short month name and the year and drops the time.
        String mStringDate = data.get(position).getInvoiceDate();
        String oldFormat = "yyyy-MM-dd'T'hh:mm:ss";
        String newFormat = "dd-MMM-yyyy";

        SimpleDateFormat dateFormat = new SimpleDateFormat(oldFormat);
        Date myDate = null;

        try {
            myDate = dateFormat.parse(mStringDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat timeFormat = new SimpleDateFormat(newFormat);
        // Fall back to the raw value when the date could not be parsed
        String formatedDate = myDate != null ? timeFormat.format(myDate) : mStringDate;

        holder.tvInvoiceDate.setText("Invoice Date : " + formatedDate);
        holder.tvInvoiceID.setText("Invoice No : " + data.get(position).getInvoiceNo());
        holder.tvCustomerName.setText("Customer Name: " + Utils.capitalizeFirstLetter(data.get(position).getCustomerName()));
        // Two decimals in the default locale, so 1234.5 shows as "1234.50".
        holder.tvInvoiceAmountNett.setText("NetAmount : " + String.format("%.2f", data.get(position).getNetAmount()));
        holder.imgDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The second argument names the screen the request comes from; position is the one
                // captured when this row was bound.
                commInterface.openFragmentInvoiceHTML(data.get(position).getInvoiceID(),"FragmentExistingInvoice");
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ExistingInvoiceHolder extends RecyclerView.ViewHolder {

        TextView tvCustomerName, tvInvoiceAmountNett, tvInvoiceDate, tvInvoiceID;
        ImageView imgDetail;

        public ExistingInvoiceHolder(View itemView) {
            super(itemView);

            tvCustomerName = itemView.findViewById(R.id.tvCustomerName);
            imgDetail = itemView.findViewById(R.id.imgDetail);
            tvInvoiceDate = itemView.findViewById(R.id.tvInvoiceDate);
            tvInvoiceAmountNett = itemView.findViewById(R.id.tvInvoiceAmountNett);
            tvInvoiceID = itemView.findViewById(R.id.tvInvoiceID);
        }
    }
}
