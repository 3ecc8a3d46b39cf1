package album;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norrivio.phoenix.Activities.AlbumActivity;

/**
 * Client of the album's hidden WebView, which walks the album's photo pages. When a page has
 * loaded, it styles the page and reports the photo it shows to the activity through the getImage
 * bridge (myURL, with the element's data-store holding "imgsrc"). The pager itself asks the page
 * for the next or previous photo page (NextPage).
 */
public class AlbumWebViewClient extends WebViewClient {

    public final AlbumActivity activity;

    public AlbumWebViewClient(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (activity.darkTheme) {
            AlbumActivity.injectCssAsset(activity, "pht_dark.css");
        } else {
            AlbumActivity.injectCssAsset(activity, "photoactivity.css");
        }
        view.evaluateJavascript("(function(){var e=document.querySelector('[data-store*=\"imgsrc\"]');"
                + "if(e)getImage.myURL(e.getAttribute('data-store'));})()", null);
    }
}
