/*
 * On each broadcast, asks ConnectionDetector for the current state and passes it to the single
 * static listener. Nothing happens while no listener is set.
 */
package melnotra.radtechnosolutions.com.internet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives connectivity broadcasts and reports the current state to the listener that
 * MyApplication.setConnectivityListener set.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    /**
     * One shared static slot, so setting a new listener replaces the previous one.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(new ConnectionDetector(context).isConnectingToInternet());
        }
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
