package com.norrivio.phoenix.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Issue 3, the network check (x.d_2 as CallActivity calls it): connected, connecting and no network. */
@RunWith(RobolectricTestRunner.class)
public class CallActivityNetworkTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void onlyAConnectedNetworkCountsAsOnline() {
        assertTrue(openCall(NetworkInfo.DetailedState.CONNECTED, true).hasNetwork);
        assertNull(ShadowToast.getTextOfLatestToast());

        assertFalse(openCall(NetworkInfo.DetailedState.CONNECTING, false).hasNetwork);
        assertEquals("Oops.. No internet connection :/", ShadowToast.getTextOfLatestToast());

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ShadowToast.reset();
        assertFalse(Robolectric.buildActivity(CallActivity.class, callIntent()).setup().get().hasNetwork);
        assertEquals("Oops.. No internet connection :/", ShadowToast.getTextOfLatestToast());
    }

    private CallActivity openCall(NetworkInfo.DetailedState state, boolean connected) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true, connected));
        return Robolectric.buildActivity(CallActivity.class, callIntent()).setup().get();
    }

    private Intent callIntent() {
        return new Intent(app, CallActivity.class).putExtra("callurl", "https://m.facebook.com/videocall/incall/?peer_id=555")
                .putExtra("videocall", "false").putExtra("calltitle", "Dee");
    }
}
