package melnotra.radtechnosolutions.com.networking;

/**
 * Listener for connection timeout
 */
public interface OnConnectionTimeoutListener {

    void onConnectionTimeout();
}
