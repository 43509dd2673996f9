/*
 * Displays a list of about-us rows. Each row shows the item's category name as text, uses its
 * color resource as the row background, and uses its image resource as the icon background. The
 * adapter keeps the list it is given rather than a copy, so the row count and contents follow that
 * list.
 */
package melnotra.radtechnosolutions.com.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import melnotra.radtechnosolutions.com.R;
import melnotra.radtechnosolutions.com.pojos.AboutusPojo;

public class AboutUsAdapter extends RecyclerView.Adapter<AboutUsAdapter.AboutHolder> {


    ArrayList<AboutusPojo> aboutusPojoArrayList;
    Context context;

    public AboutUsAdapter(Context ctx, ArrayList<AboutusPojo> aboutusPojoArrayList) {
        this.aboutusPojoArrayList = aboutusPojoArrayList;
        context = ctx;
    }

    @Override
    public AboutHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_about_us, parent, false);
        return new AboutHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(AboutHolder holder, final int position) {

        // Logs the list size on every bind, so this line runs once per row shown.
        Log.d("ArrayList>>>", aboutusPojoArrayList.size() + "");
        // Appending "" turns a null category name into the text "null" rather than failing.
        holder.title.setText( aboutusPojoArrayList.get(position).categoryName + "");
        // Both color and categoryImage are passed to setBackgroundResource, so they must hold
        // drawable or color resource ids, not color values.
        holder.main_layout.setBackgroundResource(aboutusPojoArrayList.get(position).color);
        holder.img_icon.setBackgroundResource(aboutusPojoArrayList.get(position).categoryImage);
    }

    @Override
    public int getItemCount() {
        return aboutusPojoArrayList.size();
    }

    public class AboutHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView img_icon;
        LinearLayout main_layout;

        public AboutHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            img_icon = itemView.findViewById(R.id.img_icon);
            main_layout = itemView.findViewById(R.id.main_layout);
        }
    }
}
