/*
 * Inflates a fixed layout, calls showIcon(0) on the host activity, and turns a back key release
 * into a return to the main screen.
 */
package melnotra.radtechnosolutions.com.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import melnotra.radtechnosolutions.com.CommInterface;
import melnotra.radtechnosolutions.com.R;

/**
 * Static Contact Us screen; back returns to the main screen.
 */
public class FragmentContactUs extends Fragment {
    CommInterface commInterface;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle("Contact Us");
        // The host activity must implement CommInterface, or this cast throws.
        commInterface = (CommInterface) getActivity();
        return inflater.inflate(R.layout.fragment_contact_us, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        commInterface.showIcon(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view must be focusable and focused to receive key events. The listener is set again
        // on each resume.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release is handled. Returning true consumes it, so the activity's
                // own back handling does not run as well.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    commInterface.openFragmentMain();
                    return true;
                }
                return false;
            }
        });
    }
}
