/*
 * Reads the active network once and returns LiveData that already holds the answer; later changes
 * in connectivity are not reported.
 */
package checks;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * Startup and error check: tells whether the device has a network connection.
 */
public final class StatusCheck {

    public LiveData<Boolean> check(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No service or no active network yields false.
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return new MutableLiveData<>(network != null && network.isConnected());
    }
}
