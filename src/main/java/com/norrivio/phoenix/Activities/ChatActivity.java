package com.norrivio.phoenix.Activities;

import android.app.NotificationManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.norrivio.phoenix.R;
import com.norrivio.phoenix.Service.ChatHeadService;

import java.util.ArrayList;
import java.util.List;

import app.chat.ActionClickListener;
import app.chat.ChatActionClickListener;
import app.chat.ChatUiRunnable;
import app.chat.ChatUrlTask;
import app.chat.ChatViewTask;
import app.chat.ChatWebChromeClient;
import app.chat.ShortcutIconTarget;

/**
 * One conversation in a WebView, opened on the "url" extra (a thread of the mobile or desktop
 * messages site). The toolbar shows the thread's title and subtitle and offers a voice call, a
 * video call and the chat head; attachments go through ChatWebChromeClient.
 */
public class ChatActivity extends AppCompatActivity {
    /**
     * Files shared into the app, handed to the next file chooser the page opens.
     */
    public static Uri[] pendingUploadUris;
    /**
     * Request code of the file picker started by openFilePicker.
     */
    public static final int FILE_CHOOSER = 1;

    public Context appContext;
    public SharedPreferences prefs;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public WebView webView;
    public TextView titleView;
    public TextView subtitleView;
    public View offlineLayout;
    public TextView offlineText;
    public boolean isDarkMode;
    public boolean isVideoCall;
    public int loadMode;
    public boolean singleFileMode;
    public boolean titleSet;
    public String imageUrl;
    public String userId;
    public String[] cameraPermissions = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
    public List<ShortcutInfo> shortcuts = new ArrayList<>();
    public ValueCallback<Uri[]> filePathCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        appContext = this;
        prefs = getSharedPreferences("com.norrivio.phoenix", Context.MODE_PRIVATE);
        isDarkMode = prefs.getBoolean(getString(R.string.preference_dark_theme), false);
        setTheme(isDarkMode ? R.style.AppTheme_NoActionBar_Dark : R.style.AppTheme_NoActionBar_Blue);
        super.onCreate(savedInstanceState);
        setContentView(buildLayout());

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        if (url == null || url.isEmpty()) {
            url = "https://m.facebook.com/messages";
        }
        imageUrl = intent.getStringExtra("purl");
        userId = intent.getStringExtra("id_user");
        String name = intent.getStringExtra("fname");
        if (name != null && !name.isEmpty()) {
            titleView.setText(name);
            titleSet = true;
        }
        // A tap on a message notification clears that notification.
        if (intent.hasExtra("NotificationID")) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
                    .cancel(intent.getIntExtra("NotificationID", 0));
        }

        CookieManager.getInstance().setAcceptCookie(true);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        webView.setWebChromeClient(new ChatWebChromeClient(this));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                mainHandler.post(new ChatViewTask(ChatActivity.this, 1));
                // The first load with a known avatar also offers the thread as a shortcut.
                if (!titleSet && imageUrl != null) {
                    mainHandler.post(new ChatUiRunnable(ChatActivity.this, 1));
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                mainHandler.post(new ChatUiRunnable(ChatActivity.this, 2));
            }
        });
        if (prefs.getBoolean("isMobileDown", false) && url.contains("www.facebook.com")) {
            mainHandler.post(new ChatUrlTask(this, url, 0));
        } else {
            webView.loadUrl(url);
        }
    }

    /**
     * Toolbar (title, subtitle and the call, video and chat-head buttons) over the WebView and
     * the offline notice.
     */
    private View buildLayout() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, isDarkMode ? R.color.dark_theme_background_7 : R.color.colorPrimary));
        LinearLayout titles = new LinearLayout(this);
        titles.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(18);
        titleView.setSingleLine(true);
        subtitleView = new TextView(this);
        subtitleView.setTextColor(Color.WHITE);
        subtitleView.setTextSize(12);
        subtitleView.setVisibility(View.GONE);
        titles.addView(titleView);
        titles.addView(subtitleView);
        toolbar.addView(titles, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START));
        toolbar.addView(toolbarButton(android.R.drawable.ic_menu_view, new ChatActionClickListener(this, 1)));
        toolbar.addView(toolbarButton(android.R.drawable.ic_menu_camera, new ActionClickListener(this)));
        toolbar.addView(toolbarButton(android.R.drawable.sym_action_call, new ChatActionClickListener(this, 0)));
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        FrameLayout content = new FrameLayout(this);
        webView = new WebView(this);
        if (isDarkMode) {
            webView.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_theme_background_7));
        }
        content.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout offline = new LinearLayout(this);
        offline.setGravity(Gravity.CENTER);
        offline.setVisibility(View.GONE);
        offlineText = new TextView(this);
        offlineText.setText(R.string.slow_connection_please_wait);
        offline.addView(offlineText);
        offlineLayout = offline;
        content.addView(offline, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    private ImageButton toolbarButton(int icon, View.OnClickListener listener) {
        ImageButton button = new ImageButton(this);
        button.setImageResource(icon);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setOnClickListener(listener);
        return button;
    }

    public boolean hasPermissions(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens the call page of this thread in a new window; ChatWebChromeClient hands that window's
     * URL to CallActivity.
     */
    public void startCallFlow() {
        String peer = userId != null ? userId : Uri.parse(String.valueOf(webView.getUrl())).getLastPathSegment();
        String callUrl = "https://m.facebook.com/videocall/incall/?peer_id=" + peer
                + (isVideoCall ? "" : "&audio_only=true");
        webView.evaluateJavascript("window.open('" + callUrl + "');", null);
    }

    /**
     * Moves this conversation into a chat head and closes the screen.
     */
    public void loadChatHead(String avatarUrl) {
        Intent intent = new Intent(this, ChatHeadService.class);
        intent.putExtra("qwer", webView.getUrl());
        intent.putExtra("zxcv", avatarUrl);
        intent.putExtra("title", titleView.getText().toString());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
        finish();
    }

    /**
     * Loads the avatar and adds this conversation to the launcher shortcuts (ShortcutIconTarget).
     */
    public void loadShortcutIcon(String avatarUrl) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1 || avatarUrl == null || webView.getUrl() == null) {
            return;
        }
        String label = titleView.getText().length() > 0 ? titleView.getText().toString() : getString(R.string.app_name);
        ShortcutInfo.Builder builder = new ShortcutInfo.Builder(this, webView.getUrl())
                .setShortLabel(label);
        Intent shortcutIntent = new Intent(this, ChatActivity.class)
                .setAction(Intent.ACTION_VIEW)
                .putExtra("url", webView.getUrl())
                .putExtra("purl", avatarUrl);
        Target<Bitmap> target = (Target) new ShortcutIconTarget(this, 192, 192, builder, shortcutIntent);
        Glide.with(this).asBitmap().load(avatarUrl).into(target);
    }

    public void updateShortcuts() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager manager = getSystemService(ShortcutManager.class);
            if (manager != null) {
                manager.setDynamicShortcuts(shortcuts);
            }
        }
    }

    /**
     * Starts the system picker for the page's file chooser: 1 image, 2 video, 3 audio, 4 any file.
     */
    public void openFilePicker(int mode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mode == 1 ? "image/*" : mode == 2 ? "video/*" : mode == 3 ? "audio/*" : "*/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !singleFileMode);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.choose_file)), FILE_CHOOSER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_CHOOSER) {
            Uri[] result = null;
            if (resultCode == RESULT_OK && data != null) {
                ClipData clip = data.getClipData();
                if (clip != null) {
                    result = new Uri[clip.getItemCount()];
                    for (int i = 0; i < result.length; i++) {
                        result[i] = clip.getItemAt(i).getUri();
                    }
                } else if (data.getData() != null) {
                    result = new Uri[]{data.getData()};
                }
            }
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(result);
                filePathCallback = null;
            }
            singleFileMode = false;
        } else if (requestCode == 1254 && Build.VERSION.SDK_INT >= 23 && Settings.canDrawOverlays(this)
                && imageUrl != null) {
            loadChatHead(imageUrl);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 12 is the voice call's microphone request, 13 the video call's camera request.
        if ((requestCode == 12 || requestCode == 13) && grantResults.length > 0
                && hasPermissions(permissions)) {
            startCallFlow();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
