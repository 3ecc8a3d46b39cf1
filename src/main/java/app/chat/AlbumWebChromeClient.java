/*
 * Routes the album page's JavaScript alerts, confirms and file-upload requests to native Android
 * UI, and clicks a page element once a load reaches 100 when the activity has asked for it. The
 * upload path leaves its state on AlbumActivity: filePathCallback holds the page's pending
 * callback, and pendingFileUrl and emptyUri hold where a camera photo will be written. Both
 * chooser paths start the same request code 1, so the activity's result handling must read those
 * fields to answer the page. Each js* method shows a dialog and returns true, which makes the
 * dialog responsible for resolving the JsResult.
 */
package app.chat;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.norrivio.phoenix.Activities.AlbumActivity;
import com.norrivio.phoenix.R;

import java.io.File;

/**
 * Holds only the activity reference; all mutable state is read from and written to that activity's
 * fields.
 */
public class AlbumWebChromeClient extends WebChromeClient {
    public final AlbumActivity albumActivity;

    public AlbumWebChromeClient(AlbumActivity albumActivity) {
        this.albumActivity = albumActivity;
    }

    /**
     * Returning true means this client owns the dialog, so each button, and the back key or a tap
     * outside, must resolve jsResult or the page stays blocked.
     */
    public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        new AlertDialog.Builder(this.albumActivity).setTitle(R.string.alert).setMessage(message).setPositiveButton(android.R.string.ok, new JsConfirmListener(jsResult, 0)).setNegativeButton(android.R.string.cancel, new JsCancelListener(jsResult, 0)).setOnCancelListener(d -> jsResult.cancel()).create().show();
        return true;
    }

    /**
     * Same dialog as onJsAlert, but its listeners are built with 1 rather than 0, and a back press
     * or outside tap cancels the JsResult.
     */
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
        new AlertDialog.Builder(this.albumActivity).setTitle(R.string.alert).setMessage(message).setPositiveButton(android.R.string.ok, new JsConfirmListener(jsResult, 1)).setNegativeButton(android.R.string.cancel, new JsCancelListener(jsResult, 1)).setOnCancelListener(d -> jsResult.cancel()).create().show();
        return true;
    }

    public void onProgressChanged(WebView webView, int progress) {
        try {
            // Records the current back/forward history index on every progress step; a
            // NullPointerException while reading the history is swallowed and leaves unusedCount
            // unchanged.
            this.albumActivity.unusedCount = webView.copyBackForwardList().getCurrentIndex();
        } catch (NullPointerException e) {
        }
        // Each flag is one-shot: it is cleared before its script runs, so later events at 100 for
        // the same page do not click again. When both flags are set, both scripts run in this
        // pass, the loadingPrevPage one first. If no element has the class, the script fails
        // inside the page and nothing is thrown in Java.
        if (progress == 100) {
            if (this.albumActivity.loadingPrevPage) {
                this.albumActivity.loadingPrevPage = false;
                this.albumActivity.webView.evaluateJavascript(" var nURL = document.getElementsByClassName(\"_57-r\")[0].click();", null);
            }
            if (this.albumActivity.waitingForPrevPage) {
                this.albumActivity.waitingForPrevPage = false;
                this.albumActivity.webView.evaluateJavascript(" var nURL = document.getElementsByClassName(\"_57-s\")[0].click();", null);
            }
        }
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Without storage permission this returns false, so the WebView does not wait on
        // valueCallback, which is never stored here.
        if (this.albumActivity.lacksStoragePermission()) {
            this.albumActivity.showPermissionDialog();
            return false;
        }
        ValueCallback<Uri[]> previousCallback = this.albumActivity.filePathCallback;
        // A callback from an earlier, unanswered request gets null first, so that request ends as
        // cancelled before this one replaces it.
        if (previousCallback != null) {
            previousCallback.onReceiveValue(null);
        }
        this.albumActivity.filePathCallback = valueCallback;
        Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        // Photo target and camera extras are set only when some app can handle image capture.
        if (captureIntent.resolveActivity(this.albumActivity.getPackageManager()) != null) {
            // The folder Pictures/<folderName> in public external storage is created on first use.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), this.albumActivity.folderName);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The file name is IMG_ followed by the current time in milliseconds, e.g.
            // IMG_<millis>.jpg inside that folder.
            File photoFile = new File(file + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg");
            // PhotoPath receives pendingFileUrl as it stood before this call, because the
            // assignment below replaces it afterwards.
            captureIntent.putExtra("PhotoPath", this.albumActivity.pendingFileUrl);
            StringBuilder pathBuilder = new StringBuilder("file:");
            pathBuilder.append(photoFile.getAbsolutePath());
            this.albumActivity.pendingFileUrl = pathBuilder.toString();
            // "output" is the MediaStore EXTRA_OUTPUT key, telling the camera app to write the
            // full-size photo to photoFile.
            captureIntent.putExtra("output", Uri.fromFile(photoFile));
        }
        // The gallery side asks for any openable image type, whatever accept types the page
        // requested.
        Intent contentIntent = new Intent("android.intent.action.GET_CONTENT");
        contentIntent.addCategory("android.intent.category.OPENABLE");
        contentIntent.setType("image/*");
        Intent[] initialIntents = {captureIntent};
        // The chooser is built by hand: EXTRA_INTENT holds the gallery pick, and
        // EXTRA_INITIAL_INTENTS puts the camera intent first in the list.
        Intent chooserIntent = new Intent("android.intent.action.CHOOSER");
        chooserIntent.putExtra("android.intent.extra.INTENT", contentIntent);
        chooserIntent.putExtra("android.intent.extra.TITLE", this.albumActivity.getString(R.string.file_chooser));
        chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", initialIntents);
        this.albumActivity.startActivityForResult(chooserIntent, 1);
        return true;
    }

    /**
     * Any failure while building the intents shows the photo_error toast instead of throwing.
     * acceptType has no effect here. The activity answers the page through filePathCallback, so
     * the single-file callback is kept there, handed the first chosen file.
     */
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
        // The wrapper hands the page the first URI: {a, b} gives a, and null gives null; an empty
        // array would throw ArrayIndexOutOfBoundsException.
        this.albumActivity.filePathCallback = uris -> valueCallback.onReceiveValue(uris == null ? null : uris[0]);
        try {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), this.albumActivity.folderName);
            if (!file.exists()) {
                file.mkdirs();
            }
            File photoFile = new File(file + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg");
            // emptyUri holds the capture target; pendingFileUrl is what the result reads.
            this.albumActivity.emptyUri = Uri.fromFile(photoFile);
            this.albumActivity.pendingFileUrl = this.albumActivity.emptyUri.toString();
            Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            captureIntent.putExtra("output", this.albumActivity.emptyUri);
            Intent contentIntent = new Intent("android.intent.action.GET_CONTENT");
            contentIntent.addCategory("android.intent.category.OPENABLE");
            contentIntent.setType("image/*");
            // Here Intent.createChooser builds the chooser, and the camera intent is added to it
            // as a single initial intent.
            Intent chooserIntent = Intent.createChooser(contentIntent, this.albumActivity.getString(R.string.file_chooser));
            chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", new Parcelable[]{captureIntent});
            this.albumActivity.startActivityForResult(chooserIntent, 1);
        } catch (Exception e) {
            Toast.makeText(this.albumActivity.getApplicationContext(), this.albumActivity.getString(R.string.photo_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Uses an empty acceptType and passes on to the two-argument form.
     */
    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        openFileChooser(valueCallback, "");
    }

    /**
     * capture is not passed on, so the three openFileChooser overloads behave the same.
     */
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        openFileChooser(valueCallback, acceptType);
    }
}
