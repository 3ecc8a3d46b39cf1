/*
 * WebChromeClient for the image-sharing screen. It shows JavaScript confirm dialogs, answers the
 * page's file requests, and clicks an element once a composer page finishes loading. A pending
 * shared image URI answers a file request first, and it is handed over once and then cleared.
 * Otherwise a chooser starts with request code 1; it offers a gallery image picker plus camera
 * capture into a new timestamped JPEG in the public pictures folder. onShowFileChooser also
 * requires storage write permission first.
 */
package app.chat;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.norrivio.phoenix.Activities.ShareImage;
import com.norrivio.phoenix.R;

import java.io.File;

import app.dialog.AlertDialogHelper;
import compat.PermissionChecker;

public class ShareChromeClient extends WebChromeClient {
  public final ShareImage activity;

  public ShareChromeClient(ShareImage activity) {
    this.activity = activity;
  }

  /**
   * Returning true tells the WebView this dialog handles the JsResult. One of the two buttons must
   * settle it: with mode 4, OK confirms and Cancel cancels, as do the back key and a tap outside.
   */
  @Override
  public boolean onJsConfirm(WebView view, String url, String message,
                             final JsResult result) {
    new AlertDialog.Builder(activity.context)
            .setTitle(R.string.javascript_dialog_title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok,
                    new JsConfirmListener(result, 4))
            .setNegativeButton(android.R.string.cancel,
                    new JsCancelListener(result, 4))
            .setOnCancelListener(dialog -> result.cancel())
            .create()
            .show();
    return true;
  }

  public void openFileChooser(ValueCallback<Uri> uploadMsg) {
    openImageChooser(uploadMsg);
  }

  /**
   * Both overloads ignore the accept type and capture hints and go to openImageChooser.
   */
  public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
    openImageChooser(uploadMsg);
  }

  /**
   * The callback is stored on the activity before the check, so a later result can reach it. With
   * a shared URI it is answered at once, and both the field and the static URI are cleared so the
   * next request does not reuse that image.
   */
  public void openImageChooser(ValueCallback<Uri> valueCallback) {
    activity.singleUploadCallback = valueCallback;
    if (ShareImage.sharedImageUri != null) {
      valueCallback.onReceiveValue(ShareImage.sharedImageUri);
      activity.singleUploadCallback = null;
      ShareImage.sharedImageUri = null;

    } else {
      // Any exception while preparing the folder, file or chooser ends in a camera-unavailable
      // toast.
      try {
        File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ShareImage.shareName);
        if (!imageStorageDir.exists())
          imageStorageDir.mkdirs();

        // The file name comes from the current time in milliseconds, giving IMG_<millis>.jpg in
        // the pictures subfolder.
        File file = new File(imageStorageDir + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        // pendingUri is kept on the activity because the camera writes to EXTRA_OUTPUT and need
        // not return that location in its result.
        activity.pendingUri = Uri.fromFile(file);

        Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, activity.pendingUri);

        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        Intent chooserIntent = Intent.createChooser(i, activity.getString(R.string.choose_options));
        // EXTRA_INITIAL_INTENTS adds the camera capture as an extra choice next to the apps that
        // handle the picker.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{captureIntent});
        activity.startActivityForResult(chooserIntent, 1);

      } catch (Exception e) {
        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.camera_unavailable), Toast.LENGTH_LONG).show();
      }
    }
  }

  @Override
  public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
    // Without write permission, a rationale dialog is shown whose authorize button requests it.
    // Returning false leaves this request to the WebView, and filePathCallback is not stored.
    if (PermissionChecker.checkSelfPermission(activity,
            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

      AlertDialogHelper dialogHelper = new AlertDialogHelper(activity);
      String message = activity.getString(R.string.storage_rationale);
      dialogHelper.createDialog();
      dialogHelper.setIcon("gmi_assignment");
      dialogHelper.messageView.setText(message);
      dialogHelper.setPositiveButton(activity.getString(R.string.authorize), new ShareImagePermissionListener(activity, 0));
      dialogHelper.setNeutralButton(activity.getString(R.string.cancel), new DismissDialogListener(dialogHelper, 8));
      // The dialog is shown only while the activity is not finishing and the dialog was built,
      // since showing a window for a finishing activity can fail.
      if (!activity.isFinishing() && !dialogHelper.isDialogNull())
        dialogHelper.showDialog();
      return false;

    } else {

      // Any earlier callback is answered with null first. The WebView expects each callback to be
      // answered once, and an unanswered one stops later file requests from working.
      if (activity.uploadCallback != null)
        activity.uploadCallback.onReceiveValue(null);
      activity.uploadCallback = filePathCallback;
      if (ShareImage.sharedImageUri != null) {
        filePathCallback.onReceiveValue(new Uri[]{ShareImage.sharedImageUri});
        activity.uploadCallback = null;
        ShareImage.sharedImageUri = null;

      } else {

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The capture target is set up only when some app can handle image capture.
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
          File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ShareImage.shareName);
          if (!imageStorageDir.exists())
            imageStorageDir.mkdirs();

          File file = new File(imageStorageDir + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
          // The PhotoPath extra carries the previous mediaPath. Then mediaPath becomes the new
          // file as a "file:" string, e.g. /x/IMG_<millis>.jpg becomes file:/x/IMG_<millis>.jpg.
          takePictureIntent.putExtra("PhotoPath", activity.mediaPath);
          activity.mediaPath = "file:" + file.getAbsolutePath();
          takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }

        // The GET_CONTENT image picker is the chooser's main intent, and the capture intent is its
        // extra entry; request code 1 matches openImageChooser.
        Intent takeVideoIntent = new Intent(Intent.ACTION_GET_CONTENT);
        takeVideoIntent.addCategory(Intent.CATEGORY_OPENABLE);
        takeVideoIntent.setType("image/*");
        Intent[] intentArray = new Intent[]{takePictureIntent};
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, takeVideoIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, activity.getString(R.string.choose_options));
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
        activity.startActivityForResult(chooserIntent, 1);
      }

    }
    // Returning true tells the WebView this client owns filePathCallback and will answer it.
    return true;
  }

  @Override
  public void onProgressChanged(WebView view, int progress) {
    // Acts only at 100 percent progress. It skips story mode without video, a null or empty URL,
    // and any URL other than the exact composer address.
    if (progress == 100) {
      String webUrl = view.getUrl();
      if (!activity.isVideo && activity.storyMode) return;
      if (webUrl == null || webUrl.isEmpty()) return;
      if (!webUrl.equals("https://m.facebook.com/?soft=composer")) return;
      // Clicks the first element with these classes once the composer page has loaded
      view.loadUrl("javascript:document.getElementsByClassName(\"_4g34 _6ity\")[0].click();");
    }
  }
}
