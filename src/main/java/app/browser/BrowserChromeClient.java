/*
 * Chrome client for the HomeFragment WebView that keeps its working state on the owning fragment,
 * not in its own fields. Page-load progress drives CSS injection, the theme color variable,
 * stories fullscreen and a one-time fade from the background image to the WebView. File uploads
 * take one of two paths. launchFileChooser prepares a camera output file in cameraUri and opens a
 * picker through fileChooserLauncher. onShowFileChooser stores the WebView callback in
 * filePathCallback and hands the work to DeferredTask. Location prompts and JavaScript confirm
 * calls are answered through dialogs built here.
 */
package app.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.norrivio.phoenix.Phoenix;
import com.norrivio.phoenix.R;

import app.chat.DialogDismissListener;
import app.chat.JsCancelListener;
import app.chat.JsConfirmListener;
import app.dialog.AlertDialogHelper;

import tasks.DeferredTask;

import compat.PermissionChecker;

import java.io.File;
import java.util.Objects;

public class BrowserChromeClient extends WebChromeClient {

    /**
     * Fragment whose fields this client reads and writes: folderName, cameraUri, filePathCallback,
     * historyIndex, the display flags, and the WebView and background views.
     */
    public final HomeFragment owner;

    public BrowserChromeClient(HomeFragment fragment) {
        super();
        this.owner = fragment;
    }

    /**
     * Both openFileChooser overloads route to launchFileChooser; the second ignores acceptType and
     * capture, so the picker offers images and the camera whatever the page asked for.
     */
    public void openFileChooser(ValueCallback<Uri> filePathCallback) {
        launchFileChooser(filePathCallback);
    }

