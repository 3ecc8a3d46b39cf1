/*
 * Drives a floating action menu and a web dialog for the main activity. initMenu must run first,
 * because it stores the four buttons, the three card/layout pairs and the preferences that every
 * other method uses. setupListeners then records the activity, which openDialog reads, and wires
 * the buttons to MenuClickHandler. openDialog builds a fresh AlertDialog with a WebView that loads
 * the mobile site, restyles each finished page with CSS from assets and reveals the view on its
 * first load. File requests from the page go through the chrome client, which keeps the page's
 * callback in filePathCallback until handleActivityResult delivers the chosen URI.
 */
package app.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.chat.BackKeyListener;
import app.chat.DialogActionListener;
import app.chat.DialogChoiceListener;
import app.chat.DialogDismissListener;
import utils.ContextHelper;
import icons.ColorHelper;
import icons.DpUtils;
import icons.IconDrawable;
import app.refresh.PageRefreshListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norrivio.phoenix.Activities.MainActivity;
import com.norrivio.phoenix.Phoenix;
import com.norrivio.phoenix.R;
import com.norrivio.phoenix.WebView.DialogWebView;
import com.mikepenz.iconics.typeface.library.materialdesigniconic.MaterialDesignIconic;

import java.io.File;
import java.io.InputStream;

@SuppressLint({"StaticFieldLeak", "InflateParams"})
public class FacebookWebController {
    // Set by initMenu: menuButton takes the first button, then edit, image and settings follow in
    // argument order.
    public FloatingActionButton menuButton, editButton, imageButton, settingsButton;
    public RelativeLayout itemsLayout, imageLayout, videoLayout;
    public CardView itemsCard, imageCard, videoCard;
    public Context context;
    public DialogWebView webView;
    public SwipeRefreshLayout refreshLayout;
    // One flag per dialog mode. The first finished page sets it so the reveal runs once per
    // dialog, and DialogDismissHandler clears it when that dialog closes.
    public boolean pageLoaded = false, pageLoadedAlt = false;
    // Static and shared with BackKeyHandler, which ignores back presses on the menu button while
    // this is false.
    public static Boolean backEnabled = false;
    // Each openDialog call replaces this, so listeners must be attached after that call.
    public AlertDialog dialog;
    public MainActivity activity;
    public WebChromeClient chromeClient;
    public SharedPreferences prefs;
    // The "file:" URI of the photo file planned by the last onShowFileChooser;
    // handleActivityResult returns it when a successful result carries no data.
    public String cameraPhotoPath;
    // The app name with spaces removed, so "My App" becomes "MyApp"; it names the folder under the
    // public Pictures directory.
    public String folderName;
    public boolean videoMode = false;
    // The pending page request. onShowFileChooser answers the old one with null before replacing
    // it, and handleActivityResult answers it and clears it.
    public ValueCallback<Uri[]> filePathCallback;

    public FacebookWebController(Context context) {
        this.context = context;
    }

