/*
 * Shows a photo album as swipeable pages in a ViewPager2, with images supplied in one of two ways.
 * In web mode a WebView walks the album's photo pages, and page scripts call back through the
 * "getImage" bridge. NextPage records the photo page link for the current position in pageToUrl.
 * myURL records the image url against the current position in urlToPage and hands it to the
 * visible fragment. In the special case the images come from a url list in the intent, behind a
 * placeholder page at position 0. Download and share need storage permission: they set a pending
 * flag first, and onRequestPermissionsResult resumes the flagged action once permission is
 * granted.
 */
package com.norrivio.phoenix.Activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.appsflyer.AppsFlyerLib;
import com.google.android.material.snackbar.Snackbar;
import com.norrivio.phoenix.R;
import com.norrivio.phoenix.Utils.Observable.ObservableWebView;
import com.mikepenz.iconics.typeface.library.materialdesigniconic.MaterialDesignIconic;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.dialog.AlertDialogHelper;
import app.dialog.AsyncExecutor;
import app.dialog.DownloadReceiver;
import app.dialog.PhotoSaver;
import app.dialog.PeekPagerAdapter;

import app.chat.ActionClickListener;
import app.chat.AlbumPanelListener;
import app.chat.AlbumScrollListener;
import app.chat.AlbumWebChromeClient;
import album.AlbumWebViewClient;
import app.chat.CloseClickListener;
import app.chat.DismissDialogListener;
import app.chat.ImageFragment;
import album.NextClickListener;
import app.chat.AlbumShareTask;

import strings.StringConcat;

import urls.UrlUtils;

import tasks.DeferredTask;

import icons.ColorHelper;
import icons.DpUtils;
import icons.IconDrawable;

import tasks.DispatchRunnable;

import parsing.CookieParser;

import listeners.AlbumShareCallback;

import permissions.PermissionRequester;

import utils.ContextHelper;
import com.norrivio.phoenix.Utils.NetworkUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.base.BaseThemedActivity;

public class AlbumActivity extends BaseThemedActivity {
    public ObservableWebView webView;
    public SlidingUpPanelLayout slidingPanel;
    public LinearLayout dragView;
    /**
     * lastPage is the last selected pager position; it is compared with each new position to tell
     * a forward swipe from a backward one. startPosition comes from the intent and is the position
     * whose photo page is loaded first.
     */
    public int lastPage, unusedCount, startPosition;
    public Toolbar toolbar;
    public ViewPager2 viewPager;
    /**
     * A url is stored only the first time it is reported, so a repeated url keeps its first
     * position. Lookups by position scan the whole map through getKeyByValue.
     */
    public final Map<String, Integer> urlToPage = new HashMap<>(); // Map to store image url with their Fragment position
    @SuppressLint("UseSparseArrays")
    public final Map<Integer, String> pageToUrl = new HashMap<>();
    public PeekPagerAdapter pagerAdapter;
    public String currentUrl, imageUrl,
            pendingUrl; //Pending Url for loading, when permission is not granted, and the activity is recreated and user grants the permission we can download the image
    /**
     * Held until onActivityResult answers it for request code 1, which then clears it so each
     * chooser is answered exactly once.
     */
    public ValueCallback<Uri[]> filePathCallback; // For WebView file chooser
    /**
     * waitingForNextPage is set whenever a cached image is shown. The next position without an
     * image then reloads the neighbour's stored page instead of clicking the page's link.
     * specialCase is read from the intent; when true, position p shows urlList.get(p - 1) because
     * position 0 is a placeholder.
     */
    public boolean waitingForNextPage = false, waitingForPrevPage = false, loadingPrevPage = false,
            pageChanged = false, darkTheme, pendingPhotoSave = false, pendingDownload = false, pendingShare = false, specialCase;
    /**
     * Position of the placeholder page added in the special case.
     */
    public static final int DEFAULT_INDEX = 0;
    public SharedPreferences preferences;
    public WebChromeClient chromeClient;
    public String folderName;
    public RelativeLayout bottomBar;
    public List<String> urlList;
    public Uri emptyUri = null;
    /**
     * Used as the chooser result when the picker returns OK without any data.
     */
    public String pendingFileUrl;

