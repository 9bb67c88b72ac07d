package com.quaderex.bandeddark.core.wallpaper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * Tells whether the device has a network to fetch wallpapers over.
 */
public class NetworkUtil {

    static final String TAG = "NetworkUtil";

    /**
     * @return true when there is an active network and it is connected.
     */
    public static boolean getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No ConnectivityManager and no active network both count as offline. A network that is
        // still connecting is not counted.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        Log.i(TAG, "getNetworkState " + connected);
        return connected;
    }
}
