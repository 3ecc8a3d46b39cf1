package app.bookmarks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 3, the link rewrite: a navigation in the menu's page is reloaded with its %-escapes decoded. */
@RunWith(RobolectricTestRunner.class)
public class LoginWebViewClientTest {

    @Test
    public void navigationIsReloadedDecoded() {
        WebView page = new WebView(RuntimeEnvironment.getApplication());
        LoginWebViewClient client = new LoginWebViewClient(null, new SwipeRefreshLayout(RuntimeEnvironment.getApplication()));
        page.setWebViewClient(client);
        client.shouldOverrideUrlLoading(page, "https://lm.facebook.com/l.php?u=https%3A%2F%2Fexample.com%2Fa%3Fb%3D1");
        assertEquals("https://lm.facebook.com/l.php?u=https://example.com/a?b=1", shadowOf(page).getLastLoadedUrl());
    }
}
