package melnotra.radtechnosolutions.com;

import android.app.Application;

import com.activeandroid.ActiveAndroid;

import melnotra.radtechnosolutions.com.internet.ConnectivityReceiver;

/**
 * The manifest's application: opens the local database and hands connectivity changes to the
 * screen in front.
 */
public class MyApplication extends Application {
    private static MyApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        ActiveAndroid.initialize(this);
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }
}
