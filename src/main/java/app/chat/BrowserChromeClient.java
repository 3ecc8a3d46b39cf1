/*
 * Connects a WebView's chrome events to DisplayActivity: file chooser requests, load progress,
 * page titles and geolocation prompts. It shares state with the activity through the activity's
 * public fields, storing the pending file callback and the current history index there. File
 * choosing requires write-storage permission, and geolocation prompts ask the user through
 * AlertDialogHelper dialogs.
 */
package app.chat;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.dialog.AlertDialogHelper;
import com.norrivio.phoenix.Activities.DisplayActivity;
import com.norrivio.phoenix.R;

import tasks.DeferredTask;
import compat.PermissionChecker;

public class BrowserChromeClient extends WebChromeClient {

    public final DisplayActivity activity;

    public BrowserChromeClient(DisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {

        // Without storage permission, the activity shows its storage dialog and false is returned.
        // That tells the WebView this callback will not be answered.
        if (PermissionChecker.checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            activity.showStorageDialog();
            return false;
        }
        // An earlier callback that is still pending is answered with null, which cancels that
        // request before the new one replaces it.
        if (activity.filePathCallback != null) {
            activity.filePathCallback.onReceiveValue(null);
        }

        activity.filePathCallback = filePathCallback;
        // A DeferredTask built from this client runs 100 ms later. Returning true promises the
        // WebView that filePathCallback will be answered.
        webView.postDelayed(new DeferredTask(this), 100L);

        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        try {
            // pageMode is refreshed on every progress update, not only when a load finishes.
            activity.pageMode = view.copyBackForwardList().getCurrentIndex();
        } catch (NullPointerException n) {
            // Keep the previous index.
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title){
        activity.toolbar.setTitle(title);
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {

        // Without fine location permission, the dialog's OK button leads to the activity's
        // permission request. With permission, the user decides for this origin.
        if (PermissionChecker.checkPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            AlertDialogHelper dialog = new AlertDialogHelper(activity);
            dialog.create();
            dialog.setIcon("gmi_my_location");
            dialog.messageView.setText(activity.getResources().getString(R.string.location_permission_message));
            dialog.setPositiveButton(activity.getResources().getString(R.string.ok), new PermissionDialogListener(activity, activity));
            dialog.setNegativeButton(activity.getResources().getString(R.string.text_exit), new DismissDialogListener(dialog, 3));
            if (!activity.isFinishing() && !dialog.isShowing()) {
                dialog.show();
            }
        } else {
            final AlertDialogHelper dialog = new AlertDialogHelper(activity);
            dialog.create();
            dialog.setIcon("gmi_my_location");
            dialog.messageView.setText("Allow " + origin + " to access your location?");
            dialog.setPositiveButton(activity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    // The third argument false means the choice is not retained, so the origin is
                    // asked again next time.
                    callback.invoke(origin, true, false);
                    dialog.dialog.dismiss();
                }
            });
            dialog.setNegativeButton(activity.getResources().getString(R.string.text_exit), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    callback.invoke(origin, false, false);
                    dialog.dialog.dismiss();
                }
            });
            if (!activity.isFinishing() && !dialog.isShowing()) {
                dialog.show();
            } else {
                // If the dialog cannot be shown, the origin is denied at once, so the WebView is
                // not left waiting for an answer.
                callback.invoke(origin, false, false);
            }
        }
    }
}
