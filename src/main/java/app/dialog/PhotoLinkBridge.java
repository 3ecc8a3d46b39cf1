/*
 * JavaScript bridge that turns page data into a PhotoActivity launch: getLink cuts a title out of
 * the data and starts the activity with that title, the page link and a hide flag.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import parsing.CookieParser;

import com.norrivio.phoenix.Activities.PhotoActivity;

public class PhotoLinkBridge {
    public Context context;
    @SuppressWarnings("WeakerAccess")
    public static boolean linkReceived = false;

    public PhotoLinkBridge(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void getLink(String data, String pageLink) {
        linkReceived = true;
        // Keeps printable characters plus newline, carriage return and tab, then takes the text
        // between "urld " and "cfsd", removes spaces, and replaces "3A" with ":" and "2F" with
        // "/".
        String title = data.replaceAll("[^\\n\\r\\t\\p{Print}]", "");
        title = CookieParser.substringBetween(title, "urld ", "cfsd");
        title = title.replaceAll(" ", "").replace("3A", ":").replace("2F", "/");
        Intent i = new Intent(context, PhotoActivity.class);
        i.putExtra("hide", true);
        i.putExtra("title", title);
        i.putExtra("pageLink", pageLink);
        context.startActivity(i);
    }
}
