package urls;

import android.app.Activity;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsClient;

/**
 * Link helpers: decoding a link before it is loaded, undoing the CSS escapes in style urls, and
 * finding a Custom Tabs browser.
 */
public final class UrlUtils {

    /**
     * Decodes the %-escapes of a link, so a redirect such as
     * "https://lm.facebook.com/l.php?u=https%3A%2F%2Fexample.com" shows its target in the clear.
     */
    public static String normalize(String url) {
        return Uri.decode(url);
    }

    public static String normalizeUrl(String url) {
        return normalize(url);
    }

    public static String cleanUrl(String url) {
        return normalize(url);
    }

    public static String rewriteUrl(String url) {
        return normalize(url);
    }

    /** Undoes the CSS escapes of a style url: "\3a " to ":", "\3d " to "=", "\26 " to "&". */
    public static String unescape(String url) {
        return url.replace("\\3a ", ":").replace("\\3d ", "=").replace("\\26 ", "&");
    }

    public static String decodeCssEscapes(String url) {
        return unescape(url);
    }

    /** The package of a browser that supports Custom Tabs, or null when there is none. */
    public static String getCustomTabPackage(Activity activity) {
        return CustomTabsClient.getPackageName(activity, null);
    }

    public static String findCustomTabsPackage(Activity activity) {
        return getCustomTabPackage(activity);
    }
}
