/*
 * Shows customers as rows with name, mobile number and whether notifications are allowed. The
 * "view more" icon on each row hands that customer to the host's CommInterface to open the details
 * screen. The adapter keeps the list it is given, so row count and contents follow that list.
 */
package melnotra.radtechnosolutions.com.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import melnotra.radtechnosolutions.com.CommInterface;
import melnotra.radtechnosolutions.com.R;
import melnotra.radtechnosolutions.com.pojos.CustomerByMobilePojo;
import melnotra.radtechnosolutions.com.utils.Utils;

public class CustomerAdapter extends RecyclerView.Adapter<CustomerAdapter.CustomerHolder> {

    List<CustomerByMobilePojo.DataBean> responsePojoList;
    Context mContext;
    CommInterface commInterface;

    public CustomerAdapter(Context mContext, List<CustomerByMobilePojo.DataBean> responsePojoList) {
        this.mContext = mContext;
        this.responsePojoList = responsePojoList;
        // The context must implement CommInterface, or construction throws a ClassCastException.
        commInterface = (CommInterface) mContext;
    }

    @Override
    public CustomerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.single_view_all_customer, parent, false);
        return new CustomerHolder(view);

    }

    @Override
    public void onBindViewHolder(CustomerHolder holder, final int position) {
        holder.tvCustomerName.setText("Customer Name : " + Utils.capitalizeFirstLetter(responsePojoList.get(position).getFullName()));
        holder.tvCustomerMobile.setText("Customer Mobile : " + responsePojoList.get(position).getMobile());

        // Turns the boolean notification setting into the label "Yes" or "No".
        if (responsePojoList.get(position).isSendNotification()) {
            holder.tvCustomerNotification.setText("Allow Notification : Yes");
        } else {
            holder.tvCustomerNotification.setText("Allow Notification : No");
        }

        // The listener captures the bound position and passes the customer at that index together
        // with a tag naming the list screen as the caller.
        holder.imgViewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commInterface.openFragmentCustomerDetails(responsePojoList.get(position), "FragmentCustomerList");
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list, so the list must not be null.
        return responsePojoList.size();
    }


    public class CustomerHolder extends RecyclerView.ViewHolder {

        TextView tvCustomerName, tvCustomerMobile, tvCustomerNotification;
        ImageView imgViewMore;

        public CustomerHolder(View itemView) {
            super(itemView);
            tvCustomerName = itemView.findViewById(R.id.tvCustomerName);
            tvCustomerMobile = itemView.findViewById(R.id.tvCustomerMobile);
            tvCustomerNotification = itemView.findViewById(R.id.tvCustomerNotification);
            imgViewMore = itemView.findViewById(R.id.imgViewMore);
        }
    }


}
