/*
 * Shows one web page in a themed WebView and decides, for each link the page follows, whether to
 * load it in place, open it in a new instance of this activity, or hand it to a chat, photo, video
 * or external viewer. onCreate picks a theme from the shared preferences, configures the WebView
 * and loads the "url1" extra; SearchWebViewClient then re-injects CSS and scripts on every
 * resource load. The injected scripts call back into the @JavascriptInterface methods, which
 * launch album, photo and video screens. Long-pressing a photo link can save it, using
 * pendingSaveUrl and pendingSavePermission to carry the request across the storage permission
 * prompt.
 */
package com.norrivio.phoenix.Activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrivio.phoenix.Phoenix;
import com.norrivio.phoenix.R;
import com.mikepenz.iconics.typeface.library.materialdesigniconic.MaterialDesignIconic;

import app.dialog.AlertDialogHelper;
import app.dialog.PhotoSaver;
import app.dialog.PhotoLinkBridge;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.base.BaseThemedActivity;

import app.refresh.PageRefreshListener;

import app.chat.ActionClickListener;
import app.chat.DialogActionListener;
import app.chat.DismissDialogListener;
import app.chat.FileChooserChromeClient;

import app.browser.HomeFragment;

import parsing.CookieParser;
import urls.UrlUtils;
import icons.ColorHelper;
import icons.IconDrawable;
import icons.DpUtils;
import utils.ContextHelper;
import com.norrivio.phoenix.Utils.NetworkUtils;
import crashreport.CrashReporter;

public class SearchActivity extends BaseThemedActivity {

    public WebView webView;
    public Toolbar toolbar;
    public WebChromeClient chromeClient;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Set elsewhere for a pending file chooser; onActivityResult answers it once and then clears
     * it.
     */
    public ValueCallback<Uri[]> filePathCallback;
    public static final int DEFAULT_FLAG = 0;
    private static final int FILE_CHOOSER_REQUEST = 1, LOCATION_PERMISSION_REQUEST = 2;
    /**
     * isDarkTheme is read once in onCreate and steers both the WebView background and which CSS
     * assets onLoadResource injects; isVideoMedia is set from page script through mediaType.
     */
    public boolean isDarkTheme, isVideoMedia;
    public SharedPreferences prefs;
    /**
     * Remembered by onCreateContextMenu when storage permission is missing, so
     * onRequestPermissionsResult can save the same link after the user grants it.
     */
    public String pendingSaveUrl;
    public boolean pendingSavePermission = false;

    /**
     * Any value of zero or more sends link clicks through the full routing branch of
     * shouldOverrideUrlLoading; only a negative value loads links in place. onBackPressed treats
     * the value 1 like the initial page.
     */
    public int navMode = DEFAULT_FLAG;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Preferences are read before super.onCreate so the theme can be chosen before any view is
        // inflated.
        prefs = getSharedPreferences(getString(R.string.preference_file_key), MODE_PRIVATE);
        isDarkTheme = prefs.getBoolean(getString(R.string.is_dark_theme), false);
        pendingSavePermission = false;

