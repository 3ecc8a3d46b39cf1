package com.norrivio.phoenix.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.norrivio.phoenix.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 27: the switch screen shows its message, clears profileUrl and reopens the main screen after 2 s. */
@RunWith(RobolectricTestRunner.class)
public class LogoutActivityTest {

    @Test
    public void switchShowsMessageThenReturnsToMain() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("profileUrl", "https://m.facebook.com/dee.doe").commit();
        LogoutActivity screen = Robolectric.buildActivity(LogoutActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LogoutActivity.class).putExtra("change", "NotNull")).setup().get();
        assertEquals(screen.getString(R.string.switching_account), ((TextView) screen.findViewById(R.id.log_out_TV)).getText().toString());
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(screen).getString("profileUrl", null));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(screen).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