    // Reads the whole asset into one buffer and Base64-encodes it without line breaks, so the CSS
    // fits in a single-quoted JavaScript string. The page decodes it with atob and appends it to
    // head as a style element. Any failure, such as a missing asset, is only logged.
    public static void injectCss(FacebookWebController controller, String name, Context getActiv, WebView webView) {
        try {
            InputStream inputStream = getActiv.getAssets().open(name);
            byte[] buffer = new byte[inputStream.available()];
            //noinspection ResultOfMethodCallIgnored
            inputStream.read(buffer);
            inputStream.close();
            String encoded = Base64.encodeToString(buffer, android.util.Base64.NO_WRAP);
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

    // Must follow initMenu, since it attaches listeners to the buttons stored there; kinds 0, 1
    // and 2 send the edit, image and settings buttons to MenuClickHandler.
    public void setupListeners(MainActivity activity){
        folderName = activity.getString(R.string.app_name).replace(" ", "");
        this.activity = activity;
        menuButton.setOnKeyListener(new BackKeyHandler(this, 0));
        editButton.setOnClickListener(new MenuClickHandler(this, activity, 0));
        imageButton.setOnClickListener(new MenuClickHandler(this, activity, 1));
        settingsButton.setOnClickListener(new MenuClickHandler(this, activity, 2));

    }

    // Centers the reveal horizontally at the view's top and uses the diagonal as the radius so the
    // circle covers every corner; a 300 by 400 view gives center x 150 and radius 500. Posting
    // runs the animation later on the view's UI-thread queue.
    public void revealView(View view) {
        int centerX = view.getWidth() / 2;
        int startY = view.getTop();
        int radius = (int) Math.hypot(view.getWidth(), view.getHeight());
        view.post(new CircularRevealTask(view, centerX, startY, radius));
    }

    // Request code 1 matches the startActivityForResult in openFileChooser. A successful result
    // with a data URI returns that URI. A successful result without data returns cameraPhotoPath
    // if it is set. Anything else returns null, which tells the page nothing was chosen.
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The cancelled toast is shown for every result but a successful one.
        if (resultCode != Activity.RESULT_OK) {
            activity.runOnUiThread(new DelayedActionTask(this, 1));
        }
        // Clears the flag that openFileChooser set when it launched the picker, whatever the
        // result.
        utils.PrefWriter.putBoolean(prefs, "chosingFile", false);
        if (requestCode == 1 && filePathCallback != null) {
            Uri[] results = null;

            if (resultCode == Activity.RESULT_OK) {
                if (data == null || data.getData() == null) {
                    utils.PrefWriter.putBoolean(prefs, "chosingFile", false);
                    if (cameraPhotoPath != null) {
                        results = new Uri[]{Uri.parse(cameraPhotoPath)};
                    }
                } else {
                    prefs.edit().putBoolean("chosingFile", false).apply();
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            filePathCallback.onReceiveValue(results);
            // Cleared so a later result cannot answer the same request twice.
            filePathCallback = null;
        }
    }

    // Needs setupListeners to have run, because it reads this.activity for the theme switch even
    // though an activity is also passed in. alternate decides which page-loaded flag the first
    // finished page sets, and turns on the extra click in onProgressChanged.
    @SuppressLint("SetJavaScriptEnabled") public final void openDialog(final boolean alternate, final MainActivity activity) {
        // Creates a new dialog on every call and drops the previous reference.
        dialog = new AlertDialog.Builder(activity).create();
        @SuppressLint("InflateParams") View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_fb_light, null);
        Boolean darkMode = Phoenix.settings.getBoolean(this.activity.getString(R.string.theme_switcher_key),false);
        if (darkMode) {
            dialogView.setBackgroundColor(ContextHelper.getColor(activity, R.color.dark));
        }
        dialog.setView(dialogView);
        menuButton.performClick();
        webView = dialogView.findViewById(R.id.webview);
        refreshLayout = dialogView.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(new PageRefreshListener(this));
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);
        // Exposes this controller to page scripts as exit, so exit.destruction() and
        // exit.mediaType() reach the annotated methods below.
        webView.addJavascriptInterface(this, "exit");
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36");
        // The spinner runs and the WebView stays invisible until the first finished page calls
        // revealView.
        refreshLayout.setRefreshing(true);
        webView.setVisibility(View.INVISIBLE);
        webView.setWebViewClient(new WebViewClient() {
            @SuppressLint("SetJavaScriptEnabled")
            @Override
            public void onLoadResource(WebView view, String url) {
                // Runs on each resource load so the click handler gets attached once the element
                // exists; a click calls exit.destruction(), which dismisses the dialog.
                view.evaluateJavascript("var handler = function (evt) {\n                       exit.destruction();\n                    };" +
                        "        document.querySelector(\"div._5s61 > div._4wqq\").addEventListener(\"click\", handler);" ,null);

                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(final WebView webView, String url) {
                webView.setWebChromeClient(chromeClient);
                // The base CSS goes in on every finished page. The dark CSS is added after it when
                // the theme switch is on, so its rules come later.
                injectCss(FacebookWebController.this, "all-style.css", FacebookWebController.this.activity, webView);
                Boolean darkMode = Phoenix.settings.getBoolean(FacebookWebController.this.activity.getString(R.string.theme_switcher_key),false);
                if (darkMode) {
                    injectCss(FacebookWebController.this, "style_dark.css", FacebookWebController.this.activity, webView);
                }
                if (!alternate) {
                    webView.evaluateJavascript("var isold = document.getElementsByClassName(\"_5s61 _15n-\")[0];\n" +
                            "if (isold){\n" +
                            "document.getElementsByName(\"view_overview\")[0].click();\n" +
                            "}else{\n" +
                            "document.querySelector(\"div._4g34._6ber._5i2i._52we\").click();\n" +
                            "}",null);
                    // Only the first finished page stops the spinner and reveals the view; later
                    // navigations in the same dialog skip this.
                    if (!pageLoaded) {
                        pageLoaded = true;
                        refreshLayout.setRefreshing(false);
                        revealView(FacebookWebController.this.webView);
                    }
                } else {
                    webView.evaluateJavascript("var isold = document.getElementsByClassName(\"_5s61 _15n-\")[0];\n" +
                            "if (isold){\n" +
                            "document.getElementsByName(\"view_overview\")[0].click();\n" +
                            "}else{\n" +
                            "document.querySelector(\"div._4g34._6ber._5i2i._52we\").click();\n" +
                            "}",null);
                    // Same as the plain branch, but keyed on pageLoadedAlt.
                    if (!pageLoadedAlt) {
                        refreshLayout.setRefreshing(false);
                        pageLoadedAlt = true;
                        revealView(FacebookWebController.this.webView);
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });

        // Built after the WebViewClient but before loadUrl, so it is in place for the first load;
        // onPageFinished installs it again.
        chromeClient = new FileChooser(this) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                String url = view.getUrl();
                if (url != null) {
                    // Reaching a URL that contains /home.php is treated as a finished post: a
                    // toast appears and the dialog closes.
                    if (url.contains("/home.php")){
                        Toast.makeText(context, "Post created successfully!", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                    // The element is clicked only in the alternate dialog, only at full progress,
                    // and only on the exact composer URL.
                    if (newProgress == 100 && alternate) {
                        if (url.equals("https://m.facebook.com/?soft=composer")){
                            view.loadUrl("javascript:document.getElementsByClassName(\"_4g34 _6ity\")[0].click();");
                        }
                    }
                }
            }

            @Override
            public boolean onShowFileChooser(
                    WebView view, ValueCallback<Uri[]> filePath,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                // Without permission to write storage, a dialog offers to ask again. Returning
                // false tells the WebView the request is not taken, so filePath is never stored.
                boolean shouldRequest = ContextHelper.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
                if (shouldRequest) {
                    AlertDialogHelper dialog = new AlertDialogHelper(FacebookWebController.this.activity);
                    dialog.createDialog();
                    dialog.setIcon("gmi_assignment");
                    dialog.messageText.setText(context.getString(R.string.permission_disclaimer_5));
                    dialog.setPositiveButton(context.getString(R.string.permission_ask_again), new DialogChoiceListener(FacebookWebController.this));
                    dialog.setNeutralButton(context.getString(R.string.cancel_operation), new DialogDismissListener(dialog, 6));
                    if (!FacebookWebController.this.activity.isFinishing() && !dialog.isDialogNull()) {
                        dialog.showDialog();
                    }
                    return false;
                }
                if (filePathCallback != null) {
                    // Answers any earlier request with null before this one replaces it.
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = filePath;
                // When a camera app can handle the intent, a new IMG_<millis>.jpg path under
                // Pictures/folderName becomes cameraPhotoPath, for example IMG_1000.jpg for a
                // clock reading of 1000 ms.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    File photoDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
                    if (!photoDir.exists()) {
                        photoDir.mkdirs();
                    }
                    File photoFile = new File(photoDir + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
                    intent.putExtra("PhotoPath", cameraPhotoPath);
                    cameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                }
                AlertDialogHelper dialog = new AlertDialogHelper(activity);
                dialog.createDialog();
                dialog.setIcon("gmi_upload");
                dialog.messageText.setText(activity.getString(R.string.choose_file));
                // This choice listener gets the chrome client itself, while the permission
                // dialog's listener gets the controller.
                dialog.setPositiveButton(activity.getString(R.string.file_choosing), new DialogChoiceListener(this));
                dialog.setNeutralButton(activity.getString(R.string.video), new DialogActionListener(this));
                dialog.dialog.setCanceledOnTouchOutside(false);
                if (activity != null && !activity.isFinishing() && !dialog.isDialogNull()) {
                    dialog.showDialog();
                }
                // True tells the WebView that the answer will come later through filePathCallback.
                return true;
            }

            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> uploadMsgs, String acceptType) {
                try {
                    File photoDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
                    if (!photoDir.exists()) {
                        photoDir.mkdirs();
                    }
                    File photoFile = new File(photoDir + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
                    Uri.fromFile(photoFile);
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    if (videoMode) {
                        i.setType("video/*");
                    } else {
                        i.setType("image/*");
                    }
                    FacebookWebController.this.activity.startActivityForResult(i, 1);
                    prefs.edit().putBoolean("chosingFile", true).apply();
                } catch (Exception e) {
                    Toast.makeText(FacebookWebController.this.activity.getApplicationContext(), FacebookWebController.this.activity.getString(R.string.error), Toast.LENGTH_LONG).show();
                }
            }

            // The one-argument and three-argument forms both lead into the two-argument form.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooser(uploadMsg, "");
            }

            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType, String capture) {
                openFileChooser(uploadMsg, acceptType);
            }
        };
        webView.setOnKeyListener(BackKeyListener.HISTORY_BACK);
        webView.setWebChromeClient(chromeClient);
        webView.loadUrl("https://m.facebook.com");

    }

    /**
     * The dialog's chrome client: it asks for files for the page, and the chooser dialogs it opens
     * reach the controller through it (DialogChoiceListener kind 6, DialogActionListener kind 9).
     */
    public static class FileChooser extends WebChromeClient {
        public final FacebookWebController controller;

        public FileChooser(FacebookWebController controller) {
            this.controller = controller;
        }
    }

    // Page scripts call this off the UI thread, so the dismiss is posted to the UI thread through
    // DelayedActionTask kind 0. Before setupListeners the activity is null and nothing happens.
    @JavascriptInterface
    public void destruction(){
        if (activity!=null) activity.runOnUiThread(new DelayedActionTask(this, 0));
    }

    @JavascriptInterface
    public void mediaType(String urls) {
        if (urls==null||urls.isEmpty()) return;
        videoMode = urls.contains("video");
    }

    // Must run before the other methods. It opens the preferences file named by package_name,
    // resets chosingFile, and gives the four buttons white 20 dp icons with 3 dp padding.
    public void initMenu(Context context,
                         FloatingActionButton button, FloatingActionButton button1, FloatingActionButton button2, FloatingActionButton button3,
                         RelativeLayout itemsLayout, CardView itemsCard,
                         RelativeLayout imageLayout, CardView imageCard,
                         RelativeLayout videoLayout, CardView videoCard){
        prefs = context.getSharedPreferences(context.getString(R.string.package_name), Context.MODE_PRIVATE);
        prefs.edit().putBoolean("chosingFile", false).apply();
        IconDrawable icon = new IconDrawable(context);
        icon.setIcon(MaterialDesignIconic.Icon.gmi_more_vert);
        icon.setColor(ColorHelper.fromInt(Color.WHITE));
        icon.setPadding(DpUtils.dp(3));
        icon.setSize(DpUtils.dp(20));
        button.setImageDrawable(icon);
        icon = new IconDrawable(context);
        icon.setIcon(MaterialDesignIconic.Icon.gmi_edit);
        icon.setColor(ColorHelper.fromInt(Color.WHITE));
        icon.setPadding(DpUtils.dp(3));
        icon.setSize(DpUtils.dp(20));
        button1.setImageDrawable(icon);
        icon = new IconDrawable(context);
        icon.setIcon(MaterialDesignIconic.Icon.gmi_image_o);
        icon.setColor(ColorHelper.fromInt(Color.WHITE));
        icon.setPadding(DpUtils.dp(3));
        icon.setSize(DpUtils.dp(20));
        button2.setImageDrawable(icon);
        icon = new IconDrawable(context);
        icon.setIcon(MaterialDesignIconic.Icon.gmi_settings);
        icon.setColor(ColorHelper.fromInt(Color.WHITE));
        icon.setPadding(DpUtils.dp(3));
        icon.setSize(DpUtils.dp(20));
        button3.setImageDrawable(icon);
        menuButton = button;
        editButton = button1;
        imageButton = button2;
        settingsButton = button3;
        this.itemsLayout = itemsLayout;
        this.itemsCard = itemsCard;
        // Each card starts at alpha 0 and gone, so it stays hidden until something restores both.
        this.itemsCard.setAlpha(0);
        this.itemsCard.setVisibility(View.GONE);
        this.imageLayout = imageLayout;
        this.imageCard = imageCard;
        this.imageCard.setAlpha(0);
        this.imageCard.setVisibility(View.GONE);
        this.videoLayout = videoLayout;
        this.videoCard = videoCard;
        this.videoCard.setAlpha(0);
        this.videoCard.setVisibility(View.GONE);
        this.itemsLayout.setVisibility(View.GONE);
        this.imageLayout.setVisibility(View.GONE);
        this.videoLayout.setVisibility(View.GONE);
        // Only the menu button stays clickable; HideViewsTask with any kind but 0 turns the other
        // three back on.
        editButton.setClickable(false);
        imageButton.setClickable(false);
        settingsButton.setClickable(false);
    }
}
