/*
 * Shows one photo or animated image full screen, with a sliding-up panel that holds a web view of
 * the photo's page and its comments. onCreate reads the "title" extra as the image link and loads
 * it with Glide into either the zoomable or the animated view. It then loads the page in the web
 * view, whose client re-injects script and CSS assets and routes link clicks to other activities,
 * a custom tab or an external viewer. Download and share go through downloadImage, which asks for
 * storage permission first; onRequestPermissionsResult resumes either a pending context-menu photo
 * save or the download, using the remembered share flag. saveImage writes into a Phoenix folder
 * and then either opens a share chooser through FileProvider or posts a notification, while page
 * scripts call back through the methods exposed as the Photo, Home, gif and gif2 interfaces.
 */
package com.norrivio.phoenix.Activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import tasks.PostedStep;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.snackbar.Snackbar;
import com.norrivio.phoenix.Phoenix;
import com.norrivio.phoenix.R;
import com.norrivio.phoenix.Utils.Observable.ObservableWebView;
import com.norrivio.phoenix.Utils.Observable.ScrollDirection;
import com.norrivio.phoenix.Utils.TouchImageView;
import com.mikepenz.iconics.IconicsColor;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.IconicsSize;
import com.mikepenz.iconics.typeface.library.materialdesigniconic.MaterialDesignIconic;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.dialog.AlertDialogHelper;
import app.dialog.PhotoSaver;
import app.dialog.PhotoLinkBridge;

import app.browser.HomeFragment;

import app.chat.ActionClickListener;
import app.chat.BackKeyListener;
import app.chat.DialogActionListener;
import app.chat.DismissDialogListener;
import chat.PhotoViewerTask;
import app.chat.PhotoCommentsChromeClient;
import app.chat.PhotoPanelTask;
import app.chat.WebBackKeyListener;

import download.DownloadTask;
import tasks.DeferredTask;
import scroll.ScrollListener;
import tasks.DispatchRunnable;
import parsing.CookieParser;
import urls.UrlUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;

import app.base.BaseThemedActivity;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ShareCompat;

/**
 * State shared by the lifecycle callbacks, the web view client and the JavaScript bridge methods
 * lives in public fields, and helper objects such as DeferredTask, PhotoViewerTask, DownloadTask
 * and PostedStep are handed this activity itself.
 */
public class PhotoActivity extends BaseThemedActivity {
    public final String tag = "PhotoActivity";

    /**
     * isGifPage switches the web view client into GIF-page handling: the link-extracting script in
     * onLoadResource, the delayed PostedStep in onPageFinished, suppressed external opening of
     * links, and a different SSL error branch.
     */
    public boolean darkMode, isGifPage;
    public Context context;
    /**
     * imageUrl is the link last passed to loadImage and is what a granted permission result
     * downloads; pendingLink holds a context-menu photo link while storage permission is being
     * requested.
     */
    public String imageUrl, hostName, fallbackUrl, pendingLink;
    /**
     * sharePending keeps the isShare flag of the last downloadImage call so the permission
     * callback can repeat the same action; waitingForPermission marks that the request came from
     * the context menu rather than from a download.
     */
    public boolean sharePending, waitingForPermission;
    /**
     * Created lazily on the first non-GIF download and reused by later ones.
     */
    public ExecutorService executor;
    /**
     * Answered and cleared in onActivityResult for request code 1.
     */
    public ValueCallback<Uri[]> filePathCallback;
    public TouchImageView zoomImageView;
    public ImageView gifImageView;
    public ObservableWebView webView;
    public WebChromeClient chromeClient;
    public static final int DEFAULT_INDEX = 0;
    /**
     * Mirrors the web view's vertical scroll offset; updated by the scroll listener and read by
     * shouldOverrideUrlLoading.
     */
    public int scrollY = 0;
    public SharedPreferences prefs;
    public SlidingUpPanelLayout panelLayout;
    /**
     * currentUrl is the URL loaded into the web view and the target of the download, share, copy
     * and open-in-browser menu items; it stays empty when no image link arrives, because the web
     * view is then never loaded.
     */
    public String pageLink, currentUrl = "";
    public Uri photoUri = null;