    /**
     * Reads assets/js/<js>.js line by line. readLine drops the line breaks and nothing re-adds
     * them, so the lines are joined with no separator. Scripts loaded this way must not depend on
     * newlines, for example to end a line comment. If any exception occurs it is swallowed and the
     * text read so far is returned, which is empty if the open failed.
     */
    public static String readAssetScript(AlbumActivity context, String js) {
        StringBuilder buf = new StringBuilder();
        InputStream json;
        try {
            json = context.getAssets().open("js/" + js + ".js");
            BufferedReader in = new BufferedReader(new InputStreamReader(json));
            String str;
            while ((str = in.readLine()) != null) {
                buf.append(str);
            }
            json.close();
        } catch (Exception e) {
            e.getMessage();
        }
        return buf.toString();
    }

    /**
     * Injects a CSS asset into the page currently loaded in context.webView, so the WebView must
     * already exist. The CSS is base64-encoded, then decoded in the page with window.atob and
     * appended as a style element to head. Quotes or line breaks in the CSS therefore cannot break
     * the quoted string inside the javascript: url. Failures are only printed.
     */
    public static void injectCssAsset(AlbumActivity context, String fileName) {
        try {
            InputStream inputStream = context.getAssets().open(fileName);
            // read the whole asset
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            // NO_WRAP keeps the encoded text on one line; a line break inside the single-quoted
            // JavaScript literal would end the script with a syntax error.
            String encoded = Base64.encodeToString(buffer, Base64.NO_WRAP);
            String styleStr = "javascript:(function() {var parent = document.getElementsByTagName('head').item(0);var style = document.createElement('style');style.type = 'text/css';style.innerHTML = window.atob('" + encoded + "');parent.appendChild(style)})()";
            context.webView.loadUrl(styleStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callers that get true request the permission with request code 1, whose answer arrives in
     * onRequestPermissionsResult.
     */
    public final boolean lacksStoragePermission() {
        /*
            checks whether we have storage permission granted or not.
         */
        return ContextHelper.checkSelfPermission(AlbumActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }

    public final void sendToCurrentFragment(String url) {
        // finds the current fragment (ViewPager2 tags it with "f" + item id) and then passes the url to it
        if (viewPager != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // The tag is built from the current position cast to long, so it matches only while
            // the adapter's item ids equal positions. A null result means the page has not been
            // created yet.
            ImageFragment currentFragment = (ImageFragment) fragmentManager.findFragmentByTag("f" + (long) viewPager.getCurrentItem());
            // the pager makes its pages at its first layout: before that there is no page to show the url
            if (currentFragment != null) {
                // runOnUiThread runs the DispatchRunnable immediately when already on the UI
                // thread, and otherwise posts it to the UI thread.
                currentFragment.requireActivity().runOnUiThread(new DispatchRunnable(currentFragment, url));
            }
        }
    }

    @JavascriptInterface
    public void NextPage(String link) {
        // Called from the page with the link of the next or previous photo page, on the bridge's
        // thread: the pager and the maps are the UI thread's
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String page = link;
                // currentUrl is replaced on every report, so open and copy act on the latest link.
                // That link is relative, and the menu code adds the host when it starts with "/".
                currentUrl = page;
                // The position is read when the runnable runs, not when the script reported. Only
                // the first link reported for a position is kept. For example, at position 3 the
                // link "/photo.php?x" is stored as the host plus "/photo.php?x".
                if (!pageToUrl.containsKey(viewPager.getCurrentItem())) {
                    String url = StringConcat.concat("https://m.facebook.com", page);
                    pageToUrl.put(viewPager.getCurrentItem(), url);
                    int thisPage = viewPager.getCurrentItem();
                }
            }
        });
    }


    @JavascriptInterface
    public void myURL(String url) {
        // called on the bridge's thread, like NextPage
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String imageUrl = CookieParser.extractBetween(url, "\"imgsrc\":\"", "\"}")
                        .replace("\\", "");
                // The local variable shadows the field, which is why the field is written through
                // AlbumActivity.this. The field is updated even for a url that is already known.
                AlbumActivity.this.imageUrl = imageUrl;
                // Only a new url re-enables swiping, which onPageSelected switched off while it
                // waited. A repeated url leaves swiping in whatever state it was in.
                if (!urlToPage.containsKey(imageUrl)) { // if map does not contain position for the image then add
                    urlToPage.put(AlbumActivity.this.imageUrl, viewPager.getCurrentItem());
                    sendToCurrentFragment(AlbumActivity.this.imageUrl);
                    viewPager.setUserInputEnabled(true);
                }
            }
        });
    }

    /*
     * opens the uri in a Custom Tab, using the package found for it if there is one
     */
    public final void openCustomTab(Activity activity, Uri uri) {
        // Builds the Custom Tabs intent by hand. It sets extras for title visibility, instant apps
        // and share state. It also adds a session extra holding a null binder, since the presence
        // of that extra is what marks a VIEW intent as a Custom Tab request. Without a package
        // name, the system chooses any activity that can view the uri.
        try {
            String packageName = UrlUtils.findCustomTabsPackage(activity);
            Intent customTabsIntent = new Intent(Intent.ACTION_VIEW);
            customTabsIntent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1);
            // A freshly created intent carries only the title extra at this point, so this branch
            // always adds the session bundle.
            if (!customTabsIntent.hasExtra("android.support.customtabs.extra.SESSION")) {
                Bundle bundle = new Bundle();
                bundle.putBinder("android.support.customtabs.extra.SESSION", null);
                customTabsIntent.putExtras(bundle);
            }
            customTabsIntent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
            customTabsIntent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
            ContextHelper.getColor(activity, R.color.colorPrimary);
            if (packageName != null) {
                customTabsIntent.setPackage(packageName);
            }
            customTabsIntent.setData(uri);
            ContextHelper.Starter.startActivity(activity, customTabsIntent, null);
        } catch (ActivityNotFoundException e1) {
            e1.printStackTrace();
            Toast.makeText(AlbumActivity.this, "No Application Found to Open this link", Toast.LENGTH_LONG).show();
        }
    }

    public final void showPermissionDialog() {
        // Inform the user why the app needs to enable it in settings. Show it when either one of the options clicked when user is downloading a image
        String permissionText;
        AlertDialogHelper aboutMeDialog = new AlertDialogHelper(this);
        aboutMeDialog.createDialog();
        aboutMeDialog.setIcon("gmi_assignment");
        permissionText = AlbumActivity.this.getString(R.string.text_permission);
        aboutMeDialog.message.setText(permissionText);
        aboutMeDialog.setPositiveButton(getString(R.string.text_enable), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // Permission is checked again at click time because it may have been granted since
                // the dialog opened. Request code 1 routes the answer to case 1 of
                // onRequestPermissionsResult.
                if (lacksStoragePermission()) {
                    PermissionRequester.requestPermissions(AlbumActivity.this
                            , PERMISSIONS
                            , 1);
                }
            }
        });
        aboutMeDialog.setNeutralButton(getString(R.string.text_dismiss), new DismissDialogListener(aboutMeDialog, 0));
        // The dialog is not shown on an activity that is already closing, nor when the helper
        // failed to create it.
        if (!isFinishing()) {
            if (!aboutMeDialog.isDialogNull()) {
                aboutMeDialog.showDialog();
            }
        }
    }

    /**
     * Linear scan that returns the first key whose value equals the given position, or null when
     * there is none. HashMap iteration order is unspecified, so if two urls share a position,
     * which one is returned is not fixed. Values must be non-null because equals is called on
     * them.
     */
    public <K, V> K getKeyByValue(Map<K, V> map, Integer value) {
        for (Map.Entry<K, V> entry : map.entrySet()) {
            if (entry.getValue().equals(value)) {
                return entry.getKey();
            }
        }
        return null;
    }

    public final void downloadImage(@Nullable String imageUrl) {
        try {
            // The argument is replaced by the pager's current image when one is known. In web mode
            // that is the url recorded for the current position; in the special case it is
            // urlList.get(current - 1), so position 2 uses urlList[1]. Otherwise the argument is
            // used as given.
            if (viewPager != null) {
                if (!specialCase) {
                    if (getKeyByValue(urlToPage, viewPager.getCurrentItem()) != null) {
                        imageUrl = getKeyByValue(urlToPage, viewPager.getCurrentItem());
                    }
                } else {
                    imageUrl = urlList.get(viewPager.getCurrentItem() - 1);
                }
            }
            String path = null;
            // The file name is guessed from the url, and ".jpg" is appended to it for both the
            // destination and the receiver.
            String filename = URLUtil.guessFileName(imageUrl, null, null);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(imageUrl));
            request.allowScanningByMediaScanner();
            // Get the download folder set by user
            if (!(preferences.getString("storagePath", "").isEmpty())) {
                String storagePath = preferences.getString("storagePath", "");
                path = Environment.getExternalStorageDirectory().getPath() + storagePath;
                request.setDestinationInExternalFilesDir(this, path, filename + ".jpg");
            } else {
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, filename + ".jpg");
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }
            DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            // Registered on the application, so it outlives this screen; it takes only its own download.
            DownloadReceiver receiver = new DownloadReceiver(downloadManager, path, filename + ".jpg", true);
            // The completion receiver is registered only when a custom path is used. Its
            // downloadId is filled in from enqueue right after registration.
            if (path != null) {
                getApplicationContext().registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            }
            receiver.downloadId = downloadManager.enqueue(request);
            Toast.makeText(AlbumActivity.this, "Saving in " + Environment.DIRECTORY_PICTURES + File.separator + folderName + File.separator + filename, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            // Any failure, including a url that cannot be parsed or a missing preference object,
            // is shown to the user as a short toast of the exception.
            Toast.makeText(AlbumActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is also used for permission requests, but those answers arrive through
        // onRequestPermissionsResult, so here it can only mean the file chooser. A null result on
        // cancel tells the WebView that no file was chosen.
        if (requestCode == 1 && filePathCallback != null) {
            Uri[] results = null;
            if (resultCode == AlbumActivity.this.RESULT_OK) {
                if (data != null && data.getData() != null) {
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                } else if (pendingFileUrl != null) {
                    results = new Uri[]{Uri.parse(pendingFileUrl)};
                }
            }
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press collapses an expanded panel. Only a back press with the panel not
        // expanded closes the screen.
        if (!(slidingPanel == null) && (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED)) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            finish();
            // Called right after finish so the slide animation is used for the exit.
            overridePendingTransition(R.anim.export_activity_slide_up, R.anim.export_activity_slide_down);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Settings are read from a private preferences file whose name comes from a string
        // resource; the dark theme flag defaults to false.
        preferences = getSharedPreferences(getString(R.string.button_settings), Activity.MODE_PRIVATE);
        darkTheme = preferences.getBoolean(getString(R.string.dark_theme), false);
        Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_splash);
        // Sets the label, icon and colour the system shows for this task in the recent apps
        // screen.
        ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription("Phoenix", icon, ContextHelper.getColor(this, R.color.colorPrimary));
        setTaskDescription(taskDescription);
        setContentView(R.layout.activity_album);
        overridePendingTransition(R.anim.transition_zoom_in_activity, R.anim.transition_zoom_out_activity);
        toolbar = findViewById(R.id.actionBar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is non-null here because the toolbar was just set as the action bar.
        actionBar.setDisplayHomeAsUpEnabled(true);
        IconDrawable close = new IconDrawable(this);
        close.icon(MaterialDesignIconic.Icon.gmi_close).color(ColorHelper.fromInt(
                ContextHelper.getColor(this, R.color.grey_100))).size(DpUtils.dp(16));
        actionBar.setHomeAsUpIndicator(close);

        viewPager = findViewById(R.id.viewpager);
        bottomBar = findViewById(R.id.bottom_bar);
        slidingPanel = findViewById(R.id.sliding_layout);
        dragView = findViewById(R.id.dragView);
        viewPager.setBackgroundColor(ContextHelper.getColor(this, R.color.colorOnPrimary));
        AppCompatImageView left = findViewById(R.id.previous);
        AppCompatImageView right = findViewById(R.id.next);
        IconDrawable prev_icon = new IconDrawable(this);
        prev_icon.icon(MaterialDesignIconic.Icon.gmi_chevron_left).color(ColorHelper.fromInt(
                ContextHelper.getColor(this, R.color.grey_100))).size(DpUtils.dp(16));
        left.setImageDrawable(prev_icon);
        IconDrawable next_icon = new IconDrawable(this);
        next_icon.icon(MaterialDesignIconic.Icon.gmi_chevron_right).color(ColorHelper.fromInt(
                ContextHelper.getColor(this, R.color.grey_100))).size(DpUtils.dp(16));
        right.setImageDrawable(next_icon);
        left.setOnClickListener(new CloseClickListener(this));

        // The app name with its spaces removed; it is used only in the save toast's path text.
        folderName = getString(R.string.app_name).replace(" ", "");
        pagerAdapter = new PeekPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);

        Intent intent = getIntent();
        // Intent extras: specialCase selects the mode, position is the starting page, totalFrags
        // is the page count, and url is the album link used in web mode.
        specialCase = intent.getBooleanExtra("specialCase", false);
        startPosition = intent.getIntExtra("position", 0);
        int totalFrags = intent.getIntExtra("totalFrags", 0);
        String url = intent.getStringExtra("url");
        right.setOnClickListener(new NextClickListener(this, totalFrags));
        // In web mode each position gets an empty page, and the drag panel replaces the bottom
        // bar. In the special case, image i is added at position i + 1 behind the placeholder at
        // 0. With totalFrags 3, the images sit at positions 1, 2 and 3.
        for (int i = 0; i < totalFrags; i++) {
            if (!specialCase) {
                dragView.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.GONE);
                pagerAdapter.addItem(i, "");
            } else {
                pagerAdapter.addItem(DEFAULT_INDEX, "dummy"); //add a dummy index
                pagerAdapter.addItem(i + 1, ""); // add all indexes for imageUrls
            }
        }
        if (!specialCase) {
            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    // Selections are ignored until the WebView exists; it is created further down
                    // in onCreate.
                    if (webView != null) {
                        // Forward move: with lastPage 2, position 3 and startPosition 2, this
                        // branch runs. A cached image is shown directly; otherwise swiping is
                        // turned off until myURL reports the new image.
                        if (lastPage < position && position != startPosition) {
                            if (getKeyByValue(urlToPage, position) != null) {
                                sendToCurrentFragment((getKeyByValue(urlToPage, position)));
                                waitingForNextPage = true;
                            } else if (getKeyByValue(urlToPage, position) == null) { //if imageUrl not found in Map, load Next Page
                                viewPager.setUserInputEnabled(false);
                                // After a cached page, the WebView may not be showing the
                                // neighbour's page, so the stored page for position - 1 is
                                // reloaded instead of clicking. The return skips the lastPage and
                                // pageChanged updates below.
                                if (waitingForNextPage) {
                                    waitingForNextPage = false;
                                    loadingPrevPage = true;
                                    webView.loadUrl(pageToUrl.get(position - 1));
                                    String xyz = pageToUrl.get(position - 1);
                                    return;
                                } else {
                                    // Gets the link of the "Next" button, reports it and clicks it
                                    webView.evaluateJavascript(" var url = document.getElementsByClassName(\"_57-r\")[0].getAttribute(\"href\");getImage.NextPage(url);", null);
                                    webView.evaluateJavascript("document.getElementsByClassName(\"_57-r\")[0].click();", null);
                                }

                            }
                        } else if (lastPage > position && position != startPosition) { // user is going back
                            if (getKeyByValue(urlToPage, position) != null) {
                                sendToCurrentFragment((getKeyByValue(urlToPage, position)));
                                waitingForNextPage = true;
                            } else if (getKeyByValue(urlToPage, position) == null) { //if imageUrl not found in Map, load Previous Page
                                viewPager.setUserInputEnabled(false);
                                if (waitingForNextPage) {
                                    waitingForNextPage = false;
                                    waitingForPrevPage = true;
                                    webView.loadUrl(pageToUrl.get(position + 1));
                                    String xyz = pageToUrl.get(position + 1);
                                    return;
                                } else {
                                    // Gets the link of the "Previous" button, reports it and clicks it
                                    webView.evaluateJavascript(" var url = document.getElementsByClassName(\"_57-s\")[0].getAttribute(\"href\");getImage.NextPage(url);", null);
                                    webView.evaluateJavascript("document.getElementsByClassName(\"_57-s\")[0].click();", null);
                                }

                            }
                        } else if (position == startPosition && getKeyByValue(urlToPage, position) != null) {
                            sendToCurrentFragment((getKeyByValue(urlToPage, position)));
                            waitingForNextPage = true;
                        }
                        lastPage = position;
                        pageChanged = true;
                    }
                }
            });
        } else {
            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    // Position 0 is the placeholder and shows urlList[0], the same image as
                    // position 1.
                    if (position == 0) {
                        sendToCurrentFragment(urlList.get(position));
                    } else {
                        sendToCurrentFragment(urlList.get(position - 1));
                    }
                }
            });
        }

        // Keeps up to totalFrags pages alive on each side, so fragments stay findable by tag.
        // ViewPager2 throws for values below 1 other than its default, so totalFrags must be at
        // least 1 here.
        viewPager.setOffscreenPageLimit(totalFrags);
        if (!specialCase) {
            currentUrl = CookieParser.extractBetween(url, "https://", "albummark1234");
            currentUrl = StringConcat.concat("https://", currentUrl);
            webView = findViewById(R.id.webview);
            if (darkTheme)
                webView.setBackgroundColor(ContextHelper.getColor(this, R.color.colorOnPrimary));
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // The activity is registered under two names; page scripts call getImage.NextPage and
            // getImage.myURL. Only methods marked @JavascriptInterface are reachable from the
            // page.
            webView.addJavascriptInterface(this, "getImage");
            webView.addJavascriptInterface(this, "Home");
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setGeolocationEnabled(true);
            webSettings.setAppCacheEnabled(false);
            // A fixed user agent string is sent instead of the WebView's default.
            webSettings.setUserAgentString("Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/74.0.3729.169 Safari/537.36");
            webSettings.setDisplayZoomControls(false);
            webView.setWebViewClient(new AlbumWebViewClient(this));
            chromeClient = new AlbumWebChromeClient(this);
            webView.setWebChromeClient(chromeClient);
            // Seeds the start position's page so a later reload from a neighbouring position can
            // find it.
            pageToUrl.put(startPosition, currentUrl);
            webView.loadUrl(currentUrl);

            // The panel scrolls together with the WebView, and dragView serves as the drag handle;
            // panel and scroll listeners are attached here.
            slidingPanel.setScrollableView(webView);
            slidingPanel.setDragView(dragView);
            dragView.setOnClickListener(new ActionClickListener(this));
            slidingPanel.addPanelSlideListener(new AlbumPanelListener(this));
            webView.setScrollViewCallbacks(new AlbumScrollListener(this));
        } else {
            // The special case has no WebView: the panel is disabled, and swiping is off so pages
            // change only from code. The url list must be a List<String>; the cast is unchecked.
            dragView.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
            slidingPanel.setDragView(null);
            slidingPanel.setEnabled(false);
            viewPager.setUserInputEnabled(false);
            urlList = (List<String>) intent.getSerializableExtra("urlsList");
        }

        AppCompatImageView menu = findViewById(R.id.menu);
        IconDrawable menuIcon = new IconDrawable(this);
        menuIcon.icon(MaterialDesignIconic.Icon.gmi_comment_list).color(ColorHelper.fromRes(R.color.grey_100)).size(DpUtils.dp(20));
        menu.setImageDrawable(menuIcon);
        // Posted with a 100 ms delay, so DeferredTask runs after onCreate returns, once the pager
        // has had time for its first layout.
        viewPager.postDelayed(new DeferredTask(this), 100L);
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // The cast assumes the context menu was registered for a WebView. Only link hits (anchor
        // type) are handled here.
        WebView.HitTestResult result = ((WebView) v).getHitTestResult();
        if (result.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
            final String getUrl = result.getExtra();
            if (getUrl != null) {
                if (NetworkUtils.isOnline(this)) {
                    // Only photo links are handled, and only when the preload_images preference is
                    // on, which defaults to off.
                    if ((getUrl.contains("/photo.php") || getUrl.contains("/photos/a.")) && preferences.getBoolean(getString(R.string.preload_images), false)) {
                        // Without permission, the dialog is shown and the url with its pending
                        // flag is remembered, so a later grant can resume the save.
                        if (lacksStoragePermission()) {
                            showPermissionDialog();
                            pendingUrl = getUrl;
                            pendingPhotoSave = true;
                        } else {
                            PhotoSaver photoSaver = new PhotoSaver();
                            photoSaver.loadPage(getUrl, webView, AlbumActivity.this);
                        }
                    }
                } else {
                    Toast.makeText(AlbumActivity.this, "Oops.. No internet connection :/", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.album_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {   // Release the WebView and clear the page maps
        // The WebView is destroyed before its field is cleared, so the pause, resume and page
        // callbacks that check for null skip it afterwards.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        if (chromeClient != null) {
            chromeClient = null;
        }
        if (urlToPage != null)
            urlToPage.clear();
        if (pageToUrl != null)
            pageToUrl.clear();
        super.onDestroy();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.open:
                // Web mode uses currentUrl. Relative links start with "/" and get the host prefix;
                // for example, "/photo.php?x" becomes the host plus "/photo.php?x".
                if (currentUrl != null && !currentUrl.isEmpty()) {
                    String currentUrl = this.currentUrl.startsWith("/") ? "https://m.facebook.com" + this.currentUrl : this.currentUrl;
                    // The custom_tabs preference defaults to true. Only the plain browser path
                    // finishes this activity after starting the other one.
                    if (preferences.getBoolean(AlbumActivity.this.getString(R.string.custom_tabs), true)) {
                        openCustomTab(AlbumActivity.this, Uri.parse(currentUrl));
                    } else {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        try {
                            browserIntent.setData(Uri.parse(currentUrl));
                            startActivity(browserIntent);
                            AlbumActivity.this.finish();
                        } catch (ActivityNotFoundException e1) {
                            e1.getMessage();
                            e1.printStackTrace();
                        }
                    }
                } else if (specialCase) {
                    String currentUrl = urlList.get(viewPager.getCurrentItem() - 1);
                    if (currentUrl.startsWith("m.facebook.comhttps")) {
                        currentUrl = currentUrl.replaceFirst("m.facebook.com", "");
                    }
                    if (preferences.getBoolean(AlbumActivity.this.getString(R.string.custom_tabs), true)) {
                        openCustomTab(AlbumActivity.this, Uri.parse(currentUrl));
                    } else {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        try {
                            browserIntent.setData(Uri.parse(currentUrl));
                            startActivity(browserIntent);
                            AlbumActivity.this.finish();
                        } catch (ActivityNotFoundException e1) {
                            e1.getMessage();
                            e1.printStackTrace();
                        }
                    }
                }
                return true;
            case R.id.download:
                // pendingDownload is set before the permission check, so the grant callback can
                // resume the download.
                AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "Downloaded a Photo", null);
                pendingDownload = true;
                String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (lacksStoragePermission()) {
                    PermissionRequester.requestPermissions(AlbumActivity.this
                            , PERMISSIONS
                            , 1);
                } else {
                    // downloads image using downloadManager
                    if (imageUrl != null)
                        downloadImage(imageUrl);
                    else downloadImage(null);
                }
                return true;
            case R.id.copy:
                // Copy follows the same url rules as open, then confirms with a snackbar.
                if (currentUrl != null && !currentUrl.isEmpty()) {
                    String currentUrl = this.currentUrl.startsWith("/") ? "https://m.facebook.com" + this.currentUrl : this.currentUrl;
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Image Share", currentUrl);
                    clipboard.setPrimaryClip(clip);
                    Snackbar.make(toolbar, getString(R.string.text_copy), Snackbar.LENGTH_SHORT).show();
                } else if (specialCase) {
                    String currentUrl = urlList.get(viewPager.getCurrentItem() - 1);
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Image Share", currentUrl);
                    clipboard.setPrimaryClip(clip);
                    Snackbar.make(toolbar, getString(R.string.text_copy), Snackbar.LENGTH_SHORT).show();
                }
                return true;
            case R.id.share:
                shareImage();
                return true;
            // The toolbar's home button closes the screen with the same exit animation as back,
            // without the panel check.
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.export_activity_slide_up, R.anim.export_activity_slide_down);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
            // pauseTimers pauses JavaScript timers for every WebView in the process, not just this
            // one; onResume resumes them.
            webView.pauseTimers();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (pendingPhotoSave) {
                        PhotoSaver photoSaver = new PhotoSaver();
                        photoSaver.loadPage(pendingUrl, webView, AlbumActivity.this);
                        return;
                    } else if (imageUrl != null && pendingDownload) {
                        downloadImage(imageUrl);
                        return;
                    } else if (imageUrl != null && pendingShare) {
                        shareImage();
                        return;
                    }

                } else {
                    // A denial, including a cancelled request with empty results, shows a snackbar
                    // and leaves the pending flags as they are.
                    Snackbar.make(toolbar, getString(R.string.text_permission_denied), Snackbar.LENGTH_SHORT).show();
                }
            }
        }
        // Reached after a denial or when no pending action ran; a resumed action returns before
        // this call.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
    }

    public final void shareImage() {
        AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "Shared a Photo", null);
        // Without permission, pendingShare is set and permission is requested; the grant callback
        // calls this method again.
        if (lacksStoragePermission()) {
            String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            pendingShare = true;
            PermissionRequester.requestPermissions(AlbumActivity.this
                    , PERMISSIONS
                    , 1);

        } else {
            Snackbar.make(toolbar, getString(R.string.prepare_image), Snackbar.LENGTH_SHORT).show();
            // The url is chosen by the same rules as in downloadImage, but here it is stored in
            // the imageUrl field.
            if (viewPager != null) {
                if (!specialCase) {
                    if (getKeyByValue(urlToPage, viewPager.getCurrentItem()) != null) {
                        imageUrl = getKeyByValue(urlToPage, viewPager.getCurrentItem());
                    }
                } else {
                    imageUrl = urlList.get(viewPager.getCurrentItem() - 1);
                }
            }
            // Runs the image task in the background, then reports to the ui listener
            String shareUrl = imageUrl;
            AsyncExecutor asyncExecutor = AsyncExecutor.getInstance();
            AlbumShareTask task = new AlbumShareTask(this, shareUrl);
            AlbumShareCallback ui = new AlbumShareCallback(this);
            asyncExecutor.executor.execute(new tasks.HandOffStep(asyncExecutor, task, ui));
        }
    }
}
