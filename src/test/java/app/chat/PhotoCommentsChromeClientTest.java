package app.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JsResult;

import com.norrivio.phoenix.Activities.PhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 13: the photo's comments page gets the answer the user taps in its confirm dialog. */
@RunWith(RobolectricTestRunner.class)
public class PhotoCommentsChromeClientTest {
    private Boolean answer;

    @Test
    public void okOnCommentsConfirmConfirms() {
        Application app = RuntimeEnvironment.getApplication();
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, new Intent(app, PhotoActivity.class)
                .putExtra("url", "https://m.facebook.com/photo.php?fbid=4").putExtra("title", "https://scontent.xx.fbcdn.net/v/4.jpg")).setup().get();
        photo.chromeClient.onJsConfirm(photo.webView, "https://m.facebook.com/photo.php?fbid=4", "Delete this comment?",
                new JsResult(r -> answer = r.getResult()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, answer);
    }
}
