package app.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.JsResult;

import com.norrivio.phoenix.Activities.ShareImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowJsResult;

/** Job 19: the composer page's confirm dialog answers the page however it is closed. */
@RunWith(RobolectricTestRunner.class)
public class ShareChromeClientTest {
    @Test
    public void confirmClosedWithBackKeyAnswersCancel() {
        Application app = RuntimeEnvironment.getApplication();
        ShareImage share = Robolectric.buildActivity(ShareImage.class, new Intent(Intent.ACTION_SEND).setClass(app, ShareImage.class)
                .setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/12"))).setup().get();

        JsResult result = new JsResult(null);
        share.chromeClient.onJsConfirm(share.webView, "https://m.facebook.com", "Discard this post?", result);
        ((AlertDialog) ShadowDialog.getLatestDialog()).cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((ShadowJsResult) Shadow.extract(result)).wasCancelled());
    }
}
