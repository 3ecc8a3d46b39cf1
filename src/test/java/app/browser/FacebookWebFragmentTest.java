package app.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.norrivio.phoenix.Activities.MessagesActivity;
import com.norrivio.phoenix.Activities.PhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 17: the messages hub's ONLINE page routes the links tapped in it. */
@RunWith(RobolectricTestRunner.class)
public class FacebookWebFragmentTest {

    @Test
    public void photoLinkOpensViewerAndOtherSiteGoesToBrowser() {
        Application app = RuntimeEnvironment.getApplication();
        MessagesActivity activity = Robolectric.buildActivity(MessagesActivity.class,
                new Intent(app, MessagesActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        FacebookWebFragment online = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FacebookWebFragment) {
                online = (FacebookWebFragment) f;
            }
        }
        FacebookWebFragment.LinkWebViewClient links = (FacebookWebFragment.LinkWebViewClient) shadowOf(online.webView).getWebViewClient();

        assertTrue(links.shouldOverrideUrlLoading(online.webView, "https://m.facebook.com/photo.php?fbid=1"));
        assertEquals(PhotoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // another site, whose name merely ends in the same letters, opens outside the app
        assertTrue(links.shouldOverrideUrlLoading(online.webView, "https://www.notfacebook.com/page"));
        Intent other = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals("https://www.notfacebook.com/page", other.getDataString());
    }
}
