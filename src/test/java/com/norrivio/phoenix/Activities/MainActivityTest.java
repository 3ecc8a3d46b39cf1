package com.norrivio.phoenix.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Jobs 1-4: the start of the app from the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void newInstallStartsSplashThenIntro() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult splash = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Splash.class.getName(), splash.intent.getComponent().getClassName());
        assertEquals(420, splash.requestCode);
        shadowOf(main).receiveResult(splash.intent, 420, null);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult intro = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(IntroActivity.class.getName(), intro.intent.getComponent().getClassName());
        assertEquals(421, intro.requestCode);
    }
}
