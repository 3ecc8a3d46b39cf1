package app.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norrivio.phoenix.Activities.MainActivity;
import com.norrivio.phoenix.Activities.MainActivityTest;
import com.norrivio.phoenix.R;
import com.norrivio.phoenix.Settings.BaseActivity;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 10: the FAB menu's compose, photo and settings items on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class FacebookWebControllerTest {
    @Rule
    public final TestRule settle = MainActivityTest.SETTLE;

    private Uri[] answer;
    private int answers;

    private static void openMenu(MainActivity main, FacebookWebController fab) {
        MainActivityTest.tap(main, fab.menuButton);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void composeOpensSiteDialogAndPhotoUploadAnswersThePage() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("com.norrivio.phoenix", Context.MODE_PRIVATE);
        prefs.edit().putString("doneIntro", "1").putBoolean(app.getString(R.string.check), true).putLong("lastChanges", 1L).commit();
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 420, null);
        shadowOf(Looper.getMainLooper()).idle();
        FacebookWebController fab = main.fabMenu;

        // the menu's three buttons move up into its column, where a tap reaches them
        openMenu(main, fab);
        MainActivityTest.tap(main, fab.editButton);
        AlertDialog compose = fab.dialog;
        assertTrue(compose.isShowing());
        assertEquals("https://m.facebook.com", shadowOf(fab.webView).getLastLoadedUrl());
        fab.webView.loadUrl("https://m.facebook.com/home.php?sk=h_chr");
        shadowOf(fab.webView).getWebChromeClient().onProgressChanged(fab.webView, 100);
        assertEquals("Post created successfully!", ShadowToast.getTextOfLatestToast());
        assertFalse(compose.isShowing());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openMenu(main, fab);
        MainActivityTest.tap(main, fab.imageButton);
        assertNotSame(compose, fab.dialog);
        assertTrue(fab.dialog.isShowing());
        WebChromeClient page = shadowOf(fab.webView).getWebChromeClient();
        assertTrue(page.onShowFileChooser(fab.webView, v -> { answer = v; answers++; }, null));
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.choose_file), ((TextView) choose.findViewById(R.id.message)).getText().toString());
        choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals(1, pick.requestCode);
        assertTrue(prefs.getBoolean("chosingFile", false));
        Uri photo = Uri.parse("content://media/external/images/7");
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new Uri[]{photo}, answer);
        assertFalse(prefs.getBoolean("chosingFile", false));

        // a chooser that comes back with nothing answers the page with null
        page.onShowFileChooser(fab.webView, v -> { answer = v; answers++; }, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(answer);
        assertEquals(2, answers);
        assertFalse(prefs.getBoolean("chosingFile", false));

        fab.dialog.dismiss();
        openMenu(main, fab);
        assertEquals("Settings", ((TextView) fab.videoCard.getChildAt(0)).getText().toString());
        MainActivityTest.tap(main, fab.settingsButton);
        assertEquals(BaseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
