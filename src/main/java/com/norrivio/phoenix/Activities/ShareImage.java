/*
 * Takes an image or video sent from another app and shares it through a mobile web page in a
 * WebView. handleIntent filters ACTION_SEND by MIME type and calls promptShare, which stores the
 * stream in the static sharedImageUri. Images get a yes/no dialog whose buttons use listeners from
 * app.chat, while videos load the site at once with storyMode off. After each page load
 * StyleInjectingWebClient injects CSS from assets, clicks into the story or post flow by script,
 * and posts PostedStep one second later. File chooser results reach the page through
 * onActivityResult and uploadCallback.
 */
package com.norrivio.phoenix.Activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.MenuItem;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import tasks.PostedStep;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.norrivio.phoenix.R;
import com.mikepenz.iconics.IconicsColor;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.IconicsSize;
import com.mikepenz.iconics.typeface.library.materialdesigniconic.MaterialDesignIconic;

import app.dialog.AlertDialogHelper;

import java.io.InputStream;

import app.refresh.SwipeRefreshListener;

import app.chat.DialogChoiceListener;
import app.chat.ShareChromeClient;
import app.chat.ShareImagePermissionListener;

public class ShareImage extends AppCompatActivity {
    public SwipeRefreshLayout refreshLayout;
    public WebView webView;
    public WebChromeClient chromeClient;
    public Toolbar toolbar;
    public Context context = null;
    /**
     * Static, so it can be read without a reference to this activity; each share overwrites it,
     * and a send without EXTRA_STREAM sets it to null.
     */
    public static Uri sharedImageUri;
    /**
     * Set in onCreate to the app name with every space removed.
     */
    public static String shareName;
    public SharedPreferences prefs;
    public boolean storyMode, darkMode;
    public ValueCallback<Uri> singleUploadCallback;
    /**
     * Answered and cleared in onActivityResult for request code 1, and only while it is non-null.
     */
    public ValueCallback<Uri[]> uploadCallback;
    /**
     * The fallback answer for the upload when the picker returns no data URI.
     */
    public String mediaPath;
    public boolean isVideo = false;
    public Uri pendingUri = null;


