/*
 * Shows pages of the site in a WebView for three kinds of entry: text shared from other apps, a
 * web link handed over by another app, and in-app navigation carrying a start URL extra. onCreate
 * reads the theme from preferences, configures the WebView, and hands the launching intent to
 * handleIntent, which loads the page, sends off-site links to a custom tab, or finishes. WebClient
 * routes every later navigation to chat, video, photo or album screens, or to a fresh instance of
 * this activity. On each resource load it reinjects CSS and script assets. Those scripts call back
 * into the @JavascriptInterface methods through the "Home", "typeofmedia" and optional "gif"
 * bridges.
 */
package com.norrivio.phoenix.Activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.NotificationManager;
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
import android.util.Patterns;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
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

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.browser.HomeFragment;
import app.chat.BrowserChromeClient;
import app.chat.CloseClickListener;
import app.chat.DialogActionListener;
import app.chat.DismissDialogListener;
import app.dialog.AlertDialogHelper;
import app.dialog.BackKeyListener;
import app.dialog.PhotoSaver;
import app.dialog.PeekDialog;
import app.dialog.PhotoLinkBridge;

import app.base.BaseThemedActivity;

import com.google.android.material.snackbar.Snackbar;
import com.norrivio.phoenix.Phoenix;
import com.norrivio.phoenix.R;
import com.mikepenz.iconics.IconicsColor;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.IconicsSize;
import com.mikepenz.iconics.typeface.library.materialdesigniconic.MaterialDesignIconic;

import crashreport.CrashReporter;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.norrivio.phoenix.Utils.NetworkUtils;

import app.refresh.PageRefreshListener;

import tasks.DispatchRunnable;

import parsing.CookieParser;

import urls.UrlUtils;

public class DisplayActivity extends BaseThemedActivity
{
    /**
     * Set by handleIntent to the URL it loads, whether from incoming intent data or from the start
     * URL extra.
     */
    public String currentUrl;
    public WebView webView;
    public Toolbar toolbar;
    public String startUrl;
    /**
     * Compared with the literal "true" in applyStyles. handleIntent replaces a missing extra with
     * "false", so that comparison never sees null.
     */
    public String friendsCss = "false";
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Taken from the "isMessageComposer" extra. It selects the composer stylesheets and makes chat
     * navigations finish this activity.
     */
    public boolean messageComposer;
    /**
     * Recorded only on the start URL path of handleIntent, after the connectivity check.
     */
    public boolean hasNetwork;
    public SharedPreferences prefs;
    public static final int NO_REQUEST = 0;
    public static final int FILE_CHOOSER_CODE = 1;
    public static final int DEFAULT_FLAG = 0;
    /**
     * Collects album fragment URLs sent by lbm until their count matches the expected page count.
     * It is cleared after each album launch.
     */
    public final List<String> pendingUrls = new ArrayList<>();

    /**
     * Non-null while a preview dialog is open. dispatchTouchEvent feeds it every touch and closes
     * it when a single finger lifts.
     */
    public PeekDialog peekDialog;

    /**
     * Both flags are read once in onCreate and consulted by applyStyles on every resource load, so
     * a preference change takes effect only in a new instance.
     */
    public boolean copyTextEnabled;
    public boolean darkTheme;

    public View headerView;
    public View footerView;
    /**
     * A negative value sends every non-chat link straight into this WebView. A value of zero or
     * less also allows the friends dark stylesheet.
     */
    public int pageMode = 0;
    public WebChromeClient chromeClient;
    /**
     * Must be set before fileChooserLauncher is launched, because the result callback invokes it
     * without a null check.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Saved by onCreateContextMenu when storage permission is missing, so that
     * storagePermissionLauncher can resume the photo save once permission is granted.
     */
    public boolean pendingDownload = false;
    public String pendingUploadUrl;

    // hands the picked file back to the page's file chooser
    public ActivityResultLauncher<Intent> fileChooserLauncher = registerForActivityResult (new ActivityResultContracts.StartActivityForResult (), new ActivityResultCallback<ActivityResult> ()
    {
        @Override
        public void onActivityResult (ActivityResult result)
        {
            Intent data;
            String dataString;
            Uri[] uris;
            // The chained assignments require an OK result, a returned intent and a data string,
            // in that order. A cancelled picker or an empty result yields null, which tells the
            // page's chooser that nothing was picked.
            if (result.getResultCode () == RESULT_OK && (data = result.getData ()) != null && (dataString = data.getDataString ()) != null) {
                uris = new Uri[]{Uri.parse (dataString)};
            } else {
                uris = null;
            }
            filePathCallback.onReceiveValue (uris);
            // Cleared so that the next file chooser request can install its own callback.
            filePathCallback = null;
        }
    });

