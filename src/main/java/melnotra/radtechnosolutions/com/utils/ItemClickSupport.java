/*
 * Routes long presses on RecyclerView rows to one listener. addTo returns the helper already
 * stored on the view or builds a new one. The constructor hooks child attachment so that each row
 * view gets the shared long-click handler as it is attached.
 */
package melnotra.radtechnosolutions.com.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import melnotra.radtechnosolutions.com.R;

/**
 * Long clicks on the rows of a RecyclerView, reported with the row's adapter position. One
 * instance per RecyclerView, kept in the view's tag.
 */
public class ItemClickSupport {
    private final RecyclerView mRecyclerView;
    private OnItemLongClickListener mOnItemLongClickListener;

    /**
     * One handler shared by all rows. It reads the listener at press time, so a listener set or
     * replaced later also applies to rows that are already attached.
     */
    private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (mOnItemLongClickListener != null) {
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
                // getAdapterPosition gives RecyclerView.NO_POSITION (-1) while a row is being
                // removed or adapter changes are pending, and the listener receives that -1 as it
                // is.
                return mOnItemLongClickListener.onItemLongClicked(mRecyclerView, holder.getAdapterPosition(), v);
            }
            // Returning false leaves the press unconsumed when no listener is set.
            return false;
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mRecyclerView.setTag(R.id.item_click_support, this);
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Only views attached after this helper is created are hooked; rows already on
                // screen get no handler here.
                view.setOnLongClickListener(mOnLongClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
        return support != null ? support : new ItemClickSupport(view);
    }

    public ItemClickSupport setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
        return this;
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClicked(RecyclerView recyclerView, int position, View v);
    }
}
