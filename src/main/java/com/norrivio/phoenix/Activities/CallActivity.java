/*
 * Hosts a voice or video call page in a WebView that is themed from saved preferences before its
 * layout is inflated. onCreate configures the view and reads the call URL, title and video flag
 * from the launching intent. It then loads the page, keeps the screen on and takes a proximity
 * wake lock; onDestroy undoes all of this and restores normal audio. The nested CallWebViewClient
 * drives the refresh spinner, injects a stylesheet and runs page scripts on each resource load,
 * and page script can close the activity through chat(), exposed as exit.chat(). For voice calls
 * the toolbar toggle and updateAudioMode share isSpeakerOn and the "loud" preference to route
 * audio to the speaker or the earpiece.
 */
package com.norrivio.phoenix.Activities;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrivio.phoenix.R;
import com.mikepenz.iconics.typeface.library.materialdesigniconic.MaterialDesignIconic;

import app.chat.CallRefreshListener;
import app.chat.CallWebChromeClient;

import com.mikepenz.iconics.IconicsColor;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.IconicsSize;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;
import com.norrivio.phoenix.Utils.NetworkUtils;

import java.io.InputStream;

public class CallActivity extends AppCompatActivity {

    /**
     * Nulled in onDestroy, so onResume checks it before touching it.
     */
    public WebView webView;
    /**
     * Set to this activity in onCreate; injectCss opens assets through it, so it must be set
     * before the first page loads.
     */
    public Context appContext;

    public Toolbar toolbar;
    public SwipeRefreshLayout swipeRefresh;
    public WebChromeClient chromeClient;
    /**
     * Replaced in onCreate by the "callurl" extra, which is null when the extra is absent.
     */
    public String callUrl = "";
    public int status;
    /**
     * Set once in onCreate from NetworkUtils; in this class it only decides whether the offline
     * toast appears, and the page is loaded either way.
     */
    public boolean hasNetwork = false;
    public SharedPreferences prefs;
    /**
     * Read from the "com.norrivio.phoenix" preferences; it picks the black page background and
     * which stylesheet onLoadResource injects.
     */
    public boolean isDarkTheme;
    /**
     * Seeded from the "loud" preference and flipped by the toolbar toggle; updateAudioMode reads
     * it to choose speaker or earpiece routing.
     */
    public boolean isSpeakerOn = false;
    public AudioManager audioManager;
    /**
     * True only when the "videocall" extra is the string "true" in any letter case; video calls
     * hide the speaker toggle, and updateAudioMode and onDestroy leave their audio untouched.
     */
    public boolean isVideoCall;
    /**
     * Proximity wake lock acquired in onCreate without a timeout and released in onDestroy.
     */
    public PowerManager.WakeLock wakeLock;

