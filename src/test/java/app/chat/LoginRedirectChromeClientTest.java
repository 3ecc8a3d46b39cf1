package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.appsflyer.AppsFlyerLib;
import com.norrivio.phoenix.Activities.MainActivity;
import com.norrivio.phoenix.Activities.MainActivityTest;
import com.norrivio.phoenix.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** Job 3: the login dialog's page, its links, and the home page that ends the login. */
@RunWith(RobolectricTestRunner.class)
public class LoginRedirectChromeClientTest {
    @Rule
    public final TestRule settle = MainActivityTest.SETTLE;

    private static long loginsLogged() {
        return AppsFlyerLib.getInstance().events.stream().filter(e -> e.name.equals("Login Done")).count();
    }

    @Test
    public void linkLoadsOnceAndHomePageCompletesLoginOnce() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 420, null);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 421, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.innerWeb);

        // a tapped link is loaded by the client alone
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://m.facebook.com/recover/initiate/"));
        assertEquals("https://m.facebook.com/recover/initiate/", shadowOf(web).getLastLoadedUrl());

        // the home page reports its progress more than once
        long before = loginsLogged();
        web.loadUrl("https://m.facebook.com/home.php?ref=login");
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 80);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, loginsLogged());
        assertEquals(3, main.tabLayout.getTabCount());
    }
}