    /**
     * Reads the whole asset into a buffer sized by available() and Base64-encodes it. It then runs
     * a javascript: URL that decodes the text with atob and appends it as a style element to the
     * page head. Any exception, such as a missing asset, is printed and the page keeps its current
     * styling.
     */
    public static void injectStyle(ShareImage activity, String styleFile) {
        try {
            InputStream stylesheet = activity.getAssets().open(styleFile);

            byte[] buffer = new byte[stylesheet.available()];
            stylesheet.read(buffer);
            stylesheet.close();

            // NO_WRAP keeps the output on one line, and Base64 characters never include quotes.
            // That lets the text sit inside the single-quoted string below without breaking the
            // script.
            String cssStyle = Base64.encodeToString(buffer, Base64.NO_WRAP);

            activity.webView.loadUrl(
                    "javascript:" +
                            "(function() {" +
                            "var parent = document.getElementsByTagName('head').item(0);" +
                            "var style = document.createElement('style');" +
                            "style.type = 'text/css';" +
                            "style.innerHTML = window.atob('" + cssStyle + "');" +
                            "parent.appendChild(style)" +
                            "})()");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With RESULT_OK, a missing intent or data URI falls back to mediaPath, and otherwise the
        // returned data string is used. Any other result leaves result null, which tells the
        // WebView the upload was cancelled. The callback is answered once and then cleared so a
        // later result cannot reach it.
        if (requestCode == 1 && uploadCallback != null) {
            Uri[] result = null;

            if (resultCode == Activity.RESULT_OK) {
                if (data == null || data.getData() == null) {
                    if (mediaPath != null) {
                        result = new Uri[]{Uri.parse(mediaPath)};
                    }
                } else {
                    String dataString = data.getDataString();

                    if (dataString != null) {
                        result = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }

            uploadCallback.onReceiveValue(result);
            uploadCallback = null;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back handling is delegated entirely to PromoTracker.handleBack with this activity.
        PromoTracker.handleBack(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This screen opens its preferences with a fixed file name rather than the
        // preference_file_key string.
        prefs = getSharedPreferences("com.norrivio.phoenix", MODE_PRIVATE);
        darkMode = prefs.getBoolean(getString(R.string.preference_dark_theme), false);
        super.onCreate(savedInstanceState);
        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.mipmap.iconnt);
        context = this;
        // Same order as the other screens: dark first, then a non-empty colour other than the app
        // name, then blue. Only red, green and orange have branches here, so any other non-empty
        // value sets no theme. The dark branch labels the task with app_name; the others use
        // navigation_theme.
        if (prefs.getBoolean(getString(R.string.preference_dark_theme), false)) {
            setTheme(R.style.AppTheme_NoActionBar_Dark);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.dark_theme_background_7));
            ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(
                    getString(R.string.app_name),
                    icon,
                    ContextCompat.getColor(this, R.color.orange));

            setTaskDescription(taskDescription);

        } else if (!prefs.getString(getString(R.string.preferences_theme_color), "").equals(getString(R.string.app_name)) && !prefs.getString(getString(R.string.preferences_theme_color), "").isEmpty()) {
            if (prefs.getString(getString(R.string.preferences_theme_color), "").equals(getString(R.string.red_color))) {
                setTheme(R.style.AppTheme_NoActionBar_Red);
                ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(
                        getString(R.string.navigation_theme),
                        icon,
                        ContextCompat.getColor(context, R.color.red));

                setTaskDescription(taskDescription);
            } else if (prefs.getString(getString(R.string.preferences_theme_color), "").equals(getString(R.string.green_color))) {
                setTheme(R.style.AppTheme_NoActionBar_Green);
                ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(
                        getString(R.string.navigation_theme),
                        icon,
                        ContextCompat.getColor(context, R.color.green));

                setTaskDescription(taskDescription);
            } else if (prefs.getString(getString(R.string.preferences_theme_color), "").equals(getString(R.string.orange_color))) {
                setTheme(R.style.AppTheme_NoActionBar_Orange);
                ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(
                        getString(R.string.navigation_theme),
                        icon,
                        ContextCompat.getColor(context, R.color.orange));

                setTaskDescription(taskDescription);
            }
        } else {
            setTheme(R.style.AppTheme_NoActionBar_Blue);
            ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(
                    getString(R.string.navigation_theme),
                    icon,
                    ContextCompat.getColor(context, R.color.blue));
            setTaskDescription(taskDescription);
        }
        setContentView(R.layout.activity_share_image);
        // For example, an app name "My App" gives "MyApp".
        shareName = getString(R.string.app_name).replace(" ", "");
        toolbar = (Toolbar) findViewById(R.id.share_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // This close icon replaces the up arrow, and pressing it finishes the activity through
        // onOptionsItemSelected.
        IconicsDrawable closeDrawable = new IconicsDrawable(context)
                .icon(MaterialDesignIconic.Icon.gmi_close)
                .color(IconicsColor.colorInt(ContextCompat.getColor(this, R.color.text_color_1)))
                .size(IconicsSize.dp(20));


        getSupportActionBar().setHomeAsUpIndicator(closeDrawable);

        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("Share on Facebook");

        webView = (WebView) findViewById(R.id.sharewebview);

        ConstraintLayout layout = (ConstraintLayout) findViewById(R.id.share_layout);
        if (darkMode) {
            layout.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_theme_background_7));
        }
        // The WebView starts invisible with the refresh spinner on, and onPageFinished turns the
        // spinner off.
        webView.setAlpha(0f);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.share_swiperefresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshListener(this));
        refreshLayout.setRefreshing(true);

        WebSettings settings = webView.getSettings();
        // JavaScript must stay enabled because injectStyle and the click scripts in onPageFinished
        // run as page scripts.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCachePath(getCacheDir().getAbsolutePath());
        settings.setAppCacheEnabled(true);
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(true);

        // Reports a fixed desktop browser user agent instead of the WebView default.
        settings.setUserAgentString(
                "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/74.0.3729.169 Safari/537.36");

        chromeClient = new ShareChromeClient(this);
        webView.setWebChromeClient(chromeClient);
        // Every finished page load, including redirects, goes through this client's style
        // injection and scripted clicks.
        webView.setWebViewClient(new StyleInjectingWebClient());

        // Called last because promptShare may load a URL at once, which needs the WebView and its
        // clients already set.
        handleIntent(getIntent());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy, and the field is nulled so onPause skips a
        // destroyed WebView.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        if (chromeClient != null) {
            chromeClient = null;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item without calling super; only home has an effect.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();

        // pauseTimers pauses JavaScript timers for all WebViews in the process, and onResume
        // resumes them.
        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For code 1, a grant shows a snackbar anchored to the toolbar and a denial shows a toast;
        // other codes are ignored.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Snackbar.make(toolbar, "Please restart to share.", Snackbar.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.permission_storage), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // No null check here; webView is assigned in onCreate, which always runs before onResume.
        webView.onResume();
        webView.resumeTimers();
    }