    public final ActivityResultLauncher<String> storagePermissionLauncher = registerForActivityResult (new ActivityResultContracts.RequestPermission (), new ActivityResultCallback<Boolean> ()
    {
        @Override
        public void onActivityResult (Boolean granted)
        {
            // A download pending in the preview dialog takes priority over a photo save deferred
            // from the context menu.
            if (granted) {
                if (peekDialog != null && peekDialog.downloadRequested) {
                    peekDialog.download ();
                } else if (pendingDownload) {
                    new PhotoSaver ().loadPage (pendingUploadUrl, webView, DisplayActivity.this);
                }
            } else {
                Snackbar.make (webView, "We need storage permission to allow you to upload your files.", Snackbar.LENGTH_LONG).show ();
            }
        }
    });

    public final ActivityResultLauncher<String> locationPermissionLauncher = registerForActivityResult (new ActivityResultContracts.RequestPermission (), new ActivityResultCallback<Boolean> ()
    {
        @Override
        public void onActivityResult (Boolean granted)
        {
            if (granted) {
                // Geolocation is switched on again only after the runtime permission is granted.
                webView.getSettings ().setGeolocationEnabled (true);
            } else {
                Snackbar.make (webView, getString (R.string.location_permission_needed), Snackbar.LENGTH_LONG).show ();
            }
        }
    });

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate (Bundle savedInstanceState)
    {
        prefs = getSharedPreferences (getString (R.string.share_preferences_ui), Context.MODE_PRIVATE);
        copyTextEnabled = prefs.getBoolean (getString (R.string.share_preferences_custom_long_text), false);
        darkTheme = prefs.getBoolean (getString (R.string.pref_dark_theme), false);

        // The launcher icon bitmap is used for the recents-screen task description in every theme
        // branch.
        Bitmap bm = BitmapFactory.decodeResource (getResources (), R.mipmap.ic_phoenix);

        super.onCreate (savedInstanceState);

        // setTheme runs before setContentView, so the inflated views pick up the chosen style.
        // Dark mode overrides any named theme.
        if (prefs.getBoolean (getString (R.string.pref_dark_theme), false)){
            setTheme (R.style.DarkTheme);
            getWindow ().setStatusBarColor(ContextCompat.getColor (DisplayActivity.this, R.color.darktheme_color_primary_dark));

            setTaskDescription(new ActivityManager.TaskDescription (getString(R.string.app_name), bm, ContextCompat.getColor (DisplayActivity.this, R.color.darktheme_color_primary)));

        } else if (!prefs.getString (getString (R.string.key_pref_theme), "").equals (getString (R.string.app_name)) && !prefs.getString (getString (R.string.key_pref_theme), "").isEmpty ()) {
            if (prefs.getString (getString (R.string.key_pref_theme), "").equals (getString (R.string.black))){
                setTheme (R.style.BlackTheme);

                setTaskDescription(new ActivityManager.TaskDescription(getString(R.string.app_name), bm, ContextCompat.getColor(DisplayActivity.this, R.color.black_theme_color_primary_dark)));

            } else if (prefs.getString (getString (R.string.key_pref_theme), "").equals (getString (R.string.blue_dark))){
                setTheme (R.style.BlackBlueTheme);

                setTaskDescription(new ActivityManager.TaskDescription(getString(R.string.app_name), bm, ContextCompat.getColor(DisplayActivity.this, R.color.black_theme_blue_dark_color_primary_dark)));

            } else if (prefs.getString (getString (R.string.key_pref_theme), "").equals (getString (R.string.green))){
                setTheme (R.style.BlackGreenTheme);

                setTaskDescription(new ActivityManager.TaskDescription(getString(R.string.app_name), bm, ContextCompat.getColor(DisplayActivity.this, R.color.black_theme_green_color_primary_dark)));

            } else if (prefs.getString (getString (R.string.key_pref_theme), "").equals (getString (R.string.brown))){
                setTheme (R.style.BlackBrownTheme);

                setTaskDescription(new ActivityManager.TaskDescription(getString(R.string.app_name), bm, ContextCompat.getColor(DisplayActivity.this, R.color.black_theme_brown_color_primary_dark)));

            }

        } else {

            // Used when no theme is stored or the stored value equals the app name.
            setTheme (R.style.RedTheme);

            setTaskDescription(new ActivityManager.TaskDescription(getString(R.string.app_name), bm, ContextCompat.getColor(DisplayActivity.this, R.color.phoenix_red_color_primary_dark)));

        }

        setContentView (R.layout.progress_bar_webview);
        overridePendingTransition (R.anim.enter, R.anim.exit);

        toolbar = (Toolbar) findViewById (R.id.toolbar);
        setSupportActionBar (toolbar);

        ActionBar actionBar = getSupportActionBar ();
        actionBar.setDisplayHomeAsUpEnabled (true);

        headerView = findViewById(R.id.frame_bg);
        footerView = findViewById(R.id.inputBar);

        // When the layout has no toolbar, all WebView setup and the initial handleIntent call are
        // skipped.
        if (toolbar != null) {

            // Black title text appears only for the black theme without dark mode. Every other
            // combination gets white text.
            if (prefs.getString (getString(R.string.key_pref_theme), getString(R.string.app_name)).equals (getString (R.string.black)) && !prefs.getBoolean (getString (R.string.pref_dark_theme), false)) {
                toolbar.setTitleTextColor (Color.BLACK);
            } else {
                toolbar.setTitleTextColor (Color.WHITE);
            }

            setSupportActionBar (toolbar);

            webView = findViewById (R.id.webView);

            if (darkTheme) {
                webView.setBackgroundColor(ContextCompat.getColor(this, R.color.darktheme_color_primary_dark));
            }

            webView.setLayerType (View.LAYER_TYPE_HARDWARE, null);

            if (webView != null) {
                webView.setOnKeyListener(BackKeyListener.instance);
            }

            WebSettings ws = webView.getSettings ();
            registerForContextMenu (webView);

            // Both bridge names expose this activity, so page scripts can reach every
            // @JavascriptInterface method through either "Home" or "typeofmedia". The "gif" bridge
            // is added only when the G_I_F preference is on.
            boolean gifs = prefs.getBoolean ("G_I_F", false);
            webView.getSettings ().setJavaScriptEnabled (true);
            webView.addJavascriptInterface (this, "Home");
            webView.addJavascriptInterface (this, "typeofmedia");

            if (gifs) {
                webView.addJavascriptInterface (new PhotoLinkBridge (this), "gif");
            }

            ws.setMediaPlaybackRequiresUserGesture(false);

            ws.setDomStorageEnabled (true);
            // The text size preference is stored as a string percentage. The default "100" leaves
            // text unscaled.
            ws.setTextZoom (Integer.parseInt (prefs.getString ("pref_textSize", "100")));
            ws.setLoadsImagesAutomatically (!prefs.getBoolean ("pref_doNotDownloadImages", false));
            ws.setAppCacheEnabled (false);
            ws.setSupportZoom (false);
            ws.setDisplayZoomControls (false);
            ws.setBuiltInZoomControls (false);
            ws.setGeolocationEnabled (true);
            ws.setUseWideViewPort (true);
            ws.setLoadWithOverviewMode (true);

            swipeRefresh = findViewById (R.id.swipe);
            swipeRefresh.setOnRefreshListener (new PageRefreshListener (DisplayActivity.this));
            // The spinner starts on here and is stopped by onPageFinished, or by handleIntent when
            // there is no connection.
            swipeRefresh.setRefreshing (true);

            chromeClient = new BrowserChromeClient(this);
            webView.setWebChromeClient(chromeClient);
            webView.setWebViewClient(new WebClient());

            // Runs after both clients are attached, so the first load already goes through
            // WebClient and BrowserChromeClient.
            handleIntent (getIntent ());

            MainActivity.themeChanged = false;

        }
    }


