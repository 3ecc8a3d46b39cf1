package app.chat;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.norrivio.phoenix.Activities.PhotoActivity;
import com.norrivio.phoenix.R;

import java.io.File;

/**
 * WebChromeClient of the photo viewer's comments page: JavaScript dialogs and file uploads, all
 * through the owning PhotoActivity. Same shape as AlbumWebChromeClient.
 */
public class PhotoCommentsChromeClient extends WebChromeClient {

    public final PhotoActivity activity;

    public PhotoCommentsChromeClient(PhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        new AlertDialog.Builder(activity).setTitle(R.string.alert).setMessage(message).setPositiveButton(android.R.string.ok, new JsConfirmListener(jsResult, 0)).setNegativeButton(android.R.string.cancel, new JsCancelListener(jsResult, 0)).setOnCancelListener(d -> jsResult.cancel()).create().show();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
        new AlertDialog.Builder(activity).setTitle(R.string.alert).setMessage(message).setPositiveButton(android.R.string.ok, new JsConfirmListener(jsResult, 1)).setNegativeButton(android.R.string.cancel, new JsCancelListener(jsResult, 1)).setOnCancelListener(d -> jsResult.cancel()).create().show();
        return true;
    }

    /**
     * Answered later in PhotoActivity.onActivityResult (request code 1), with the camera file in
     * fallbackUrl when the picker returns no data.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        if (!activity.hasStoragePermission()) {
            activity.showPermissionDialog();
            return false;
        }
        if (activity.filePathCallback != null) {
            activity.filePathCallback.onReceiveValue(null);
        }
        activity.filePathCallback = valueCallback;
        Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (captureIntent.resolveActivity(activity.getPackageManager()) != null) {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Phoenix");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File photoFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            activity.fallbackUrl = "file:" + photoFile.getAbsolutePath();
            captureIntent.putExtra("output", Uri.fromFile(photoFile));
        }
        Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentIntent.setType("image/*");
        Intent chooserIntent = Intent.createChooser(contentIntent, activity.getString(R.string.file_chooser));
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{captureIntent});
        activity.startActivityForResult(chooserIntent, 1);
        return true;
    }
}