    public final void handleIntent(Intent intent) {
        String action = intent.getAction();
        String type = intent.getType();
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                isVideo = false;
                promptShare(intent);
            } else if (type.startsWith("video/")) {
                isVideo = true;
                promptShare(intent);
            }
        }
    }

    public void promptShare(Intent intent) {
        sharedImageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        // A send without EXTRA_STREAM leaves a null URI, and then nothing is shown or loaded.
        if (sharedImageUri != null) {
            if (!isVideo) {
                final AlertDialogHelper dialogHelper = new AlertDialogHelper(this);
                dialogHelper.setup();
                dialogHelper.setIcon("gmi_upload");
                dialogHelper.messageView.setText("Do you want to share this image in Story");
                // Yes goes to ShareImagePermissionListener with 1 and No to DialogChoiceListener.
                // The dialog cannot be dismissed by touching outside, so one button must be
                // pressed.
                ShareImagePermissionListener permissionListener = new ShareImagePermissionListener(this, 1);
                dialogHelper.dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", permissionListener);
                DialogChoiceListener choiceListener = new DialogChoiceListener(this);
                dialogHelper.dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "No", choiceListener);
                dialogHelper.dialog.setCanceledOnTouchOutside(false);
                // Shows the dialog only while the activity is not finishing and the dialog is not
                // already visible.
                if (!isFinishing() && !dialogHelper.isShowing()) {
                    dialogHelper.show();
                }
            } else {
                // Videos skip the dialog and use the non-story branch of onPageFinished.
                storyMode = false;
                webView.loadUrl("https://m.facebook.com");
            }
        }
    }

    public class StyleInjectingWebClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Inject our style overrides
            injectStyle(ShareImage.this, "all-style.css");
            if (darkMode) {
                injectStyle(ShareImage.this, "style_dark.css");
            }
            if (storyMode) {
                view.loadUrl("javascript:document.getElementsByClassName(\"_6pvr nineBySixteen\")[0].click()");
            } else {
                view.evaluateJavascript(
                        "var isold = document.getElementsByClassName(\"_5s61 _15n-\")[0];\n" +
                                "if (isold) {\n" +
                                "    document.getElementsByName(\"view_overview\")[0].click();\n" +
                                "} else {\n" +
                                "    document.querySelector(\"div._4g34._6ber._5i2i._52we\").click();\n" +
                                "}\n" +
                                "document.getElementsByClassName(\"_4g34 _6ity\")[0].click();", null);
            }
            webView.postDelayed(new PostedStep(ShareImage.this), 1000L);
            refreshLayout.setRefreshing(false);
            super.onPageFinished(view, url);
        }
    }
}