    public CallActivity() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reverse slide, mirroring the from-right transition that onCreate starts.
        overridePendingTransition(R.anim.fromleft, R.anim.toright);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        appContext = this;
        // Theme flags and the saved speaker choice both come from this private preference file.
        prefs = getSharedPreferences("com.norrivio.phoenix", Context.MODE_PRIVATE);
        isDarkTheme = prefs.getBoolean(getString(R.string.pref_blackTheme), false);
        // Decoded once and reused by whichever task description the theme branch below builds.
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_round);
        // Theme selection runs before super.onCreate so setTheme reaches the inflated views. The
        // black theme wins over any named theme. Otherwise a non-empty current_theme other than
        // the brand name is matched against four colour themes, and a name matching none of them
        // leaves setTheme uncalled. An empty or brand-name value gets the default theme.
        if (prefs.getBoolean(getString(R.string.pref_blackTheme), false)) {

            setTheme(R.style.BlackTheme);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.blackAmoled));

            ActivityManager.TaskDescription taskDesc = new ActivityManager.TaskDescription(getString(R.string.phoenix_brand_name), icon, ContextCompat.getColor(this, R.color.themeDarkPrimary));
            setTaskDescription(taskDesc);
        } else if (!prefs.getString(getString(R.string.current_theme), "").equals(getString(R.string.phoenix_brand_name))
                && !prefs.getString(getString(R.string.current_theme), "").isEmpty()) {

            if (prefs.getString(getString(R.string.current_theme), "").equals(getString(R.string.teal_theme_name))) {

                setTheme(R.style.TealTheme_NoActionBar);
                ActivityManager.TaskDescription taskDesc = new ActivityManager.TaskDescription(getString(R.string.phoenix_brand_name), icon, ContextCompat.getColor(appContext, R.color.colorLightGreenTealTheme));
                setTaskDescription(taskDesc);
            } else if (prefs.getString(getString(R.string.current_theme), "").equals(getString(R.string.yellow_theme_name))) {

                setTheme(R.style.YellowTheme_NoActionBar);
                ActivityManager.TaskDescription taskDesc = new ActivityManager.TaskDescription(getString(R.string.phoenix_brand_name), icon, ContextCompat.getColor(appContext, R.color.colorYellowPrimaryYellowTheme));
                setTaskDescription(taskDesc);
            } else if (prefs.getString(getString(R.string.current_theme), "").equals(getString(R.string.green_theme_name))) {

                setTheme(R.style.GreenTheme_NoActionBar);
                ActivityManager.TaskDescription taskDesc = new ActivityManager.TaskDescription(getString(R.string.phoenix_brand_name), icon, ContextCompat.getColor(appContext, R.color.colorGreenPrimaryGreenTheme));
                setTaskDescription(taskDesc);
            } else if (prefs.getString(getString(R.string.current_theme), "").equals(getString(R.string.red_theme_name))) {

                setTheme(R.style.RedTheme_NoActionBar);
                ActivityManager.TaskDescription taskDesc = new ActivityManager.TaskDescription(getString(R.string.phoenix_brand_name), icon, ContextCompat.getColor(appContext, R.color.colorRedPrimaryRedTheme));
                setTaskDescription(taskDesc);
            }
        } else {

            setTheme(R.style.MyTheme_NoActionBar);
            ActivityManager.TaskDescription taskDesc = new ActivityManager.TaskDescription(getString(R.string.phoenix_brand_name), icon, ContextCompat.getColor(appContext, R.color.colorPrimary));
            setTaskDescription(taskDesc);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        toolbar = findViewById(R.id.toolbar);

        // The brand-name default makes a missing current_theme count as non-teal, so only the teal
        // theme without the black theme gets black title text.
        if (prefs.getString(getString(R.string.current_theme), getString(R.string.phoenix_brand_name)).equals(getString(R.string.teal_theme_name))
                && !prefs.getBoolean(getString(R.string.pref_blackTheme), false)) {
            toolbar.setTitleTextColor(Color.BLACK);
        }
        setSupportActionBar(toolbar);
        // Non-null here because setSupportActionBar has just installed the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Entry transition; the back button and the home arrow play the opposite pair.
        overridePendingTransition(R.anim.fromright, R.anim.toleft);


        webView = (WebView) findViewById(R.id.web_view);
        if (isDarkTheme) {
            webView.setBackgroundColor(ContextCompat.getColor(this, R.color.blackAmoled));
        }
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Exposes this activity's @JavascriptInterface methods to page script as the global object
        // exit; the close-button handler in onLoadResource calls exit.chat() through it.
        webView.addJavascriptInterface(this, "exit");
        // The text size is stored as a string percentage, for example "120" gives 120% text zoom;
        // a non-numeric value throws NumberFormatException here and aborts onCreate.
        webSettings.setTextZoom(Integer.parseInt(prefs.getString("pref_textSize", "100")));
        webSettings.setLoadsImagesAutomatically(!prefs.getBoolean("pref_doNotDownloadImages", false));
        webSettings.setSupportZoom(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Sends a fixed desktop browser user-agent string instead of the WebView default.
        webSettings.setUserAgentString("Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/74.0.3729.169 Safari/537.36");
        // Cookies set by other domains are stored for this WebView as well.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        if (NetworkUtils.isConnected(appContext)) {

            hasNetwork = true;

        } else {
            hasNetwork = false;
            Toast.makeText(appContext, "Oops.. No internet connection :/", Toast.LENGTH_SHORT).show();
        }
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_main);
        // Both helpers receive this activity; the spinner they share is also switched on and off
        // by CallWebViewClient at page start and finish.
        swipeRefresh.setOnRefreshListener(new CallRefreshListener(CallActivity.this));
        chromeClient = new CallWebChromeClient(CallActivity.this);
        // The CallWebViewClient constructor ignores its argument, so passing null has no effect.
        webView.setWebViewClient(new CallWebViewClient(null));
        webView.setWebChromeClient(chromeClient);


        Intent intent = getIntent();
        // All three extras are read as strings; a missing "calltitle" leaves the toolbar title
        // null.
        callUrl = intent.getStringExtra("callurl");
        String callTitle = intent.getStringExtra("calltitle");
        // Boolean.parseBoolean gives true for "true" or "TRUE", and false for "1", "yes" or a
        // missing extra (null).
        isVideoCall = Boolean.parseBoolean(intent.getStringExtra("videocall"));
        toolbar.setTitle(callTitle);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The saved speaker choice is restored here, but routing is applied only later, either by
        // the toggle or by updateAudioMode when the page requests its sendmessage URL.
        isSpeakerOn = prefs.getBoolean("loud", false);
        webView.loadUrl(callUrl);

        // Cleared again in onDestroy together with the brightness override.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        try {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                // PROXIMITY_SCREEN_OFF_WAKE_LOCK turns the screen off while the proximity sensor
                // is covered, for example with the phone held to the ear. Any exception from
                // creating or acquiring it is printed and ignored, so the call page still opens.
                wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "MY:Phoenix");
                if (wakeLock != null) {
                    wakeLock.acquire();
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Video calls hide the speaker toggle entirely. Voice calls get an icon action view whose
        // image reflects isSpeakerOn: a headset mic for the earpiece, a speaker for the
        // loudspeaker.
        getMenuInflater().inflate(R.menu.menu_call, menu);
        if (isVideoCall) {
            MenuItem loudSpeakerToggle = menu.findItem(R.id.m_speakertoggle);
            loudSpeakerToggle.setVisible(false);
        } else {
            MenuItem loudSpeakerToggle = menu.findItem(R.id.m_speakertoggle);
            View actionView = loudSpeakerToggle.getActionView();
            ImageView speakerIcon = actionView.findViewById(R.id.imageView_speaker_action_bar);
            if (!isSpeakerOn) {
                IconicsDrawable speakerOff = new IconicsDrawable(appContext);
                speakerOff.icon(MaterialDesignIconic.Icon.gmi_headset_mic);
                speakerOff.size(IconicsSize.dp(24));
                speakerOff.padding(IconicsSize.dp(2));
                speakerOff.color(IconicsColor.colorInt(ContextCompat.getColor(this, R.color.caretColorWhite)));
                speakerIcon.setImageDrawable(speakerOff);
            } else {
                IconicsDrawable speakerOn = new IconicsDrawable(appContext);
                speakerOn.icon(MaterialDesignIconic.Icon.gmi_speaker);
                speakerOn.size(IconicsSize.dp(24));
                speakerOn.padding(IconicsSize.dp(2));
                speakerOn.color(IconicsColor.colorInt(ContextCompat.getColor(this, R.color.caretColorWhite)));
                speakerIcon.setImageDrawable(speakerOn);
            }
            // Each click flips isSpeakerOn, swaps the icon and stores the choice under "loud" so
            // the next call starts the same way. It then applies the choice through
            // updateAudioMode, which reads the flag, so the flag must change first.
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isSpeakerOn) {
                        IconicsDrawable speakerOn = new IconicsDrawable(appContext);
                        speakerOn.icon(MaterialDesignIconic.Icon.gmi_speaker);
                        speakerOn.size(IconicsSize.dp(24));
                        speakerOn.padding(IconicsSize.dp(2));
                        speakerOn.color(IconicsColor.colorInt(ContextCompat.getColor(CallActivity.this, R.color.caretColorWhite)));
                        speakerIcon.setImageDrawable(speakerOn);
                        isSpeakerOn = true;
                        utils.PrefWriter.putBoolean(prefs, "loud", true);
                        updateAudioMode(CallActivity.this);
                    } else {
                        IconicsDrawable speakerOff = new IconicsDrawable(appContext);
                        speakerOff.icon(MaterialDesignIconic.Icon.gmi_headset_mic);
                        speakerOff.size(IconicsSize.dp(24));
                        speakerOff.padding(IconicsSize.dp(2));
                        speakerOff.color(IconicsColor.colorInt(ContextCompat.getColor(CallActivity.this, R.color.caretColorWhite)));
                        speakerIcon.setImageDrawable(speakerOff);
                        isSpeakerOn = false;
                        utils.PrefWriter.putBoolean(prefs, "loud", false);
                        updateAudioMode(CallActivity.this);
                    }
                }
            });
        }
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar up arrow finishes with the same reverse slide as the back button.
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.fromleft, R.anim.toright);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Child views are detached before the WebView is destroyed, and the field is then
            // nulled so onResume's check skips the dead view.
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        if (chromeClient != null) {
            chromeClient = null;
        }
        // Null when onCreate could not obtain a PowerManager.
        if (wakeLock != null) wakeLock.release();
        // the call's audio route (updateAudioMode) ends with the call
        if (!isVideoCall && audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);
        }

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // -1f is BRIGHTNESS_OVERRIDE_NONE, which hands the window back to the system brightness.
        lp.screenBrightness = -1f;
        getWindow().setAttributes(lp);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    /**
     * As an inner class it reads the activity's swipeRefresh, isDarkTheme and webView fields
     * directly.
     */
    public class CallWebViewClient extends WebViewClient {
        public CallWebViewClient(CallWebChromeClient callWebChromeClient) {
        }


        /**
         * Both overloads, the request form and the older string form, load the target into this
         * same view and return false, so links never leave for an external app.
         */
        @SuppressLint("NewApi")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            view.loadUrl(request.getUrl().toString());
            return false;
        }


        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);


            return false;

        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The spinner stays on for the whole page load; onPageFinished turns it off.
            swipeRefresh.setRefreshing(true);
        }

        public void onLoadResource(WebView view, String url) {
            // Runs for every resource the page fetches, so the chosen asset stylesheet is appended
            // again each time as a new style element. The black theme uses search_dark.css.
            if (isDarkTheme) {
                injectCss(CallActivity.this, "search_dark.css");
            } else {
                injectCss(CallActivity.this, "search.css");
            }

            // Finish the activity when the call window's close button is clicked
            if (url.contains("https://www.facebook.com/rtc/call/nuxstatus/")
                    || url.contains(" https://6-edge-chat.facebook.com/ajax/chatproxy-ping?partition=")) {
                // Depends on the exit bridge registered in onCreate. The listener attaches only if
                // the close button already exists when one of these URLs loads.
                String jsCode = "var handler = function (evt) {\n" +
                        "    exit.chat();\n" +
                        "};\n" +
                        "document.querySelector(\".closeWindow.icon-48._4uwq._42ft\").addEventListener(\"click\", handler);";
                webView.evaluateJavascript(jsCode, null);
            }

            // A sendmessage request reapplies the saved speaker or earpiece routing;
            // updateAudioMode does nothing for video calls.
            if (url.contains("https://www.facebook.com/videocall/sendmessage")) {
                updateAudioMode(CallActivity.this);
            }
            // Click the first element with the green button classes
            String jsCode = "if(document.getElementsByClassName(\"green _2fst _5lc4 _42ft\") !=null){\n" +
                    "document.getElementsByClassName(\"green _2fst _5lc4 _42ft\")[0].click();}";

            // Evaluated on each resource load rather than once per page, so the click is attempted
            // again as more content arrives.
            view.evaluateJavascript(jsCode, null);

            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            swipeRefresh.setRefreshing(false);

            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // Defers to the base WebViewClient, whose default is to cancel the load on a
            // certificate error.
            super.onReceivedSslError(view, handler, error);
        }


    }

    /**
     * Reachable from page script as exit.chat() because of the annotation and the "exit"
     * registration. WebView invokes it on a background thread, not the UI thread. Once the
     * activity finishes, onDestroy releases the view, the wake lock and the audio mode.
     */
    @JavascriptInterface
    public void chat() {
        this.finish();

    }

    // Injects a CSS file from the assets into the head of the loaded page
    public static void injectCss(CallActivity activity, String filename) {
        try {
            // Reads the whole asset into one buffer sized by available() and Base64-encodes it
            // with NO_WRAP, so no line breaks split the JavaScript string literal. The page
            // decodes it with atob into a new style element. A 300-byte stylesheet, for example,
            // becomes 400 characters. A missing asset lands in the catch, which only prints the
            // stack trace.
            InputStream inputStream = activity.appContext.getAssets().open(filename);
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            String encoded = Base64.encodeToString(buffer, Base64.NO_WRAP);
            activity.webView.loadUrl("javascript:(function() {" +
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

    /**
     * Static, so the toggle listener and the web client can call it with CallActivity.this.
     * Speaker on selects MODE_NORMAL with speakerphone enabled. Speaker off selects MODE_IN_CALL
     * with speakerphone disabled, routing audio to the earpiece or headset. onDestroy later
     * restores MODE_NORMAL without speakerphone.
     */
    public static void updateAudioMode(CallActivity activity) {
        if (!activity.isVideoCall) {
            if (activity.isSpeakerOn) {
                activity.audioManager.setMode(AudioManager.MODE_NORMAL);
                activity.audioManager.setSpeakerphoneOn(true);
            } else {
                activity.audioManager.setMode(AudioManager.MODE_IN_CALL);
                activity.audioManager.setSpeakerphoneOn(false);
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the page and its JavaScript timers and registers the view for long-press context
        // menus.
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
            registerForContextMenu(webView);
        }
        Window window = getWindow();
        // Added on every resume, these flags let the call window show over the lock screen,
        // dismiss a non-secure keyguard and wake the screen.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

    }

}
