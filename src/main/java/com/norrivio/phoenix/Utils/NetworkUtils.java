package com.norrivio.phoenix.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state from ConnectivityManager's active network.
 */
public final class NetworkUtils {

    /** Null when there is no active network. */
    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }

    /** True when an active network exists and is connected. */
    public static boolean isConnected(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isOnline(Context context) {
        return isConnected(context);
    }

    public static boolean hasConnection(Context context) {
        return isConnected(context);
    }
}
