/*
 * Shows the main menu as coloured tiles, each with a name, an icon and a counter that counts up to
 * the item's MenuCount when the tile is bound. The running animator is stored as the counter
 * view's tag, which lets a later bind of the same view stop it before starting another. Clicks are
 * not handled in this adapter.
 */
package melnotra.radtechnosolutions.com.adapters;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import melnotra.radtechnosolutions.com.R;
import melnotra.radtechnosolutions.com.fragments.FragmentMainMenu;

public class MainMenuAdapter extends RecyclerView.Adapter<MainMenuAdapter.MainMenuHolder> {

    private Context mContext;
    private List<FragmentMainMenu.MainMenuPojo> mainMenuPojos;

    public MainMenuAdapter(Context mContext, List<FragmentMainMenu.MainMenuPojo> mainMenuPojos) {
        this.mContext = mContext;
        this.mainMenuPojos = mainMenuPojos;
    }

    @Override
    public MainMenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.single_view_main_menu, parent, false);

        return new MainMenuHolder(view);
    }

    @Override
    public void onBindViewHolder(MainMenuHolder holder, int position) {
        holder.tvMenuName.setText(mainMenuPojos.get(position).MenuName);

        // MenuColor is used as a colour int and Menuicon as a drawable resource ID.
        holder.mainLayout.setBackgroundColor(mainMenuPojos.get(position).MenuColor);
        holder.imgMenu.setImageResource(mainMenuPojos.get(position).Menuicon);
        // The first tile is never animated, so its counter keeps whatever text the layout gives
        // it. A recycled holder's counting is stopped and its count cleared.
        if (position != 0) {
            // Every bind starts again from 0, so a tile that scrolls back into view counts up
            // again.
            animateTextView(0, mainMenuPojos.get(position).MenuCount, holder.tvCounter, false);
        } else if (holder.tvCounter.getTag() instanceof ValueAnimator) {
            ((ValueAnimator) holder.tvCounter.getTag()).cancel();
            holder.tvCounter.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return mainMenuPojos.size();
    }

    public class MainMenuHolder extends RecyclerView.ViewHolder {
        TextView tvMenuName,tvCounter;
        ImageView imgMenu;
        LinearLayout mainLayout;

        public MainMenuHolder(View itemView) {
            super(itemView);
            tvMenuName = itemView.findViewById(R.id.tvMenuName);
            imgMenu = itemView.findViewById(R.id.imgMenu);
            mainLayout = itemView.findViewById(R.id.mainLayout);
            tvCounter = itemView.findViewById(R.id.tvCounter);
        }
    }

    /**
     * Counts from initialValue to finalValue in integer steps over 1.5 seconds, e.g. 0 to 40 shows
     * the intermediate values on the way up. Each bind starts a new animation from initialValue,
     * after stopping the one still running on the same text view.
     */
    public void animateTextView(int initialValue, int finalValue, final TextView textview, final boolean showIcon) {
        // Stopping the previous animator first keeps two counts from writing into the same view
        // when it is rebound.
        if (textview.getTag() instanceof ValueAnimator) {
            ((ValueAnimator) textview.getTag()).cancel();
        }
        // For example, ofInt(0, 40) over 1500 ms with the default accelerate-decelerate timing
        // reaches about 20 halfway, at 750 ms.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(initialValue, finalValue);
        // The tag is the only link between a view and its animator, so any other code that sets
        // this view's tag would defeat the cancel check above.
        textview.setTag(valueAnimator);
        valueAnimator.setDuration(1500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The text is the same whatever showIcon is: the current integer as a string.
                if (showIcon) {
                    textview.setText("" + valueAnimator.getAnimatedValue().toString());
                } else
                    textview.setText("" + valueAnimator.getAnimatedValue().toString());
            }
        });
        valueAnimator.start();
    }
}
