package x;

import android.content.Context;

import com.norrivio.phoenix.Utils.NetworkUtils;

/**
 * The network check under the name CallActivity and PhotoActivity use.
 */
public final class d_2 {

    /** True when an active network is connected. */
    public static boolean m(Context context) {
        return NetworkUtils.isConnected(context);
    }
}