        // Shared by every TaskDescription below so the recents entry keeps the same icon whatever
        // the colour.
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.phoenix_white);

        super.onCreate(savedInstanceState);
        // change app theme based on preference
        if (prefs.getBoolean(getString(R.string.is_dark_theme), false)) {
            setTheme(R.style.dark_theme);
            getWindow().setStatusBarColor(ContextHelper.getColor(this, R.color.md_black_1000_100));
            setTaskDescription(new ActivityManager.TaskDescription(getString(R.string.default_theme_name),
                    icon, ContextHelper.getColor(this, R.color.deep_charcoal_primary)));


        } else if (!prefs.getString(getString(R.string.pref_design), "")
                .equals(getString(R.string.default_theme_name)) && (!prefs.getString(getString(R.string.pref_design), "" )
                .isEmpty())) {

            if (prefs.getString(getString(R.string.pref_design), "")
                    .equals(getString(R.string.acid_green_theme_name))) {
                setTheme(R.style.acid_green_theme);
                setTaskDescription(new ActivityManager.TaskDescription(getString(R.string.default_theme_name), icon,
                        ContextHelper.getColor(this, R.color.md_theme_acid_green_primary)));


            } else if (prefs.getString(getString(R.string.pref_design), "")
                    .equals(getString(R.string.midnight_blue_theme_name))) {
                setTheme(R.style.dark_blue_theme);
                setTaskDescription(new ActivityManager.TaskDescription(getString(R.string.default_theme_name), icon,
                        ContextHelper.getColor(this, R.color.md_theme_midnight_blue_primary)));


            } else if (prefs.getString(getString(R.string.pref_design), "")
                    .equals(getString(R.string.spicy_red_theme_name))) {
                setTheme(R.style.spicy_red_theme);
                setTaskDescription(new ActivityManager.TaskDescription(getString(R.string.default_theme_name), icon,
                        ContextHelper.getColor(this, R.color.md_theme_spicy_red_primary)));


            } else if (prefs.getString(getString(R.string.pref_design), "")
                    .equals(getString(R.string.ghost_white_theme_name))) {
                setTheme(R.style.ghost_white_theme);
                setTaskDescription(new ActivityManager.TaskDescription(getString(R.string.default_theme_name), icon,
                        ContextHelper.getColor(this, R.color.md_theme_ghost_white_primary)));

            }
        } else {
            // the theme should be default theme
            setTheme(R.style.default_theme);
            setTaskDescription(new ActivityManager.TaskDescription(getString(R.string.default_theme_name), icon,
                    ContextHelper.getColor(this, R.color.md_theme_default_primary)));
        }
        // The layout is set only after setTheme, otherwise the views would be inflated with the
        // manifest theme.
        setContentView(R.layout.activity_open_link);
        overridePendingTransition(R.anim.open_next, R.anim.close_main);
        toolbar = findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (toolbar != null) {

            // Title text is black only for the ghost-white design with dark mode off, because that
            // design has a light toolbar; every other combination gets white.
            String chosenTheme = prefs.getString(getString(R.string.pref_design), getString(R.string.default_theme_name));
            if (chosenTheme.equals(getString(R.string.ghost_white_theme_name)) && !prefs.getBoolean(getString(R.string.is_dark_theme), false)   ) {
                toolbar.setTitleTextColor(Color.BLACK);

            } else {
                toolbar.setTitleTextColor(Color.WHITE);

            }
            setSupportActionBar(toolbar);
            webView = findViewById(R.id.links_web_view);

            if (isDarkTheme) {
                webView.setBackgroundColor(ContextHelper.getColor(this, R.color.md_black_1000_100));
            }

            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);


            WebSettings settings = webView.getSettings();

            // Long-presses on links reach onCreateContextMenu; onPause and onResume unregister and
            // re-register this.
            registerForContextMenu(webView);

            settings.setJavaScriptEnabled(true);

            // The activity itself is exposed to page script under two names; the injected click
            // handlers call typeofmedia.mediaType, and the bridge methods below are reachable
            // through either name.
            webView.addJavascriptInterface(this, "Home");

            webView.addJavascriptInterface(SearchActivity.this, "typeofmedia");

            // The GIF bridge exists only while the G_I_F preference is on;
            // shouldOverrideUrlLoading checks its static linkReceived flag under the same
            // preference.
            if (prefs.getBoolean("G_I_F", false)){
                webView.addJavascriptInterface(new PhotoLinkBridge(SearchActivity.this), "gif");
            }

            settings.setMediaPlaybackRequiresUserGesture(false);
            settings.setDomStorageEnabled(true);
            // The preference is stored as a string, so "100" becomes 100 percent; a non-numeric
            // value would make parseInt throw here during onCreate.
            settings.setTextZoom(Integer.parseInt(prefs.getString("pref_textSize", "100")));
            settings.setLoadsImagesAutomatically(!prefs.getBoolean("pref_doNotDownloadImages", false));
            settings.setAppCacheEnabled(false);
            settings.setSupportZoom(false);
            settings.setDisplayZoomControls(false);
            settings.setBuiltInZoomControls(false);
            settings.setGeolocationEnabled(true);

            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);

            swipeRefresh = findViewById(R.id.swipe_refresh);
            swipeRefresh.setOnRefreshListener(new PageRefreshListener(SearchActivity.this));
            // The spinner shows until onPageFinished turns it off, covering the first load started
            // below.
            swipeRefresh.setRefreshing(true);

            chromeClient = new FileChooserChromeClient(this);
            webView.setWebChromeClient(chromeClient);

            webView.setWebViewClient(new SearchWebViewClient());

            // Loads the "url1" extra of the launching intent; an intent without it leaves the
            // WebView blank.
            loadIntentUrl(getIntent());

            // change themeChanged status to false
            MainActivity.themeChanged = false;
        }
    }

    /**
     * While true, onLoadResource injects only CSS and the theme colour, and the back button leaves
     * the activity instead of navigating the WebView.
     */
    public boolean isInitialPage = true;

    /**
     * Nothing happens when the "url1" extra is absent; when it is present but the device is
     * offline, only a toast appears and the page stays as it was.
     */
    public final void loadIntentUrl(Intent intent) {
        String loadUrl = intent.getStringExtra("url1");
        if (loadUrl != null) {
            if (NetworkUtils.isConnected(SearchActivity.this)) {
                // A fixed desktop browser user agent is set before every load from an intent, so
                // the site serves the same markup each time.
                webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/74.0.3729.169 Safari/537.36");
                webView.loadUrl(loadUrl);

            } else {
                Toast.makeText(SearchActivity.this, "Oops.. No internet connection :/", Toast.LENGTH_SHORT).show();

            }

        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent, and loadIntentUrl then
        // replaces the current page with its "url1".
        setIntent(intent);
        loadIntentUrl(intent);

    }

    /**
     * Explains why storage access is needed before asking; the positive button's listener takes
     * the next step, and the check below keeps a second copy of the dialog from stacking or
     * appearing after finish.
     */
    public final void showSaveDialog() {
        AlertDialogHelper helper = new AlertDialogHelper(SearchActivity.this);
        helper.create();
        helper.setIcon("gmi_storage");
        helper.messageView.setText(getString(R.string.save_photo_desc));
        helper.setPositiveButton(getString(R.string.ok), new DialogActionListener(SearchActivity.this));
        helper.setNegativeButton(getString(R.string.cancel), new DismissDialogListener(helper, 6));

        if (!isFinishing() && !helper.isShowing()) {
            helper.show();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Only anchor hits are handled; long-presses on images or plain text fall through with an
        // empty menu.
        WebView.HitTestResult result = ((WebView) v).getHitTestResult();

        if (result.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
            String url = result.getExtra();
            if (url != null && NetworkUtils.isConnected(SearchActivity.this)) {
                // A link counts as a single photo when it contains "photo" or "/photos/pcb.",
                // unless it contains both "photoset" and "/photos/viewer/" or contains
                // "photos?lst=". For example ".../photo.php?fbid=1" passes, while
                // ".../photos?lst=1" is rejected.
                if ((url.contains("photo") || url.contains("/photos/pcb.")) && !(url.contains("photoset") && url.contains("/photos/viewer/")) && !url.contains("photos?lst=")) {

                    // Saving is opt-in through a preference; with it off the long-press does
                    // nothing.
                    if (prefs.getBoolean(getString(R.string.save_photo), false)) {
                        boolean hasStoragePermission = ContextHelper.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                        if (!hasStoragePermission) {

                            // show alert dialog for user permission
                            showSaveDialog();

                            // Stored after the dialog is shown, so the grant handled in
                            // onRequestPermissionsResult case 1 knows which URL to fetch.
                            pendingSaveUrl = url;
                            pendingSavePermission = true;
                        } else {

                            // We have storage permission so proceed
                            PhotoSaver photoSaver = new PhotoSaver();
                            photoSaver.loadPage(url, webView, SearchActivity.this);
                        }
                    }


                }

            } else if (url != null) {
                Toast.makeText(SearchActivity.this, "Oops.. No internet connection :/", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            // Reverses the transition set in onCreate, so closing slides back the way the screen
            // opened.
            overridePendingTransition(R.anim.open_main, R.anim.close_next);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.context_menu, menu);

        // The share item uses a custom action view, so its icon is drawn here and its click goes
        // through ActionClickListener instead of onOptionsItemSelected.
        MenuItem menuItem = menu.findItem(R.id.share_photo);
        View actionView = menuItem.getActionView();

        if (actionView != null) {
            ImageView shareButton = actionView.findViewById(R.id.share_button_icon);

            // Unlike the toolbar title, only the design name is checked here, not the dark flag,
            // so ghost-white with dark mode still gets a black icon.
            if (prefs.getString(getString(R.string.pref_design), "").equals(getString(R.string.ghost_white_theme_name))) {
                IconDrawable share = new IconDrawable(SearchActivity.this);
                share.icon(MaterialDesignIconic.Icon.gmi_share);
                share.size(DpUtils.dp(20));
                share.color(ColorHelper.of(ContextHelper.getColor(SearchActivity.this, R.color.black_static)));
                shareButton.setImageDrawable(share);

            } else {
                IconDrawable share = new IconDrawable(SearchActivity.this);
                share.icon(MaterialDesignIconic.Icon.gmi_share);
                share.size(DpUtils.dp(20));
                share.color(ColorHelper.of(ContextHelper.getColor(SearchActivity.this, R.color.white_static)));
                shareButton.setImageDrawable(share);
            }
            actionView.setOnClickListener(new ActionClickListener(SearchActivity.this));
        }

        return true;
    }

    @JavascriptInterface
    public void url_alurget(String content, String photosText, String offsetText, String text) {

        int curr = 0, tot = 0, position = 0;

        try {
            if (photosText != null && !photosText.isEmpty()) {
                // A string with no digits becomes empty, parseInt throws, and both counts stay 0
                // because the catch skips the rest of the block.
                photosText = photosText.replaceAll("[^0-9]", "");
                curr = Integer.parseInt(photosText);
            }
            else {
                curr = 0;
            }

            if (offsetText != null && !offsetText.isEmpty()) {
                offsetText = offsetText.replaceAll("[^0-9]", "");
                tot = Integer.parseInt(offsetText);
                if (tot > 1) {
                    tot = tot - 1;
                }
            }
            else {
                tot = 0;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        int total = curr + tot;

        // content is a site-relative path; prefixing the mobile host makes the absolute URL
        // AlbumActivity loads.
        content = "https://m.facebook.com" + content;
        // With no text nothing is opened; a non-numeric text is logged and the album opens at
        // position 0.
        if (text != null) {
            try {
                position = Integer.parseInt(text);
            } catch (Exception e) {
                Log.e("url_alurget", "Got an Exception " + e);
            }

            Intent openAlbum = new Intent(this, AlbumActivity.class);
            openAlbum.putExtra("url", content);
            openAlbum.putExtra("totalFrags", total);
            openAlbum.putExtra("position", position);
            startActivity(openAlbum);

        }
    }

    /**
     * Reads the whole asset into memory and injects it as a new style element in the page head.
     * Base64 keeps quotes and newlines in the CSS from breaking the JavaScript string literal, and
     * window.atob decodes it again in the page.
     */
    public final void injectCssAsset(String assetName) {
        try {
            InputStream inputStream = getAssets().open(assetName);
            // available() is taken as the full asset size, and a single read fills the buffer.
            int size = inputStream.available();
            byte[] buffer = new byte[size];

            inputStream.read(buffer);

            inputStream.close();

            String encoded = Base64.encodeToString(buffer, Base64.NO_WRAP);

            // Each call appends a separate style element. The caller runs this on every resource
            // load, so a page collects repeated copies of the same rules.
            webView.loadUrl("javascript:(function() {" +
                    "var parent = document.getElementsByTagName('head').item(0);" +
                    "var style = document.createElement('style');" +
                    "style.type = 'text/css';" +
                    "style.innerHTML = window.atob('" + encoded + "');" +
                    "parent.appendChild(style)" +
                    "})()");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* reads a script from the assets' js folder */

    public static String loadScriptAsset(SearchActivity searchActivity, String jsName) {
        // Lines are joined with no separator, so an asset script must not rely on line breaks; a
        // // comment would swallow everything after it. On failure the text read so far is
        // returned, which may be empty.
        StringBuilder buf = new StringBuilder();
        InputStream json;
        try {
            json = searchActivity.getAssets().open("js/" + jsName + ".js");
            BufferedReader in =
                    new BufferedReader(new InputStreamReader(json));
            String str;

            while ((str = in.readLine()) != null) {
                buf.append(str);
            }

            json.close();
        } catch (Exception e) {
            // The message is fetched and discarded, so a failed read is silent.
            e.getMessage();
        }
        return buf.toString();
    }

    @JavascriptInterface
    public void mediaType(String paramString) {
        // Null or empty input keeps the previous value; any string containing "video" marks video,
        // anything else marks photo.
        if ((paramString != null) && (!paramString.isEmpty())) {
            isVideoMedia = paramString.contains("video");

        }
    }

    /**
     * Collects URLs reported one at a time by page script until lbm has as many as the album's
     * total.
     */
    public final List<String> urls = new ArrayList<>();

    @JavascriptInterface
    public void lbm(String baseId, String url, String currentField, int total) {
        if (url == null || url.isEmpty()) return;

        urls.add(url);

        if (urls.size() == total) {
            Intent urlsIntent = new Intent(SearchActivity.this, AlbumActivity.class);
            urlsIntent.putExtra("url", baseId);
            urlsIntent.putExtra("totalFrags", total);
            // currentField must be a decimal integer string, otherwise Integer.valueOf throws
            // NumberFormatException out of this bridge call.
            urlsIntent.putExtra("position", Integer.valueOf(currentField));
            urlsIntent.putExtra("specialCase", true);
            // Cast to Serializable so the list travels as an intent extra; it is cleared right
            // after startActivity.
            urlsIntent.putExtra("urlsList", (Serializable) urls);
            startActivity(urlsIntent);
            urls.clear();
        }
    }

    /**
     * Routes every navigation in the WebView and re-injects styling and scripts as resources load.
     */
    public class SearchWebViewClient extends WebViewClient {
        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {


            String mUrl1 = UrlUtils.normalize(url);

            Context context = SearchActivity.this;


            // A URL ending in "/null" is replaced with the empty string, which takes none of the
            // launch branches below.
            if(mUrl1.endsWith("/null")){
                mUrl1 = mUrl1.replace(mUrl1, "");
            }
            // Redirect and warning wrappers are stripped so the target URL is routed directly; the
            // remaining text is still in its encoded form.
            if (mUrl1.startsWith("https://lm.facebook.com/l.php?u=")){
                mUrl1 = mUrl1.replace("https://lm.facebook.com/l.php?u=", "");
            }
            if (mUrl1.startsWith("https://m.facebook.com/flx/warn/?u=")){
                mUrl1 = mUrl1.replace("https://m.facebook.com/flx/warn/?u=", "");
            }
            // True for every navMode of zero or more, so only a negative navMode reaches the
            // in-place branch at the bottom.
            if (navMode == DEFAULT_FLAG || navMode > -1) {
                try {
                    Uri pendingUri = Uri.parse(mUrl1);
                    String host = pendingUri.getHost();
                    // Links on the site's own hosts are split by path below; all other hosts go to
                    // the external-link branch.
                    if (DisplayActivity.isFacebookHost(host)) {
                        if (mUrl1.startsWith(getString(R.string.fb_redirect_link))) {
                            // Keeps the text between "returnURI=" and "&gfid=", makes the composer
                            // path absolute, appends "&_rdr" and opens the result in a fresh
                            // instance of this activity.
                            String myLink = CookieParser.extractBetween(mUrl1, "returnURI=", "&gfid=");
                            myLink = myLink.replace("/composer/mbasic/?csid=", "https://m.facebook.com/composer/mbasic/?csid=") + "&_rdr";
                            startActivity(new Intent(SearchActivity.this, SearchActivity.class).putExtra("url1", myLink));


                        } else if (mUrl1.startsWith("https://video.") || mUrl1.contains(".mp4")) {
                            // Video hosts and .mp4 links go to StreamVideo under the "Url" extra
                            // instead of playing inline.
                            startActivity(new Intent(SearchActivity.this, StreamVideo.class).putExtra("Url", mUrl1));

                        } else if (mUrl1.contains("/photos/viewer/")) {

                            // The photo viewer is loaded in this WebView by hand; returning false
                            // then lets the WebView continue with the same URL.
                            view.loadUrl(mUrl1);
                            return false;

                        } else if (mUrl1.startsWith("norrivio:") || mUrl1.endsWith("norrivio1234")) {
                            // app-internal links are not opened here

                        } else if (mUrl1.contains("/photo.php?") ||
                                mUrl1.contains("/photos/a.") ||
                                mUrl1.contains("/photos?lst") ||
                                mUrl1.contains("photos&lst") ||
                                (mUrl1.contains("/photos/pcb.")) ||
                                (mUrl1.contains("/photos/ms.c"))) {

                            startActivity(new Intent(SearchActivity.this, SearchActivity.class).putExtra("url1", mUrl1));

                        } else if (mUrl1.startsWith("https://m.facebook.com/profile.php?id=") && mUrl1.contains("&source=typeahead")) {

                            // Takes the id between "?id=" and "&refid=", so
                            // "...profile.php?id=123&refid=7&source=typeahead" becomes
                            // ".../messages/thread/123". Without "&refid=" the substring throws
                            // and the outer catch drops the click.
                            mUrl1 = "https://m.facebook.com/messages/thread/" + mUrl1.substring(mUrl1.indexOf("?id=") + 4, mUrl1.indexOf("&refid="));

                            startActivity(new Intent(SearchActivity.this, ChatActivity.class).putExtra("url", mUrl1));
                            // Chat links replace this screen: ChatActivity opens and this activity
                            // finishes.
                            finish();
                        } else if (mUrl1.startsWith("https://m.facebook.com/messages/thread/")) {

                            startActivity(new Intent(SearchActivity.this, ChatActivity.class).putExtra("url", mUrl1));
                            finish();
                        } else if (mUrl1.contains("messages/read/?")) {
                            startActivity(new Intent(context, ChatActivity.class).putExtra("url", mUrl1));
                            finish();

                        } else if (mUrl1.contains("share.php?u=")) {

                            // Share pages stay in this WebView, loaded the same way as the photo
                            // viewer above.
                            view.loadUrl(mUrl1);
                            return false;

                        } else {
                            startActivity(new Intent(SearchActivity.this, SearchActivity.class).putExtra("url1", mUrl1));
                        }

                    } else {

                        // && binds tighter than ||, so every clause needs the G_I_F preference;
                        // with it on, any URL containing "gif", "giphy.com" or "gph.to" is
                        // swallowed, since the GIF bridge handles those.
                        if (prefs.getBoolean("G_I_F", false) && mUrl1.endsWith(".gif") ||
                                prefs.getBoolean("G_I_F", false) && (mUrl1.contains("gif") || (mUrl1.contains("giphy.com"))) ||
                                prefs.getBoolean("G_I_F", false) && (mUrl1.contains("gph.to"))){
                            // GIF links are not opened while the GIF preference is on

                        } else {

                            if (mUrl1.contains("intent://user/")) {
                                // The user id lies between "user/" and "/?vcuid"; it becomes a
                                // message-thread URL for ChatActivity. This activity stays open
                                // here, unlike the in-place branch further down.
                                mUrl1 = "https://m.facebook.com/messages/thread/" + mUrl1.substring(mUrl1.indexOf("user/") + 5, mUrl1.indexOf("/?vcuid"));
                                startActivity(new Intent(SearchActivity.this, ChatActivity.class).putExtra("url", mUrl1));


                            } else if (mUrl1.startsWith("http://m.me/")) {

                                mUrl1 = mUrl1.replace("http://m.me/",
                                        "https://m.facebook.com/messages/thread/");
                                startActivity(new Intent(SearchActivity.this, ChatActivity.class).putExtra("url", mUrl1));

                            } else if (mUrl1.startsWith("https://scontent-mxp1-1.xx.fbcdn.net")) {


                                Intent intent = new Intent(SearchActivity.this, PhotoActivity.class);
                                intent.putExtra("url", mUrl1);
                                intent.putExtra("title", mUrl1);
                                intent.putExtra("hide", true);
                                startActivity(intent);


                            } else {
                                // The custom-tab preference defaults to true, so external links
                                // open in a custom tab unless the user turned it off.
                                if (prefs.getBoolean(context.getString(R.string.pref_has_customTab), true)) {

                                    if (prefs.getBoolean("G_I_F", false)) {
                                        try {
                                            // The 500 ms pause runs on the thread calling
                                            // shouldOverrideUrlLoading and gives the GIF bridge
                                            // time to set linkReceived; if it did, the flag is
                                            // reset and the link is consumed without opening
                                            // anything.
                                            Thread.sleep(500);
                                            if (PhotoLinkBridge.linkReceived) {
                                                PhotoLinkBridge.linkReceived = false;
                                                return true;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            CrashReporter.getInstance().record(e);
                                        }
                                    }

                                    HomeFragment.openCustomTab(SearchActivity.this, Uri.parse(mUrl1));

                                } else {


                                    if (prefs.getBoolean("G_I_F", false)) {
                                        try {
                                            Thread.sleep(500);
                                            if (PhotoLinkBridge.linkReceived) {
                                                PhotoLinkBridge.linkReceived = false;
                                                return true;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            CrashReporter.getInstance().record(e);
                                        }

                                    }

                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    try {
                                        intent.setData(Uri.parse(mUrl1));
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException exception) {
                                        exception.printStackTrace();
                                        Toast.makeText(SearchActivity.this, "No Activity is able to handle this URL", Toast.LENGTH_SHORT).show();
                                        // When no app can handle the URL, returning false lets the
                                        // WebView try to load it itself.
                                        return false;
                                    }
                                }
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {

                // With a negative navMode every link loads in place, except user-intent links,
                // which are turned into chat threads.
                if (!mUrl1.contains("intent://user/")) {
                    view.loadUrl(mUrl1);
                    return false;
                } else {


                    mUrl1 = "https://m.facebook.com/messages/thread/" + mUrl1.substring(mUrl1.indexOf("user/") + 5, mUrl1.indexOf("/?vcuid"));
                    // Here the activity finishes before ChatActivity starts.
                    finish();
                    startActivity(new Intent(SearchActivity.this, ChatActivity.class).putExtra("url", mUrl1));


                }


            }

            return true;
        }

        @SuppressLint("NewApi")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Newer WebView versions call this overload; it forwards to the string version so both
            // paths share one set of rules.
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @SuppressLint("NewApi")
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            // Ends the spinner started in onCreate or by a pull-to-refresh.
            swipeRefresh.setRefreshing(false);
        }

        /**
         * Runs for every sub-resource, not once per page, so CSS and scripts are injected many
         * times per load; this repeated injection also catches content the page adds later.
         */
        @Override
        public void onLoadResource(WebView view, String url) {
            injectCssAsset("all-style.css");

            injectCssAsset("copy_text.css");

            // Dark mode layers three dark stylesheets over the common ones; light mode adds a
            // single stylesheet.
            if (isDarkTheme) {
                injectCssAsset("search_dark.css");
                injectCssAsset("style_dark.css");
                injectCssAsset("style-dark1.css");
            } else {
                injectCssAsset("style.css");
            }

            // Publishes the app colour as the page's --theme CSS variable, which the injected
            // stylesheets can reference.
            webView.evaluateJavascript("document.documentElement.style.setProperty('--theme', '" + Phoenix.themeColor + "');", null);
            // Behaviour scripts are injected only after the initial page, as described at
            // isInitialPage.
            if (!isInitialPage) {

                // inject highlight code
                webView.evaluateJavascript(loadScriptAsset(SearchActivity.this, "highlight"), null);

                webView.evaluateJavascript(loadScriptAsset(SearchActivity.this, "losvid"), null);
                // inject url alur code
                webView.evaluateJavascript(loadScriptAsset(SearchActivity.this, "alurget"), null);

                webView.evaluateJavascript(loadScriptAsset(SearchActivity.this, "emjhpctr"), null);

                webView.evaluateJavascript(loadScriptAsset(SearchActivity.this, "emjh"), null);

                // Tags the first two matching elements of each class so that tapping them reports
                // photo or video through the typeofmedia bridge into isVideoMedia.
                webView.evaluateJavascript( "document.getElementsByClassName(\"_vbz\")[0].onclick = function() {\n" +
                        "typeofmedia.mediaType(\"photo\");\n" +
                        "};\n" +
                        "document.getElementsByClassName(\"_vbz\")[1].onclick = function() {\n" +
                        "typeofmedia.mediaType(\"video\");\n" +
                        "};" +

                        "document.getElementsByClassName(\"_4g34 _6ity\")[0].onclick = function() {\n" +
                        "        typeofmedia.mediaType(\"photo\");\n" +
                        "};\n" +
                        "document.getElementsByClassName(\"_4g34 _6ity\")[1].onclick = function() {\n" +
                        "        typeofmedia.mediaType(\"video\");\n" +
                        "};", null);

                // The GIF-related script runs only while the G_I_F preference is on, matching the
                // gif bridge registered in onCreate.
                if (prefs.getBoolean("G_I_F", false)){

                    webView.evaluateJavascript(loadScriptAsset(SearchActivity.this, "twori"), null);

                }


            }

        }
    }

    @JavascriptInterface
    public void getLink(String links) {
        String photoLink = CookieParser.extractBetween(links, "url\\3d ", "\\26");

        photoLink = photoLink.replaceAll(" ","")
                .replace("\\253A", ":")
                .replace("\\252F", "/");
        Intent intent = new Intent(SearchActivity.this, PhotoActivity.class);

        intent.putExtra("hide", true);
        intent.putExtra("title", photoLink);

        startActivity(intent);
    }

    @JavascriptInterface
    public void mVideo(String link, String name) {

        String fileName = name.substring(0, 8);
        Intent frm_post_video_main = new Intent(getApplicationContext(), StreamVideo.class);
        frm_post_video_main.putExtra("Url", link);
        frm_post_video_main.putExtra("Name", fileName);
        SearchActivity.this.startActivity(frm_post_video_main);

    }

    @JavascriptInterface
    public void sendMeURL(String title, String link) {
        Intent intent = new Intent(this, PhotoActivity.class);
        intent.putExtra("url", link.replace("norrivio:", ""));
        if (link.equals("null")) {
            intent.putExtra("hide", true);
        }
        intent.putExtra("title", title);
        startActivity(intent);
    }


    @SuppressWarnings("deprecation")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the file chooser result is handled here. A cancelled or empty result sends null,
        // which still completes the pending chooser; clearing the field keeps a later result from
        // reaching the same callback twice.
        if (requestCode == FILE_CHOOSER_REQUEST) {
            Uri[] results = null;

            if (resultCode == RESULT_OK) {
                if (intent != null && intent.getData() != null) {
                    // Only a single selected file is passed back; a multi-select ClipData result
                    // without getData yields null.
                    String dataString = intent.getDataString();
                    if (dataString != null)
                        results = new Uri[]{Uri.parse(dataString)};
                }
            }
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(results);
                filePathCallback = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // On a later page with navMode other than 1, back only navigates the WebView; when it has
        // no history, the press does nothing and the activity stays open.
        if (!isInitialPage && navMode != 1) {

            if (webView.canGoBack()) {
                webView.goBack();
            }

        } else {

            super.onBackPressed();

            // Same reverse transition as the toolbar's up button.
            overridePendingTransition(R.anim.open_main, R.anim.close_next);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check matters because onDestroy clears webView; pauseTimers pauses JavaScript
        // timers for every WebView in the process, not just this one, so onResume must resume
        // them.
        if (webView != null) {
            // ensure that context menu is unregistered
            unregisterForContextMenu(webView);

            webView.onPause();
            webView.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Assumes onCreate already created webView; the pair reverses the pauses done in onPause.
        webView.onResume();
        webView.resumeTimers();
        MainActivity.themeChanged = false;
        // ensure context menu is registered
        registerForContextMenu(webView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Child views are removed before destroy, and the field is nulled so onPause's null
            // check skips a destroyed WebView.
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        if (chromeClient != null) {
            chromeClient = null;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            // The literal 1 is the storage request; a grant completes the save remembered in
            // onCreateContextMenu, and only if pendingSavePermission was set.
            case 1:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // We have storage permission so proceed

                    if (pendingSavePermission) {
                        PhotoSaver photoSaver = new PhotoSaver();
                        photoSaver.loadPage(pendingSaveUrl, webView, SearchActivity.this);
                    }

                }
                break;

            // On a grant, geolocation is switched on again and the user is told to reload, since
            // the current page does not pick up the permission; a refusal only shows a toast.
            case LOCATION_PERMISSION_REQUEST:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // allow WebView to access the location

                    webView.getSettings().setGeolocationEnabled(true);

                    // notify user

                    Toast.makeText(SearchActivity.this, "Refresh page to let Facebook access your location", Toast.LENGTH_LONG).show();

                } else {

                    Toast.makeText(getApplicationContext(), getString(R.string.no_location_permission_granted), Toast.LENGTH_SHORT).show();

                }

                break;
        }

    }

}