    @Override
    public boolean dispatchTouchEvent (MotionEvent ev) {
        if (peekDialog != null) {
            peekDialog.handleTouch(ev);
            if (ev.getAction() == MotionEvent.ACTION_UP && ev.getPointerCount() == 1 && peekDialog != null) {
                peekDialog.dismiss();
                peekDialog = null;
                swipeRefresh.setEnabled(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public boolean onCreateOptionsMenu (Menu menu)
    {
        getMenuInflater ().inflate (R.menu.menu, menu);

        MenuItem item = menu.findItem (R.id.action_close);
        View actionView = item.getActionView ();
        if (actionView != null) {
            ImageView imageView = actionView.findViewById (R.id.image_view);

            if (prefs.getString (getString (R.string.key_pref_theme), "").equals (getString (R.string.black))){
                IconicsDrawable shareIcon = new IconicsDrawable (this);
                shareIcon.icon(MaterialDesignIconic.Icon.gmi_share);
                shareIcon.size(IconicsSize.dp (20));
                shareIcon.color(IconicsColor.colorInt(ContextCompat.getColor (this, R.color.white)));

                imageView.setImageDrawable (shareIcon);
            } else {
                IconicsDrawable shareIcon = new IconicsDrawable (this);
                shareIcon.icon(MaterialDesignIconic.Icon.gmi_share);
                shareIcon.size(IconicsSize.dp (20));
                shareIcon.color(IconicsColor.colorInt(ContextCompat.getColor (this, R.color.status_bar_color)));

                imageView.setImageDrawable (shareIcon);
            }

            actionView.setOnClickListener (new CloseClickListener (this));
        }

        return true;
    }

    @Override
    public void onNewIntent (Intent intent)
    {
        super.onNewIntent (intent);
        // setIntent makes later getIntent calls return the new intent rather than the one that
        // first started the activity.
        setIntent (intent);
        handleIntent (intent);
    }

    public final void handleIntent (Intent intent)
    {

        Uri data = intent.getData ();
        String action = intent.getAction ();
        String type = intent.getType ();

        // If shared content is plain text
        if (Intent.ACTION_SEND.equals (action) && type != null && "text/plain".equals (type))
        {
            String sharedText = intent.getStringExtra (Intent.EXTRA_TEXT);

            if (sharedText != null) {

                // The URL check runs on a lowercased copy and also requires "http" in the text.
                // For example, "hello there" fails the check, shows the toast and closes the
                // activity.
                if (Patterns.WEB_URL.matcher (sharedText.toLowerCase ()).matches () && sharedText.contains ("http")) {

                    webView.getSettings ().setUserAgentString ("Mozilla/5.0 (iPhone; CPU iPhone OS 5_0 like Mac OS X) AppleWebKit/534.46 (KHTML, like Gecko) Version/5.1 Mobile/9A334 Safari/7534.48.3");
                    try {


                        sharedText = "https://www.facebook.com/sharer.php?u=" + URLEncoder.encode (sharedText, "utf-8");
                        webView.loadUrl (sharedText);

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace ();
                    }

                } else {


                    Toast.makeText (DisplayActivity.this, "Facebook can only share url", Toast.LENGTH_LONG).show ();
                    finish ();

                }
            }

        // a url handed over by another application
        } else if (data != null) {

            String scheme = data.getScheme ();
            boolean webScheme = "https".equalsIgnoreCase (scheme) || "http".equalsIgnoreCase (scheme);
            String dataHost = data.getHost ();
            if (!webScheme || dataHost == null || !isFacebookHost (dataHost)) {
                if (webScheme) {
                    HomeFragment.openCustomTab (DisplayActivity.this, data);
                }
                finish ();
                return;
            }

            currentUrl = String.valueOf (data);

            if (NetworkUtils.isConnected (DisplayActivity.this))
            {

                webView.getSettings ().setUserAgentString ("Mozilla/5.0 (iPhone; CPU iPhone OS 5_0 like Mac OS X) AppleWebKit/534.46 (KHTML, like Gecko) Version/5.1 Mobile/9A334 Safari/7534.48.3");
                webView.loadUrl (currentUrl);
            } else {
                // When offline, the spinner stops and the activity stays open with nothing loaded.
                swipeRefresh.setRefreshing (false);

                Toast.makeText (DisplayActivity.this, "Oops.. No internet connection :/", Toast.LENGTH_SHORT).show ();
            }
        } else {

            // if the app is being opened with a url!
            if (intent.getStringExtra ("start_url") != null) {

                startUrl = intent.getStringExtra ("start_url");
                // A launch from a notification cancels that notification. A missing ID cancels ID
                // 0.
                final int notifID = intent.getIntExtra ("NotificationID", 0);

                NotificationManager manager = (NotificationManager) getSystemService (Context.NOTIFICATION_SERVICE);
                manager.cancel (notifID);

            } else {

                // normal clicks on the url open this way!
                startUrl = intent.getStringExtra ("url1");

            }

            // only the site's own pages load here, as for a url handed over by another application
            Uri start = startUrl == null ? null : Uri.parse (startUrl);
            // A missing start URL passes this filter and nothing is loaded. A present one must be
            // http(s) on a site host, or it goes to a custom tab and the activity finishes.
            boolean startWeb = start != null && ("https".equalsIgnoreCase (start.getScheme ()) || "http".equalsIgnoreCase (start.getScheme ()));
            if (start != null && (!startWeb || !isFacebookHost (start.getHost ()))) {
                if (startWeb) {
                    HomeFragment.openCustomTab (DisplayActivity.this, start);
                }
                finish ();
                return;
            }

            currentUrl = startUrl;

            friendsCss = intent.getStringExtra("friendsCss");
            messageComposer = intent.getBooleanExtra("isMessageComposer", false);

            if (friendsCss == null)
            {
                friendsCss = "false";
            }

            if (startUrl != null)
            {
                if (!NetworkUtils.isConnected (DisplayActivity.this))
                {
                    hasNetwork = false;

                    Toast.makeText (DisplayActivity.this, "Oops.. No internet connection :/", Toast.LENGTH_SHORT).show ();
                }

                else {
                    hasNetwork = true;

                    // This path uses a fixed desktop user agent, while the two paths above use a
                    // fixed mobile one.
                    webView.getSettings ().setUserAgentString ("Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/74.0.3729.169 Safari/537.36");
                    webView.loadUrl (startUrl);
                }
            }
        }
    }

    /**
     * Case-insensitive match of the exact host or any subdomain. "M.Facebook.com" matches, while
     * "notfacebook.com" does not, because the suffix must begin with a dot.
     */
    static boolean isFacebookHost (String host) {
        if (host == null) {
            return false;
        }
        String h = host.toLowerCase (Locale.ROOT);
        return h.equals ("facebook.com") || h.endsWith (".facebook.com");
    }

    @JavascriptInterface
    public void mediaType(String type) {
        if(type!=null && !type.isEmpty()){
            isVideo = type.contains("video");
        }
    }


    public final void injectCss(String fileName) {
        // The asset is Base64-encoded so that quotes or newlines in the CSS cannot break the
        // JavaScript string literal. The page decodes it with atob and appends a new style element
        // to head on each call. Any read failure is printed and no style is added.
        try {
            InputStream inputStream = getAssets().open(fileName);
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            String encoded = Base64.encodeToString(buffer, Base64.NO_WRAP);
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

    @Override
    public void onPause ()
    {
        // unregisterForContextMenu pairs with registerForContextMenu in onResume.
        // WebView.pauseTimers pauses JavaScript timers for every WebView in the process, and
        // resumeTimers in onResume undoes it.
        super.onPause ();
        if (webView != null)
        {
            unregisterForContextMenu (webView);
            webView.onPause ();
            webView.pauseTimers ();
        }
    }

    @Override
    public void onResume ()
    {
        super.onResume ();
        webView.onResume ();
        webView.resumeTimers ();
        MainActivity.themeChanged = false;
        registerForContextMenu (webView);

    }

    @Override
    public void onBackPressed ()
    {
        // After the dispatcher handles back, the reverse transition plays, matching the one in the
        // home button path.
        getOnBackPressedDispatcher ().onBackPressed ();
        overridePendingTransition (R.anim.enterb, R.anim.exitb);
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item)
    {
        // The toolbar's up button finishes this screen rather than navigating up the back stack.
        if (item.getItemId () == android.R.id.home)
        {
            finish ();
            overridePendingTransition (R.anim.enterb, R.anim.exitb);
            return true;
        }

        return super.onOptionsItemSelected (item);
    }

    @Override
    public void onDestroy ()
    {
        super.onDestroy ();

        if (webView != null)
        {
            // Child views are removed before destroy, and the field is nulled so that onPause and
            // onLoadResource skip the WebView once it is gone.
            webView.removeAllViews ();
            webView.destroy ();
            webView = null;
        }

        if (chromeClient != null)
        {
            chromeClient = null;
        }
    }

    /**
     * Routes each navigation this WebView attempts. Both overloads share the String version, so
     * routing is the same on all API levels.
     */
    public class WebClient extends WebViewClient
    {

        // Для API < 24
        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
            String url = UrlUtils.normalizeUrl(urlString);
            // A URL ending in "/null" is replaced by the empty string.
            if (url.endsWith("/null")) {
                url = url.replace(url, "");
            }
            if (url.startsWith("https://lm.facebook.com/l.php?u=")) {
                url = url.replace("https://lm.facebook.com/l.php?u=", "");
            }

            if (url.startsWith("https://m.facebook.com/flx/warn/?u=")) {
                url = url.replace("https://m.facebook.com/flx/warn/?u=", "");
            }

            if (pageMode < 0) {
                if (!url.contains("intent://user/"))
                {
                    view.loadUrl(url);
                    return false;
                }
                url = "https://m.facebook.com/messages/thread/" + url.substring(url.indexOf("user/") + 5, url.indexOf("/?vcuid"));
                finish();
                startActivity(new Intent(DisplayActivity.this, ChatActivity.class).putExtra("url", url));
            } else {
                // Any exception raised while routing is printed, and the method still returns
                // true, so the WebView does not load the link.
                try {
                    Uri uri = Uri.parse(url);
                    String host;
                    host = uri.getHost();
                    if (isFacebookHost(host)) {

                        // For a login redirect, the text between "returnURI=" and "&gfid=" is
                        // taken, a relative composer path is made absolute, and "&_rdr" is
                        // appended. The result opens in a new DisplayActivity.
                        if (url.startsWith(getString(R.string.login)))
                        {
                            startActivity(new Intent(DisplayActivity.this, DisplayActivity.class).putExtra("url1", CookieParser.between(url, "returnURI=", "&gfid=").replace("/composer/mbasic/?csid=", "https://m.facebook.com/composer/mbasic/?csid=") + "&_rdr"));

                        } else if (url.startsWith("https://video.") || url.contains(".mp4")) {

                            startActivity(new Intent(DisplayActivity.this, StreamVideo.class).putExtra("Url", url));

                        } else if (url.contains("/photos/viewer/")) {

                            view.loadUrl(url);
                            // Returning false after loadUrl lets the viewer page open in this
                            // WebView instead of a new screen.
                            return false;
                        } else if (url.startsWith("norrivio:") || url.endsWith("norrivio1234")) {

                            // links handled by the page's own scripts are not opened here

                        } else if (url.contains("/photo.php?") || url.contains("/photos/a.")) {


                            // The photo and album page patterns in this and the next two branches
                            // each open in a new DisplayActivity, so the current page stays on the
                            // back stack.
                            startActivity(new Intent(DisplayActivity.this, DisplayActivity.class).putExtra("url1", url));


                        } else if (url.contains("/photos?lst") || url.contains("photos&lst")) {
                            startActivity(new Intent(DisplayActivity.this, DisplayActivity.class).putExtra("url1", url));
                        } else if (url.contains("/photos/pcb.") || url.contains("/photos/ms.c")) {
                            startActivity(new Intent(DisplayActivity.this, DisplayActivity.class).putExtra("url1", url));
                        } else if (url.startsWith("https://m.facebook.com/profile.php?id=") && url.contains("&source=typeahead")) {
                            // The ID is the text between "?id=" and "&refid=". For example,
                            // "profile.php?id=42&refid=7&source=typeahead" gives
                            // ".../messages/thread/42".
                            url = "https://m.facebook.com/messages/thread/" + url.substring(url.indexOf("?id=") + 4, url.indexOf("&refid="));
                            startActivity(new Intent(DisplayActivity.this, ChatActivity.class).putExtra("url", url));

                            if (messageComposer) {
                                finish();
                            }

                        } else if (url.startsWith("https://m.facebook.com/messages/thread/")) {

                            // When isMobileDown is set, the thread opens on the desktop messages
                            // path, using the value between profile_id": and ,".
                            if (prefs.getBoolean("isMobileDown", false)) {
                                url = "https://www.facebook.com/messages/t/" + CookieParser.between(url, "profile_id\":", ",\"");
                            }

                            startActivity(new Intent(DisplayActivity.this, ChatActivity.class).putExtra("url",url));


                            if (messageComposer) {
                                finish();
                            }

                        } else if (url.contains("messages/read/?")) {
                            // In composer mode the composer closes once a conversation opens. That
                            // holds here and in the two chat branches above.
                            if (messageComposer) {
                                finish();
                            }
                            startActivity(new Intent(DisplayActivity.this, ChatActivity.class).putExtra("url",url));

                        } else if (url.contains("share.php?u=")) {
                            view.loadUrl(url);
                            return false;
                        } else {

                            // Any other site link opens in a new DisplayActivity rather than
                            // replacing the current page.
                            startActivity(new Intent(DisplayActivity.this, DisplayActivity.class).putExtra("url1", url));
                        }

                    } else {

                        // With gifs enabled, links ending in ".gif" skip this whole block and are
                        // consumed without opening anything.
                        if (!prefs.getBoolean ("G_I_F", false) || !url.endsWith (".gif")) {


                            // check if gifs are enabled or not

                            if (prefs.getBoolean ("G_I_F", false) && (url.contains ("gif") || url.contains ("giphy.com"))) {
                                // gif links are not opened here

                            } else if (prefs.getBoolean ("G_I_F", false) && url.contains ("gph.to")) {

                                // gif links are not opened here

                            } else if (url.contains ("intent://user/")) {

                                url = "https://m.facebook.com/messages/thread/" + url.substring (url.indexOf ("user/") + 5, url.indexOf ("/?vcuid"));

                                startActivity(new Intent(DisplayActivity.this, ChatActivity.class).putExtra("url",url));

                            } else if (url.startsWith ("https://scontent-mxp1-1.xx.fbcdn.net")) {
                                Intent intent = new Intent (DisplayActivity.this, PhotoActivity.class);
                                intent.putExtra ("url", url);
                                intent.putExtra ("title", url);
                                intent.putExtra ("hide", true);

                                startActivity (intent);
                            } else if (url.startsWith ("http://m.me/")) {


                                url = url.replace ("http://m.me/", "https://m.facebook.com/messages/thread/");

                                startActivity (new Intent (DisplayActivity.this, ChatActivity.class).putExtra ("url", url));

                            } else if (prefs.getBoolean (getString (R.string.use_custom_tabs), true)) {
                                if (prefs.getBoolean ("G_I_F", false)) {
                                    try {
                                        // Blocks the thread that called shouldOverrideUrlLoading
                                        // for 500 ms, then checks the static
                                        // PhotoLinkBridge.linkReceived flag. If the gif bridge
                                        // reported a link meanwhile, the flag is reset and the
                                        // navigation is consumed.
                                        Thread.sleep (500);


                                        // If gif has been opened then quit!!
                                        if (PhotoLinkBridge.linkReceived) {

                                            PhotoLinkBridge.linkReceived = false;

                                            return true;
                                        }


                                    } catch (Exception e) {
                                        e.printStackTrace ();
                                        CrashReporter.getInstance().report(e);
                                    }

                                }

                                HomeFragment.openCustomTab (DisplayActivity.this, Uri.parse (url));
                            } else {

                                if (prefs.getBoolean ("G_I_F", false)) {
                                    try {
                                        // Same wait-and-check as the custom tab branch, before
                                        // handing the link to an external app.
                                        Thread.sleep (500);


                                        // If gif has been opened then quit!!
                                        if (PhotoLinkBridge.linkReceived) {

                                            PhotoLinkBridge.linkReceived = false;

                                            return true;
                                        }


                                    } catch (Exception e) {
                                        e.printStackTrace ();
                                        CrashReporter.getInstance().report(e);
                                    }

                                }

                                // Hands the link to whichever app claims ACTION_VIEW for it. If
                                // none does, a toast is shown and false lets the WebView try
                                // loading the link itself.
                                Intent intent = new Intent (Intent.ACTION_VIEW);

                                try {

                                    intent.setData (Uri.parse (url));

                                    startActivity (intent);
                                } catch (ActivityNotFoundException e) {

                                    e.printStackTrace ();
                                    //no Activity exists that can handle this request.
                                    Toast.makeText (DisplayActivity.this, "No Activity is able to handle this URL", Toast.LENGTH_SHORT).show ();
                                    return false;
                                }
                            }
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace ();
                }

            }

            // True tells the WebView not to load the URL, because every branch that reaches here
            // has already handled it or chosen to drop it.
            return true;
        }

        @Override
        @SuppressLint("NewApi")
        public boolean shouldOverrideUrlLoading (WebView view, WebResourceRequest request)
        {
            // The API 24+ overload converts the request to a string and shares the routing above.
            return shouldOverrideUrlLoading (view, request.getUrl ().toString ());
        }

        @Override
        public void onPageFinished (WebView view, String url)
        {
            // Clears the spinner started in onCreate and by pull-to-refresh.
            swipeRefresh.setRefreshing (false);
        }

        @Override
        @SuppressLint("NewApi")
        public void onReceivedError(
                WebView view,
                WebResourceRequest request,
                WebResourceError error)
        {
            super.onReceivedError (view, request, error);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError (
                WebView view,
                int errorCode,
                String description,
                String failingUrl)
        {
            super.onReceivedError (view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError (
                WebView view,
                SslErrorHandler handler,
                SslError error)
        {
            // the default handling cancels the load
            super.onReceivedSslError (view, handler, error);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            try {
                if (webView != null) {
                    applyStyles(DisplayActivity.this);

                    webView.evaluateJavascript(readJsAsset(DisplayActivity.this, "twori"), null);
                    webView.evaluateJavascript(readJsAsset(DisplayActivity.this, "highlight"), null);
                    webView.evaluateJavascript(readJsAsset(DisplayActivity.this, "losvid"), null);
                    webView.evaluateJavascript(readJsAsset(DisplayActivity.this, "change"), null);
                    webView.evaluateJavascript(readJsAsset(DisplayActivity.this, "alurget"), null);
                    webView.evaluateJavascript(readJsAsset(DisplayActivity.this, "emjhpctr"), null);
                    webView.evaluateJavascript(readJsAsset(DisplayActivity.this, "emjh"), null);

                    boolean fullscreen = HomeFragment.fullscreenActive;
                    // Binds the first two elements of each class to report "photo" or "video" to
                    // mediaType through the typeofmedia bridge, which updates isVideo.
                    webView.evaluateJavascript("" +
                            "document.getElementsByClassName(\"_vbz\")[0].onclick = function() {\n" +
                            "typeofmedia.mediaType(\"photo\");\n" +
                            "};\n" +
                            "document.getElementsByClassName(\"_vbz\")[1].onclick = function() {\n" +
                            "typeofmedia.mediaType(\"video\");\n" +
                            "};"
                            +"document.getElementsByClassName(\"_4g34 _6ity\")[0].onclick = function() {\n" +
                            "        typeofmedia.mediaType(\"photo\");\n" +
                            "};\n" +
                            "document.getElementsByClassName(\"_4g34 _6ity\")[1].onclick = function() {\n" +
                            "        typeofmedia.mediaType(\"video\");\n" +
                            "};", null);


                    boolean gifs = prefs.getBoolean("G_I_F", false);

                    if (gifs) {
                        // With gifs enabled, the first script asset is evaluated a second time on
                        // each resource load.
                        webView.evaluateJavascript(readJsAsset(DisplayActivity.this, "twori"), null);
                    }
                }
            } catch (NullPointerException ignored) {

            }
            // Calls the framework's default handling after the injection, whether or not the
            // injection ran.
            super.onLoadResource(view, url);
        }
    }

    @JavascriptInterface
    public void peek(final String s) {
        runOnUiThread(new DispatchRunnable (this, s));
    }

    @JavascriptInterface
    public void getLink(String s) {

        s = CookieParser.between (s, "url\\3d ", "\\26")
                .trim ()
                .replace ("\\253A", ":")
                .replace ("\\252F", "/");
    }


    /**
     * Reads assets/js/<script>.js line by line and joins the lines with no separator. Asset
     * scripts therefore cannot rely on line breaks: a // comment would swallow the rest of the
     * file. On any failure it returns whatever was read before the failure, possibly an empty
     * string.
     */
    public static String readJsAsset(Context activity, String script) {
        StringBuilder buf = new StringBuilder();
        try {
            InputStream is = activity.getAssets().open("js/" + script + ".js");
            InputStreamReader inputStreamReader = new InputStreamReader(is);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String str;
            while ((str = bufferedReader.readLine()) != null) {
                buf.append(str);
            }
            is.close();
        } catch (Exception e) {
            e.getMessage();
        }
        return buf.toString();
    }

    /**
     * Order matters, because later sheets override earlier ones: all-style.css, then the optional
     * copy_text.css, then the theme sheets. For example, dark mode with friendsCss "true", no
     * composer and pageMode 0 adds friends_dark, style_dark and style-dark1. Finally,
     * Phoenix.themeColor is written to the page's --theme CSS variable.
     */
    public static void applyStyles (DisplayActivity activity) {
        activity.injectCss ("all-style.css");

        if (activity.copyTextEnabled)
            activity.injectCss ("copy_text.css");

        if (activity.darkTheme) {
            if (activity.messageComposer) {
                activity.injectCss ("message_composer_dark.css");
            } else if (activity.friendsCss.equals ("true") && activity.pageMode <= 0) {
                activity.injectCss ("friends_dark.css");
            }

            activity.injectCss ("style_dark.css");
            activity.injectCss ("style-dark1.css");
        } else {
            if (activity.messageComposer) {
                activity.injectCss ("message_composer.css");
            } else {
                activity.injectCss ("style.css");
            }
        }

        activity.webView.evaluateJavascript(
                "document.documentElement.style.setProperty('--theme', '" + Phoenix.themeColor + "');",
                null
        );
    }

    public final void showStorageDialog ()
    {
        final AlertDialogHelper dialog = new AlertDialogHelper (DisplayActivity.this);

        dialog.build ();
        dialog.setIcon ("gmi_storage");

        String message = getString (R.string.why_storage_permission);

        dialog.messageView.setText (message);

        dialog.setPositiveButton (getString (R.string.ok), new DialogActionListener (DisplayActivity.this));

        dialog.setNegativeButton (getString (R.string.cancel), new DismissDialogListener (dialog, 2));

        if (!isFinishing () && !dialog.isShowing ())
        {
            dialog.show ();
        }

    }

    @JavascriptInterface
    public void mVideo(String videoUrl, String videoName) {
        // The title passed to StreamVideo keeps at most the first 8 characters. For example,
        // "Holiday clip" becomes "Holiday ".
        String title = videoName.substring(0, Math.min(8, videoName.length()));
        startActivity(new Intent(getApplicationContext(), StreamVideo.class).putExtra("Url", videoUrl).putExtra("Name", title));
    }

    /**
     * Written by the mediaType bridge whenever a media tab click is reported.
     */
    public boolean isVideo;

    @Override
    public void onCreateContextMenu (ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu (menu, v, menuInfo);

        WebView.HitTestResult result = ((WebView) v).getHitTestResult ();
        int type = result.getType ();

        if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE)
        {
            String url = result.getExtra ();

            if (url != null && NetworkUtils.isConnected (DisplayActivity.this)) {
                if ((!url.contains ("photo") && !url.contains ("/photos/pcb."))
                        || (url.contains ("photoset") && url.contains ("/photos/viewer/"))
                        || url.contains ("photos?lst=")) {

                    // not a photo: nothing to download

                // prompt them with download photo dialog
                } else if (prefs.getBoolean (getString (R.string.context_download_photo), false)) {


                    boolean permissionGranted = (ContextCompat.checkSelfPermission (DisplayActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

                    // Without permission, the URL is stored and the dialog shown.
                    // storagePermissionLauncher later saves it with PhotoSaver if permission is
                    // granted.
                    if (!permissionGranted) {
                        showStorageDialog ();
                        pendingUploadUrl = url;
                        pendingDownload = true;
                        return;
                    }
                    new PhotoSaver ().loadPage (url, webView, DisplayActivity.this);
                }
            } else if (url != null) {
                Toast.makeText (this, "Oops.. No internet connection :/", Toast.LENGTH_SHORT).show ();
            }
        }
    }

    @JavascriptInterface
    public void sendMeURL(String title, String url) {

        Intent i = new Intent (DisplayActivity.this, PhotoActivity.class);
        i.putExtra ("url", url.replace ("norrivio:", ""));
        if (url.equals ("null")) {

            i.putExtra ("hide", true);
        }

        i.putExtra ("title", title);
        startActivity (i);
    }


    @JavascriptInterface
    public void lbm(String albumURL, String fragmentURL, String total, int page) {
        // Don't add invalid or blank URLs
        if (fragmentURL == null || fragmentURL.isEmpty()) {
            return;
        }

        pendingUrls.add(fragmentURL);
        boolean isLastFragment = (pendingUrls.size() == page);

        if (isLastFragment) {
            Intent intent = new Intent(this, AlbumActivity.class);
            intent.putExtra("url", albumURL);
            intent.putExtra("totalFrags", page);
            intent.putExtra("position", Integer.valueOf(total));
            intent.putExtra("specialCase", true);
            // A copy is sent, so clearing the list afterwards leaves the extra unchanged.
            intent.putExtra("urlsList", (Serializable) new ArrayList<>(pendingUrls));
            startActivity(intent);
            pendingUrls.clear();  // Clear for next album handling
        }
    }

    @JavascriptInterface
    public void url_alurget(String albumPath, String photosText, String offsetText, String positionText) {
        int photos = 0;
        int offset = 0;
        try {
            if (photosText != null && !photosText.isEmpty()) {
                photos = Integer.parseInt(photosText.replaceAll("[^0-9]", ""));
            }
            if (offsetText != null && !offsetText.isEmpty()) {
                offset = Integer.parseInt(offsetText.replaceAll("[^0-9]", ""));
                if (offset > 1) {
                    offset--;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        int totalFrags = photos + offset;
        String url = "https://m.facebook.com" + albumPath;

        if (positionText != null) {
            int position = 0;
            try {
                position = Integer.parseInt(positionText);
            } catch (Exception ignored) {
                // an unreadable position opens the album at its start
            }

            Intent intent = new Intent(this, AlbumActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("totalFrags", totalFrags);
            intent.putExtra("position", position);
            startActivity(intent);
        }
    }


}
