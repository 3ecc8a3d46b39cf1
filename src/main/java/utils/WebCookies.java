package utils;

import android.webkit.CookieManager;

/**
 * The WebView cookies of the mobile site, read and written through CookieManager.
 */
public final class WebCookies {

    /** All cookies for https://m.facebook.com as one "a=1; b=2" string, or null. */
    public static String get() {
        return CookieManager.getInstance().getCookie("https://m.facebook.com");
    }

    /** Removes every cookie and writes the empty store to disk. */
    public static void removeAll() {
        CookieManager manager = CookieManager.getInstance();
        manager.removeAllCookies(null);
        manager.flush();
    }

    /** Sets one "name=value" cookie for https://m.facebook.com. */
    public static void set(String cookie) {
        CookieManager.getInstance().setCookie("https://m.facebook.com", cookie);
    }
}
