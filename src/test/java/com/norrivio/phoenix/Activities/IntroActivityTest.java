package com.norrivio.phoenix.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.CheckBox;

import app.device.InstallationIdProvider;

import com.norrivio.phoenix.Phoenix;
import com.norrivio.phoenix.R;

import com.google.firebase.database.DatabaseReference;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 2: the intro's three pages and the terms it needs before GO. */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    /** NEXT, then the frames of the page's scroll. */
    private void next(IntroActivity intro) {
        intro.nextButton.performClick();
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            intro.pager.computeScroll();
        }
    }

    @Test
    public void goNeedsTheTermsThenSavesAndAnswers421() throws Exception {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertEquals(3, intro.pager.getAdapter().getCount());
        next(intro);
        next(intro);
        assertEquals(2, intro.pager.getCurrentItem());
        assertEquals("GO", intro.nextLabel.getText().toString());

        intro.nextButton.performClick();
        assertEquals("Please agree to the terms and privacy policy!", ShadowToast.getTextOfLatestToast());
        assertFalse(intro.isFinishing());
        assertEquals(422, shadowOf(intro).getResultCode());

        CheckBox terms = intro.findViewById(R.id.intro_terms);
        terms.setChecked(true);
        intro.nextButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(intro.isFinishing());
        assertEquals(421, shadowOf(intro).getResultCode());
        assertEquals("1", intro.getSharedPreferences("com.norrivio.phoenix", Context.MODE_PRIVATE).getString("doneIntro", ""));
        DatabaseReference user = Phoenix.database.getReference("Users").child(InstallationIdProvider.getInstallationId(intro));
        DatabaseReference version = user.child("appVersion");
        assertEquals("1.0", version.repo.getValue(version.path));
        assertNotNull(user.repo.getValue(user.child("timeMillis").path));
    }
}
