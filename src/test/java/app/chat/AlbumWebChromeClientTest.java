package app.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.webkit.WebChromeClient;

import com.norrivio.phoenix.Activities.AlbumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Job 14: the album page's file input offers the camera beside the picker and gets the chosen file. */
@RunWith(RobolectricTestRunner.class)
public class AlbumWebChromeClientTest {
    private Uri[] files;
    private Uri file;

    private static Intent chooser(AlbumActivity album) {
        ShadowActivity.IntentForResult started = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) started.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Parcelable[] more = started.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, ((Intent) more[0]).getAction());
        return started.intent;
    }

    @Test
    public void fileInputOffersCameraAndPickedFileReachesPage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, new Intent(app, AlbumActivity.class)
                .putExtra("url", "https://m.facebook.com/photos/a.1/7/albummark1234").putExtra("totalFrags", 1)).setup().get();
        AlbumWebChromeClient page = (AlbumWebChromeClient) shadowOf(album.webView).getWebChromeClient();
        Uri photo = Uri.parse("content://media/external/images/7");

        page.onShowFileChooser(album.webView, v -> files = v, null);
        shadowOf(album).receiveResult(chooser(album), Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo, files[0]);

        // the older WebView's entry point, with its single-file answer
        page.openFileChooser((android.webkit.ValueCallback<Uri>) v -> file = v);
        shadowOf(album).receiveResult(chooser(album), Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo, file);
    }
}