    /**
     * On a long press of a link whose URL contains "/photo.php" or "/photos/a.", the page is
     * handed to PhotoSaver, but only while the context_save preference is on; every other hit type
     * falls through and does nothing.
     */
    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v,
                                    final ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The context menu is registered only for webView (in onResume), so v is always that web
        // view here.
        final WebView.HitTestResult result = ((WebView) v).getHitTestResult();
        switch (result.getType()) {
            case WebView.HitTestResult.SRC_ANCHOR_TYPE:
                final String srcUrl = result.getExtra();
                if (srcUrl == null)
                    return;
                if (com.norrivio.phoenix.Utils.NetworkUtils.isConnected(context)) {
                    if (srcUrl.contains("/photo.php") || srcUrl.contains("/photos/a.")) {
                        if (prefs.getBoolean(getString(R.string.context_save), false)) {
                            // Without storage permission, the link is parked in pendingLink and
                            // waitingForPermission is raised, so onRequestPermissionsResult can
                            // pass the same link to PhotoSaver once permission is granted.
                            if (!hasStoragePermission()) {
                                showPermissionDialog();
                                pendingLink = srcUrl;
                                waitingForPermission = true;
                                return;
                            } else {
                                final PhotoSaver photoSaver = new PhotoSaver();
                                photoSaver.loadPage(srcUrl, webView, PhotoActivity.this);
                            }
                        }
                    }
                } else {
                    // Offline, a toast is shown for any anchor, whether or not it is a photo link.
                    Toast.makeText(context, "Oops.. No internet connection :/", Toast.LENGTH_SHORT).show();
                }
        }
    }

    // the gif services whose pages load in place: the host itself or a subdomain of it
    static boolean isGifHost(String host) {
        // null gives false, and the host is lower-cased first, so case does not matter. matches()
        // must consume the whole host: "x.gph.to" passes through the optional "(.+\.)?" group,
        // while "xgph.to" fails because no dot separates the prefix.
        return host != null && host.toLowerCase(Locale.ROOT).matches("(.+\\.)?(giphy\\.com|gph\\.to|bit\\.ly)");
    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is checked; both the context-menu save and downloadImage depend
     * on it.
     */
    public final boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public final void loadImage(String link) {
        // Stored before the finishing check, so even a call that loads nothing still updates the
        // link a granted permission later downloads.
        imageUrl = link;
        // No Glide request is started for an activity that is already finishing.
        if (isFinishing())
            return;
        // still images go to the zoomable view, GIFs and videos to the animated one
        if (!link.contains(".gif") && !link.contains("mp4")) {
            RequestBuilder requestBuilder = Glide.with(PhotoActivity.this)
                    .asBitmap()
                    .load(link)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
                    .listener(new RequestListener() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                            // Returning false lets Glide go on to notify the target; on failure
                            // nothing here reveals the zoom view or hides the progress bar.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            // The zoom view is revealed and the spinner hidden here; returning
                            // false then lets the CustomTarget below receive the bitmap.
                            zoomImageView.setVisibility(View.VISIBLE);
                            zoomImageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                            findViewById(R.id.progressBar).setVisibility(View.GONE);
                            return false;
                        }
                    });

            // Integer.MIN_VALUE for both sizes is Glide's Target.SIZE_ORIGINAL, so the bitmap is
            // decoded at full resolution for zooming.
            requestBuilder.into(new CustomTarget(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                @Override
                public void onResourceReady(Object o, Transition transition) {
                    Bitmap bitmap = (Bitmap) o;
                    zoomImageView.setImageBitmap(bitmap);
                    // The scale is reset to 1 before fitting, so a zoom level left from an earlier
                    // image does not carry over; the fade starts from the alpha of 0 set in
                    // onCreate.
                    zoomImageView.normalizedScale = 1.0f;
                    zoomImageView.fitImageToView();
                    zoomImageView.animate().alpha(1.0f).setDuration(200).start();
                }

                @Override
                public void onLoadCleared(Drawable drawable) {
                }
            });
        } else {
            RequestManager requestManager = Glide.with(PhotoActivity.this);
            requestManager.asGif()
                    .load(link)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).override(1600, 1600))
                    .listener(new RequestListener() {
                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            gifImageView.setVisibility(View.VISIBLE);
                            gifImageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                            findViewById(R.id.progressBar).setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                            // requireNonNull throws if Glide passes a null exception; otherwise
                            // the trace is printed and DeferredTask is posted to the UI thread
                            // with this activity.
                            Objects.requireNonNull(e).printStackTrace(System.err);
                            runOnUiThread(new DeferredTask(PhotoActivity.this));
                            return false;
                        }
                    })
                    .into(gifImageView);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = PhotoActivity.this;
        // All settings this activity reads come from this private preferences file.
        prefs = context.getSharedPreferences("com.norrivio.phoenix", MODE_PRIVATE);
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_icon_foreground);
        // Sets the label, icon and colour shown for this task in the recent-apps list.
        setTaskDescription(new ActivityManager.TaskDescription("Phoenix", icon, ContextCompat.getColor(context, R.color.colorPrimary)));
        setContentView(R.layout.activity_photo);
        // The same o_in/o_out pair is applied on every exit path (back, home and menu), so entry
        // and exit animate alike.
        overridePendingTransition(R.anim.o_in, R.anim.o_out);
        darkMode = prefs.getBoolean(getString(R.string.dark_mode), false);
        // Spaces are stripped from the host string resource.
        hostName = getString(R.string.host).replace(" ", "");

        Toolbar photoToolbar = findViewById(R.id.photoToolbar);
        setSupportActionBar(photoToolbar);

        // The action bar is non-null here because setSupportActionBar was just given the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        IconicsDrawable crossButton = new IconicsDrawable(context);
        crossButton.icon(MaterialDesignIconic.Icon.gmi_close);
        crossButton.color(IconicsColor.colorInt(ContextCompat.getColor(this, R.color.bt_black)));
        crossButton.size(IconicsSize.dp(16));
        getSupportActionBar().setHomeAsUpIndicator(crossButton);

        webView = findViewById(R.id.photoWeb);
        if (darkMode)
            webView.setBackgroundColor(ContextCompat.getColor(this, R.color.facebookToolbarColorDark));
        zoomImageView = findViewById(R.id.img1);
        gifImageView = findViewById(R.id.img3);
        // Both image views start invisible, and only the Glide listener for the branch loadImage
        // takes reveals its own view, so just one of them is ever shown.
        zoomImageView.setVisibility(View.INVISIBLE);
        gifImageView.setVisibility(View.INVISIBLE);
        zoomImageView.setZoom(1f);
        // Starting at alpha 0 is what makes the 200 ms fade in the bitmap target visible.
        zoomImageView.setAlpha(0.0f);
        panelLayout = findViewById(R.id.activity_photo);
        // Tells the panel that the web view scrolls inside it, so scrolls and panel drags can be
        // told apart.
        panelLayout.setScrollableView(webView);

        Toolbar toolbar = findViewById(R.id.toolbar_panel);
        // At first only the panel toolbar drags the panel; the scroll listener below changes this.
        panelLayout.setDragView(toolbar);
        AppCompatImageView comment = findViewById(R.id.panelIcon);


        IconicsDrawable commentIcon = new IconicsDrawable(this);
        commentIcon.icon(MaterialDesignIconic.Icon.gmi_comment_list);
        commentIcon.color(IconicsColor.colorRes(R.color.bt_black));
        commentIcon.size(IconicsSize.dp(20));
        comment.setImageDrawable(commentIcon);

        toolbar.setOnClickListener(new ActionClickListener(this));
        // At the top of the page (scrollY <= 0) the whole web view becomes the drag handle, so a
        // downward swipe moves the panel; once scrolled, for example to 120, only the toolbar
        // drags and swipes scroll the page.
        webView.setScrollViewCallbacks(new ScrollListener() {
            @Override
            public void onScrollChanged(int scrollX, int scrollY, boolean first, boolean clamped) {
                PhotoActivity.this.scrollY = webView.getScrollY();
                if (PhotoActivity.this.scrollY <= 0) {
                    panelLayout.setDragView(webView);
                } else {
                    panelLayout.setDragView(toolbar);
                }
                if (!webView.hasFocus()) {
                    webView.requestFocus();
                }
            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollDirection scrollDirection) {

            }

            @Override
            public void onDownMotionEvent() {
            }
        });
        SlidingUpPanelLayout.PanelSlideListener slideListener = new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            // Collapsing resets the drag view to the toolbar, undoing the top-of-page swap made by
            // the scroll listener.
            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    panelLayout.setDragView(toolbar);
                }
            }
        };
        // add to the panel's listener list
        panelLayout.addPanelSlideListener(slideListener);
        panelLayout.setOnKeyListener(BackKeyListener.WEB_BACK);
        // Until introducedPanel is set, PhotoViewerTask with argument 1 is posted to run 1000 ms
        // after layout.
        if (!prefs.getBoolean("introducedPanel", false)) {
            panelLayout.postDelayed(new PhotoViewerTask(this, 1), 1000);
        }


        // Callers must always supply extras: getExtras() returns null for an intent without any,
        // and the next line dereferences the bundle directly.
        final Bundle extras = getIntent().getExtras();
        // "title" carries the image link and "url" the page; sendMeURL and sendImgAndUrl both fill
        // these keys.
        String link = extras.getString("title");
        pageLink = extras.getString("pageLink");
        final boolean hideComment = extras.getBoolean("hide", false);
        // "hide" disables the panel, the toolbar click and the comment icon; sendMeURL sets it
        // when the page URL is the literal string "null".
        if (hideComment) {
            panelLayout.setEnabled(false);
            toolbar.setClickable(false);
            comment.setImageDrawable(null);
            TextView hintView = findViewById(R.id.text);
            hintView.setText("");
        }
        // Without an image link nothing below runs, so the web view is never configured or loaded
        // and currentUrl stays "".
        if (link != null && !link.isEmpty()) {
            loadImage(link);
            WebSettings webViewSettings = webView.getSettings();
            webViewSettings.setJavaScriptEnabled(true);
            // The same object is exposed under two names, so page scripts that call either Photo
            // or Home reach these @JavascriptInterface methods.
            webView.addJavascriptInterface(this, "Photo");
            webView.addJavascriptInterface(this, "Home");
            // With G_I_F on, a PhotoLinkBridge is added as "gif", and this activity as "gif2",
            // whose getLinkFromPage the GIF-page script in onLoadResource calls.
            if (prefs.getBoolean("G_I_F", false)) {
                webView.addJavascriptInterface(new PhotoLinkBridge(this), "gif");
                webView.addJavascriptInterface(this, "gif2");
            }
            webViewSettings.setBuiltInZoomControls(true);
            webViewSettings.setDomStorageEnabled(true);
            // The text size is stored as a string percentage; the default "100" gives 100%, and a
            // non-numeric value would make parseInt throw here.
            webViewSettings.setTextZoom(Integer.parseInt(prefs.getString("pref_textSize", "100")));
            // The preference is inverted: pref_doNotDownloadImages set to true turns automatic
            // image loading off.
            webViewSettings.setLoadsImagesAutomatically(!prefs.getBoolean("pref_doNotDownloadImages", false));
            webViewSettings.setAppCachePath(getCacheDir().getAbsolutePath());
            webViewSettings.setAppCacheEnabled(true);
            webViewSettings.setUserAgentString("Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/74.0.3729.169 Safari/537.36");
            webViewSettings.setDisplayZoomControls(false);
            webView.requestFocus(View.FOCUS_DOWN);
            webView.setWebChromeClient(chromeClient = new PhotoCommentsChromeClient(this));
            webView.setWebViewClient(new PageWebViewClient());
            // currentUrl takes "url" when present and otherwise falls back to "title". For
            // example, an intent with only an image link loads that image URL itself into the web
            // view.
            final Bundle extras2 = getIntent().getExtras();
            if (extras2.getString("url") == null) {
                currentUrl = extras2.getString("title");
            } else {
                currentUrl = extras2.getString("url");
            }

            if (com.norrivio.phoenix.Utils.NetworkUtils.isConnected(context)) webView.loadUrl(currentUrl);
            else
                Toast.makeText(context, "Oops.. No internet connection :/", Toast.LENGTH_SHORT).show();

            // The web back-key listener is attached only when a separate page URL was supplied.
            if (extras2.getString("url") != null)
                webView.setOnKeyListener(WebBackKeyListener.INSTANCE);
        }

        // MainActivity.themeChanged is raised both here and in onResume.
        MainActivity.themeChanged = true;
    }

    @JavascriptInterface
    public void getLinkFromPage(final String pageLink) {
        // Bridge methods are invoked off the UI thread, so the link is handed to DispatchRunnable
        // on the UI thread.
        runOnUiThread(new DispatchRunnable(this, pageLink));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 1 with an outstanding file-chooser callback is handled here; every
        // other result goes to the superclass.
        if (requestCode != 1 || filePathCallback == null) {
            super.onActivityResult(requestCode, resultCode, intent);
            return;
        }
        final Uri[] results;
        // -1 is RESULT_OK. With no returned data, fallbackUrl (if set) becomes the single result;
        // a cancelled pick answers null.
        if (resultCode == -1) {
            if (intent == null || intent.getData() == null) {
                results = (fallbackUrl != null ? new Uri[]{Uri.parse(fallbackUrl)} : null);
            } else {
                String dataString = intent.getDataString();
                results = (dataString != null ? new Uri[]{Uri.parse(dataString)} : null);
            }
        } else {
            results = null;
        }
        filePathCallback.onReceiveValue(results);
        // Cleared so the same callback is never answered twice.
        filePathCallback = null;
    }

    @Override
    public void onBackPressed() {
        // Any URL containing "gif" closes the activity even with the panel expanded. Otherwise an
        // expanded panel is collapsed first, and a null URL throws the NullPointerException caught
        // below, which also closes.
        final String url = webView.getUrl();
        try {
            if (url.contains("gif")) {
                super.onBackPressed();
                overridePendingTransition(R.anim.o_in, R.anim.o_out);
            } else if (panelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            } else {
                super.onBackPressed();
                overridePendingTransition(R.anim.o_in, R.anim.o_out);
            }
        } catch (NullPointerException e) {
            super.onBackPressed();
            overridePendingTransition(R.anim.o_in, R.anim.o_out);
        }

    }

    /**
     * Reads assets/js/<name>.js and joins its lines with no separator, so scripts must not rely on
     * line breaks (a // comment would swallow the code after it). On any error, whatever was read
     * so far, possibly an empty string, is returned.
     */
    public static String readJsAsset(PhotoActivity activity, final String name) {
        final StringBuilder buf = new StringBuilder();
        try {
            AssetManager assetManager = activity.getAssets();
            InputStream is = assetManager.open("js/" + name + ".js");
            BufferedReader in = new BufferedReader(new InputStreamReader(is));
            String str;
            while ((str = in.readLine()) != null) {
                buf.append(str);
            }
            is.close();
        } catch (Exception e) {
            e.getMessage();
        }
        return buf.toString();
    }

    // appends the stylesheet to the page head as a base64-encoded <style> element
    public static void injectCssAsset(PhotoActivity activity, final String name) {
        try {
            // The name is used as a full asset path, unlike readJsAsset, which adds the js/ folder
            // and the .js suffix.
            InputStream is = activity.context.getAssets().open(name);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            // NO_WRAP keeps the base64 text on one line so it fits inside the single-quoted
            // JavaScript literal; window.atob decodes it back to the CSS in the page.
            String encoded = Base64.encodeToString(buffer, Base64.NO_WRAP);
            activity.webView.loadUrl("javascript:(function() {var parent = document.getElementsByTagName('head').item(0);var style = document.createElement('style');style.type = 'text/css';style.innerHTML = window.atob('"
                    + encoded + "');parent.appendChild(style)})()");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.photoactivity_menu, menu);
        return true;
    }

    /**
     * All menu actions work on currentUrl rather than imageUrl. Download and share both call
     * downloadImage and differ only in the isShare flag.
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.download:
                downloadImage(currentUrl, false);
                return true;
            case R.id.share:
                downloadImage(currentUrl, true);
                return true;
            case R.id.copy:
                final ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                final ClipData clip = ClipData.newPlainText("Image Share", currentUrl);
                clipboard.setPrimaryClip(clip);
                Snackbar.make(zoomImageView, PhotoActivity.this.getString(R.string.copied), Snackbar.LENGTH_SHORT).show();
                return true;
            case R.id.openBrowser:
                // cus_tab defaults to true, so a custom tab is used unless it has been turned off.
                if (prefs.getBoolean(getString(R.string.cus_tab), true)) {
                    HomeFragment.openCustomTab(PhotoActivity.this, Uri.parse(currentUrl));
                } else {
                    final Intent intent2 = new Intent("android.intent.action.VIEW");
                    try {
                        intent2.setData(Uri.parse(this.currentUrl));
                        startActivity(intent2);
                        // The activity finishes once an external viewer has been started, but
                        // stays open if none can handle the URL.
                        finish();
                    } catch (ActivityNotFoundException e) {
                        e.getMessage();
                        e.printStackTrace();
                    }
                }
                return true;
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.o_in, R.anim.o_out);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The positive button goes to DialogActionListener with this activity, and the neutral one to
     * DismissDialogListener with argument 5; the dialog is shown only while the activity is not
     * finishing and the helper holds a dialog.
     */
    public final void showPermissionDialog() {
        final AlertDialogHelper permissionDialog = new AlertDialogHelper(this);
        permissionDialog.createDialog();
        permissionDialog.setIcon("gmi_assignment");
        String downloadMessage = getString(R.string.download_photo_message);
        permissionDialog.messageText.setText(downloadMessage);
        permissionDialog.setPositiveButton(getString(R.string.continue_text), new DialogActionListener(this));
        permissionDialog.setNeutralButton(getString(R.string.cancel), new DismissDialogListener(permissionDialog, 5));
        if (!isFinishing() && !permissionDialog.isDialogNull())
            permissionDialog.showDialog();
    }

    /**
     * A non-empty storagePath is taken relative to the external storage root, so "/DCIM" gives
     * <root>/DCIM/Phoenix; otherwise Pictures/Phoenix is used. Files are named Phoenix_<current
     * millis><extension>.
     */
    public final void saveImage(final Bitmap image, final File sourceFile, final boolean isShare, final String extension) {
        File directory;
        if (!prefs.getString("storagePath", "").isEmpty()) {
            String dir = prefs.getString("storagePath", "");
            directory = new File(Environment.getExternalStorageDirectory().getPath() + dir + "/Phoenix");
        } else
            directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Phoenix");
        File file = null;
        if (directory.exists() || directory.mkdirs()) {
            file = new File(directory.getPath() + File.separator + "Phoenix_" + Calendar.getInstance().getTimeInMillis() + extension);
        }
        try {
            if (image != null) {
                final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // The bitmap branch always writes JPEG data at quality 100, whatever extension was
                // passed.
                image.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                final FileOutputStream fo = new FileOutputStream(file);

                fo.write(bytes.toByteArray());
                fo.flush();
                fo.close();
            } else {
                FileOutputStream dst = new FileOutputStream(file);
                FileInputStream src = new FileInputStream(sourceFile);
                FileChannel inChannel = src.getChannel();
                FileChannel outChannel = dst.getChannel();
                // Without a bitmap, sourceFile (a file Glide downloaded) is copied byte for byte
                // by a single channel transfer.
                inChannel.transferTo(0, inChannel.size(), outChannel);
                dst.close();
                src.close();
            }
            if (isShare) {
                AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "Shared a Photo", null);
                // getUriForFile needs the file to lie under the paths configured for the
                // <package>.fileprovider authority, or it throws IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(PhotoActivity.this, getPackageName() + ".fileprovider", file);
                ShareCompat.IntentBuilder shareIntent = new ShareCompat.IntentBuilder(PhotoActivity.this);
                if (uri != null) {
                    shareIntent.addStream(uri);
                }
                // The MIME type is image/gif only for the ".gif" extension, and image/jpeg for
                // everything else; read and write grants go to the receiving app.
                PhotoActivity.this.startActivity(Intent.createChooser(shareIntent.getIntent().setAction(Intent.ACTION_SEND)
                        .setDataAndType(uri, extension.equals(".gif") ? "image/gif" : "image/jpeg")
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION), "Share"));
            } else {
                AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "Downloaded a Photo", null);
                showDownloadNotification(file);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException during writing posts PhotoViewerTask with argument 2 to the UI
            // thread.
            runOnUiThread(new PhotoViewerTask(this, 2));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * pauseTimers affects every WebView in the process, not just this one; onResume undoes both
     * pauses.
     */
    public final void pauseWebView() {
        if (webView != null) {
            webView.stopLoading();
            webView.pauseTimers();
            webView.onPause();
            findViewById(R.id.progressBar).setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 matches the one downloadImage uses. A context-menu request returns
        // straight after starting PhotoSaver and skips the superclass call, while any other
        // request retries imageUrl with the share flag saved in sharePending.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (waitingForPermission) {
                    final PhotoSaver photoSaver = new PhotoSaver();
                    photoSaver.loadPage(pendingLink, webView, PhotoActivity.this);
                    return;
                } else
                    downloadImage(imageUrl, sharePending);
            } else
                Snackbar.make(zoomImageView, getString(R.string.grant_permission), Snackbar.LENGTH_SHORT).show();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes what pauseWebView stopped, and re-registers the context menu on every resume.
        webView.onResume();
        webView.resumeTimers();
        registerForContextMenu(webView);
        MainActivity.themeChanged = true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Glide's memory cache is cleared, then the web view is paused, destroyed and set to null,
        // so later null checks such as the one in pauseWebView skip it.
        Glide.get(this).clearMemory();
        if (chromeClient != null) {
            chromeClient = null;
        }
        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
            webView.destroy();
            webView = null;
        }
    }

    @JavascriptInterface
    public void mVideo(final String url, final String id) {
        // Keeps at most the first 8 characters of id: "1234567890" becomes "12345678", while a
        // shorter id is used whole.
        String name = id.substring(0, Math.min(8, id.length()));
        startActivity(new Intent(getApplicationContext(), StreamVideo.class)
                .putExtra("Url", url)
                .putExtra("Name", name));
    }

    @JavascriptInterface
    public void sendMeURL(final String title, final String url) {
        final Intent get = new Intent(context, PhotoActivity.class);
        // Every "norrivio:" occurrence is stripped from the page URL, and a literal "null" URL
        // also sets "hide" so the new activity opens without its comments panel.
        get.putExtra("url", url.replace("norrivio:", ""));
        if (url.equals("null")) {
            get.putExtra("hide", true);
        }
        get.putExtra("title", title);
        startActivity(get);
    }

    @JavascriptInterface
    public void sendImgAndUrl(final String path, final String src) {
        String url = "https://m.facebook.com" + path;
        String imageUrl = CookieParser.between(src, "\"imgsrc\":\"", "\"}").replace("\\", "");
        final Intent get = new Intent(this, PhotoActivity.class);
        get.putExtra("title", imageUrl);
        get.putExtra("url", url);
        startActivity(get);
    }

    @JavascriptInterface
    public void pageLost() {
        // Called from page script; PhotoViewerTask with argument 0 is run on the UI thread.
        runOnUiThread(new PhotoViewerTask(this, 0));
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    public final void showDownloadNotification(File image) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Tapping the notification opens the saved file through the same FileProvider authority
        // used for sharing, granting read access.
        Uri uri = FileProvider.getUriForFile(context, getPackageName() + ".fileprovider", image);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        PendingIntent pI;
        if (Build.VERSION.SDK_INT >= 23) {
            // FLAG_IMMUTABLE is added from API 23, where it exists; FLAG_CANCEL_CURRENT with
            // request code 0 replaces the pending intent left by any earlier download.
            pI = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            pI = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        String CHANNEL_ID = "S1";
        // Channel "S1" is created from Android O on; creating it again for later downloads reuses
        // the existing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Upload";
            String Description = "Notifies about uploads";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.setDescription(Description);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(
                context.getResources(),
                R.drawable.download_complete));
        mBuilder.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        mBuilder.setContentTitle("Download Complete");
        mBuilder.setSmallIcon(R.drawable.download_complete);
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        mBuilder.setAutoCancel(true);
        mBuilder.setContentIntent(pI);
        // The fixed id 526 makes each new download notification replace the previous one.
        mNotificationManager.notify(526, mBuilder.build());
    }

    public final void downloadImage(String imageUrl, final boolean isShare) {
        sharePending = isShare;
        final String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // Without permission only the request is made; nothing is downloaded until
        // onRequestPermissionsResult repeats the call with imageUrl.
        if (!hasStoragePermission()) {
            ActivityCompat.requestPermissions(this, permissions, 1);
        } else if (imageUrl.contains(".gif")) {
            RequestManager requestManager = Glide.with(PhotoActivity.this);
            RequestBuilder requestBuilder = requestManager.as(File.class);
            requestBuilder.apply(RequestOptions.skipMemoryCacheOf(true))
                    .load(imageUrl)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
                    .listener(new RequestListener() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                            runOnUiThread(new DeferredTask(PhotoActivity.this));
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            File file = (File) resource;
                            if (imageUrl.contains(".gif")) {
                                saveImage(null, file, isShare, ".gif");
                            }
                            return false;
                        }
                    })
                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
        } else {
            // Non-GIF links go to DownloadTask on the shared cached thread pool, carrying the
            // share flag.
            if (executor == null)
                executor = Executors.newCachedThreadPool();
            executor.submit(new DownloadTask(this, isShare));
        }
    }

    public class PageWebViewClient extends WebViewClient {
        public static final int DEFAULT_FLAG = 0;

        /**
         * Runs for every resource the page loads, not once per page, so all scripts and styles are
         * re-read from assets and re-run many times during one load; each CSS injection appends
         * another <style> element, so the assets must tolerate repeats.
         */
        @Override
        public void onLoadResource(final WebView view, final String url) {
            webView.evaluateJavascript(PhotoActivity.readJsAsset(PhotoActivity.this, "emjhpctr"), null);
            webView.evaluateJavascript(PhotoActivity.readJsAsset(PhotoActivity.this, "change"), null);
            webView.evaluateJavascript(PhotoActivity.readJsAsset(PhotoActivity.this, "emjh"), null);
            webView.evaluateJavascript(PhotoActivity.readJsAsset(PhotoActivity.this, "phtok"), null);
            if (prefs.getBoolean("G_I_F", false))
                webView.evaluateJavascript(PhotoActivity.readJsAsset(PhotoActivity.this, "twori"), null);
            // Dark mode injects two dark stylesheets, and light mode one; copy_text.css is added
            // only while copyText is on, and all-style.css always comes last.
            if (darkMode) {
                injectCssAsset(PhotoActivity.this, "pht_dark.css");
                injectCssAsset(PhotoActivity.this, "style-dark1.css");
            } else
                injectCssAsset(PhotoActivity.this, "photoactivity.css");

            if (prefs.getBoolean("copyText", false)) {
                injectCssAsset(PhotoActivity.this, "copy_text.css");
            }

            injectCssAsset(PhotoActivity.this, "all-style.css");
            // The --theme CSS variable is set from Phoenix.themeColor after the stylesheets that
            // can read it.
            webView.evaluateJavascript("document.documentElement.style.setProperty('--theme', '" + Phoenix.themeColor + "');", null);
            if (isGifPage) {
                // Takes the src of the first <img> ending in ".gif", and otherwise the src of the
                // first <source> element, and passes it to gif2.getLinkFromPage; gif2 exists only
                // while G_I_F is on.
                String jsCode = "var images = document.querySelectorAll('img[src$=\".gif\"]');\n" +
                        "var d;\n" +
                        "if(images.length >0)\n" +
                        "   d = images[0].src;\n" +
                        "if(!d){\n" +
                        " var vids = document.getElementsByTagName('source') \n" +
                        " if(vids.length) \n" +
                        "  d = vids.item(0).getAttribute('src')\n" +
                        "}\n" +
                        "gif2.getLinkFromPage(d);";
                webView.evaluateJavascript(jsCode, null);
            }
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(final WebView webView, final String url) {
            super.onPageFinished(webView, url);
            // On a GIF page, PostedStep is posted to run 7000 ms after any finished load with a
            // non-empty URL, except URLs starting with the redirect-host prefix checked below.
            if (isGifPage) {
                if (url != null && !url.isEmpty()) {
                    if (!url.startsWith("https://lm.facebook.com")) {
                        PhotoActivity.this.webView.postDelayed(new PostedStep(PhotoActivity.this), 7000);
                    }
                }
            }

        }

        @Override
        @SuppressLint("NewApi")
        public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
            // Both overloads share one rule set by passing the request URL on as a string.
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // The URL is cleaned by UrlUtils, and a leading "android:" is removed before routing.
            String second = UrlUtils.cleanUrl(url);
            if (second.startsWith("android:")) {
                second = second.replace("android:", "");
            }
            boolean res = true;
            // This branch is taken whenever scrollY is above -1; the else branch loads the URL
            // into the view itself.
            if (scrollY == 0 || scrollY > -1) {
                try {
                    Uri uri = Uri.parse(second);
                    // Hosts accepted by DisplayActivity.isFacebookHost never navigate in place:
                    // video or .mp4 links go to StreamVideo, and other pages to DisplayActivity,
                    // except "norrivio:" links and photo.php?fbid= pages, which are simply
                    // swallowed.
                    if (DisplayActivity.isFacebookHost(uri.getHost())) {
                        if (second.startsWith("https://video.") || second.contains(".mp4")) {
                            startActivity(new Intent(context, StreamVideo.class)
                                    .putExtra("Url", second));
                        } else if (!second.startsWith("norrivio:") && !second.contains("/photo.php?fbid=")) {
                            startActivity(new Intent(context, DisplayActivity.class)
                                    .putExtra("url1", second));
                        }
                    } else if (isGifHost(uri.getHost())) {
                        // Links to hosts accepted by isGifHost return false, so the web view loads
                        // them in place; an example is "x.gph.to".
                        res = false;
                    } else if (prefs.getBoolean(getString(R.string.cus_tab), true)) {
                        // Other hosts open in a custom tab or an external viewer, unless G_I_F is
                        // on and this is a GIF page; in that case the link is swallowed with true
                        // and nothing opens.
                        if (!(prefs.getBoolean("G_I_F", false) && isGifPage)) {
                            HomeFragment.openCustomTab(PhotoActivity.this, Uri.parse(second));
                        }
                    } else {
                        if (!(prefs.getBoolean("G_I_F", false) && isGifPage)) {
                            final Intent intent = new Intent("android.intent.action.VIEW");
                            try {
                                intent.setData(Uri.parse(second));
                                startActivity(intent);
                            } catch (ActivityNotFoundException e2) {
                                e2.printStackTrace();
                                Toast.makeText(PhotoActivity.this.context, "No Activity is able to handle this URL", Toast.LENGTH_SHORT).show();
                                // When no app handles the link, false is returned so the web view
                                // loads it itself.
                                res = false;
                            }
                        }
                    }
                } catch (Exception e) {
                    // An exception while parsing or routing is printed, and res stays true, so the
                    // web view does not navigate.
                    e.printStackTrace();
                }
            } else {
                view.loadUrl(second);
                res = false;
            }
            return res;

        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
            super.onReceivedSslError(view, handler, error);
            // On a certificate error, a GIF page hands over to PhotoPanelTask with argument 1 on
            // the UI thread, while any other page has the load cancelled.
            if (isGifPage) {
                runOnUiThread(new PhotoPanelTask(PhotoActivity.this, 1));
            } else {
                handler.cancel();
            }

        }
    }
}
