package com.norrivio.phoenix.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.norrivio.phoenix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 18: the call screen loads the call and its speaker toggle flips the pref and the audio route,
 * which ends with the call; with no network it says so.
 */
@RunWith(RobolectricTestRunner.class)
public class CallActivityTest {

    @Test
    public void callLoadsAndSpeakerToggleFlipsPrefAndRoute() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, CallActivity.class)
                .putExtra("callurl", "https://m.facebook.com/videocall/incall/?peer_id=555&audio_only=true")
                .putExtra("videocall", "false").putExtra("calltitle", "Dee");
        ActivityController<CallActivity> controller = Robolectric.buildActivity(CallActivity.class, intent).setup();
        CallActivity call = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(call.hasNetwork);
        assertEquals("https://m.facebook.com/videocall/incall/?peer_id=555&audio_only=true", shadowOf(call.webView).getLastLoadedUrl());

        View speaker = ((Toolbar) call.findViewById(R.id.toolbar)).getMenu().findItem(R.id.m_speakertoggle).getActionView();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        speaker.performClick();
        assertTrue(app.getSharedPreferences("com.norrivio.phoenix", Context.MODE_PRIVATE).getBoolean("loud", false));
        assertTrue(audio.isSpeakerphoneOn());
        speaker.performClick();
        assertFalse(app.getSharedPreferences("com.norrivio.phoenix", Context.MODE_PRIVATE).getBoolean("loud", true));
        assertFalse(audio.isSpeakerphoneOn());
        assertEquals(AudioManager.MODE_IN_CALL, audio.getMode());
        // closing the call gives the device its normal audio back
        controller.pause().stop().destroy();
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(Robolectric.buildActivity(CallActivity.class, intent).setup().get().hasNetwork);
        assertEquals("Oops.. No internet connection :/", ShadowToast.getTextOfLatestToast());
    }
}