    public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
        launchFileChooser(filePathCallback);
    }

    public void launchFileChooser(ValueCallback<Uri> filePathCallback) {
        HomeFragment fragment = this.owner;
        Objects.requireNonNull(fragment);
        HomeFragment fragment2 = this.owner;
        // Spaces are stripped from the folder name, so "My App" becomes
        // "MyApp".
        fragment2.folderName = fragment2.getActivity().getString(R.string.app_name_downloads).replace(" ", "");
        try {
            File Folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), this.owner.folderName);
            if (!Folder.exists()) {
                Folder.mkdirs();
            }
            // Example: at currentTimeMillis 1234567890123 the photo path is
            // Pictures/<folderName>/IMG_1234567890123.jpg.
            File createdFile = new File(Folder + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg");
            this.owner.cameraUri = Uri.fromFile(createdFile);
            Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            cameraIntent.putExtra("output", this.owner.cameraUri);
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType("image/*");
            Intent chooserIntent = Intent.createChooser(intent, this.owner.requireContext().getString(R.string.choose_one));
            // INITIAL_INTENTS places the camera option beside the apps that answer the GET_CONTENT
            // picker.
            chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", new Parcelable[]{cameraIntent});
            this.owner.fileChooserLauncher.launch(chooserIntent, null);
        } catch (Exception e) {
            Toast.makeText(this.owner.requireContext().getApplicationContext(), this.owner.requireContext().getString(R.string.dont_have_camera_message), Toast.LENGTH_LONG).show();
        }
    }

    @Override // android.webkit.WebChromeClient
    public void onProgressChanged(WebView webView, int i) {
        // Runs on every progress callback at 50 or above, so the same sheets are injected again on
        // each later callback of one load. Order follows the cascade: shared all-style.css first,
        // then the light or dark theme sheet, then the optional copy-text and hide-stories sheets.
        if (i >= 50) {
            HomeFragment fragment = this.owner;
            HomeFragment.injectCssAsset(fragment, "all-style.css");
            HomeFragment fragment2 = this.owner;
            if (fragment2.darkMode) {
                HomeFragment.injectCssAsset(fragment2, "style_dark.css");
            } else {
                HomeFragment.injectCssAsset(fragment2, "style.css");
            }
            HomeFragment fragment3 = this.owner;
            if (fragment3.copyText) {
                HomeFragment.injectCssAsset(fragment3, "copy_text.css");
            }
            HomeFragment fragment4 = this.owner;
            if (fragment4.hideStories) {
                HomeFragment.injectCssAsset(fragment4, "hide_stories.css");
            }
            // Sets the CSS custom property --theme on the root element to Phoenix.themeColor, for
            // stylesheets that use var(--theme).
            webView.evaluateJavascript(new StringBuilder("document.documentElement.style.setProperty('--theme', '").append(Phoenix.themeColor).append("');").toString(), null);
        }
        // getUrl() can be null before the first page. The NullPointerException is swallowed,
        // leaving historyIndex updated but fullscreen unchanged.
        try {
            this.owner.historyIndex = webView.copyBackForwardList().getCurrentIndex();
            // Skipped when hideStories is on. A stories URL enters fullscreen with true unless it
            // also contains "preview": .../stories/123 gives true, .../stories/preview/123 gives
            // false. Any other URL exits fullscreen.
            if (!this.owner.hideStories) {
                if (webView.getUrl().contains("https://m.facebook.com/stories")) {
                    this.owner.enterFullscreen(!webView.getUrl().contains("preview"));
                } else {
                    this.owner.exitFullscreen();
                }
            }
        } catch (NullPointerException ignored) {
        }
        HomeFragment fragment5 = this.owner;
        // This fade runs once, at progress strictly above 50. backgroundFaded blocks repeats, and
        // backgroundImage is null afterwards, so it must not be touched again.
        if (!fragment5.backgroundFaded && i > 50 && fragment5.webView != null) {
            fragment5.backgroundImage.animate().alpha(0.0f).setDuration(150).start();
            this.owner.webView.animate().alpha(1.0f).setStartDelay(200).setDuration(200).start();
            this.owner.backgroundFaded = true;
            this.owner.backgroundImage = null;
        }
    }

    @Override // android.webkit.WebChromeClient
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        boolean hasLocationPermission;
        // The code treats a result of 0 as permission held; then invoke(origin, true, true) allows
        // the origin and retains the choice without asking.
        if (PermissionChecker.check(this.owner.getActivity(), "android.permission.ACCESS_FINE_LOCATION") == 0) {
            hasLocationPermission = true;
        } else {
            hasLocationPermission = false;
        }
        if (hasLocationPermission) {
            callback.invoke(origin, true, true);
            return;
        }
        HomeFragment fragment = this.owner;
        Activity activity = fragment.getActivity();
        Objects.requireNonNull(fragment);
        // Without the permission, a dialog offers Allow, which runs PermissionRequestListener kind
        // 0 to request location, or Keep blocked, which dismisses through DialogDismissListener.
        AlertDialogHelper alertDialogHelper = new AlertDialogHelper(activity);
        alertDialogHelper.createDialog();
        alertDialogHelper.setIcon("gmi_my_location");
        String message = fragment.getString(R.string.stream_alert);
        alertDialogHelper.messageView.setText(message);
        alertDialogHelper.setPositiveButton(activity.getString(R.string.allow), new PermissionRequestListener(fragment, activity, 0));
        alertDialogHelper.setNeutralButton(activity.getString(R.string.keep_blocked), new DialogDismissListener(alertDialogHelper, 3));
        // Shown only while the activity is not finishing and the helper actually created a dialog.
        if (!activity.isFinishing() && !alertDialogHelper.isDialogNull()) {
            alertDialogHelper.showDialog();
        }
    }

    @Override // android.webkit.WebChromeClient
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        // Returning true means this dialog owns result. One of the two listeners, or the back key
        // or a tap outside, must confirm or cancel it, or the page's script stays blocked.
        new AlertDialog.Builder(this.owner.requireContext()).setTitle(R.string.alert).setMessage(message).setPositiveButton(android.R.string.ok, new JsConfirmListener(result, 5)).setNegativeButton(android.R.string.cancel, new JsCancelListener(result, 5)).setOnCancelListener(d -> result.cancel()).create().show();
        return true;
    }

    @Override // android.webkit.WebChromeClient
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        HomeFragment fragment = this.owner;
        fragment.folderName = fragment.getActivity().getString(R.string.app_name_downloads).replace(" ", "");
        // Without storage permission a dialog is shown and false is returned, so the WebView opens
        // no chooser and the new callback is not kept.
        if (!HomeFragment.hasStoragePermission(this.owner.requireContext())) {
            HomeFragment fragment2 = this.owner;
            fragment2.showStoragePermissionDialog(fragment2.getActivity());
            return false;
        }
        ValueCallback<Uri[]> valueCallback = this.owner.filePathCallback;
        // A WebView file callback is answered once. An earlier pending one gets null (no file)
        // before it is replaced, so its request does not stay open.
        if (valueCallback != null) {
            valueCallback.onReceiveValue(null);
        }
        this.owner.filePathCallback = filePathCallback;
        // The kept callback is handled by DeferredTask, posted 100 ms later on the WebView.
        view.postDelayed(new DeferredTask(this), 100);
        // Returning true tells the WebView that filePathCallback will be answered later.
        return true;
    }
}
