package com.norrivio.phoenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.securepreferences.SecurePreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 0: the app's start. */
@RunWith(RobolectricTestRunner.class)
public class PhoenixTest {

    @Test
    public void newInstallStartsOnSettingsAndMigratesOldLoginOnce() {
        Phoenix app = (Phoenix) RuntimeEnvironment.getApplication();
        SharedPreferences settings = app.getSharedPreferences("com.norrivio.phoenix", 0);
        assertTrue(settings.getBoolean("migrationDone", false));
        assertSame(Phoenix.settings, Phoenix.prefs);

        SharedPreferences old = new SecurePreferences(app);
        old.edit().putString("nm", "ann").putString("p", "secret").putString("doneIntro", "1").putInt("promoLaunch", 4).commit();
        settings.edit().putBoolean("migrationDone", false).commit();
        app.onCreate();
        assertEquals("ann", settings.getString("nm", ""));
        assertEquals("secret", settings.getString("p", ""));
        assertEquals("1", settings.getString("doneIntro", ""));
        assertEquals(4, settings.getInt("promoLaunch", 0));

        old.edit().putString("nm", "bob").commit();
        app.onCreate();
        assertEquals("ann", settings.getString("nm", ""));
        assertSame(Phoenix.settings, Phoenix.prefs);
    }
}
