/*
 * Handles WebView chrome callbacks for ChatActivity by reading and writing its shared fields:
 * prefs, isDarkMode, isVideoCall, titleView, loadMode and filePathCallback. A popup window is
 * caught in a throwaway WebView, and its first URL becomes a CallActivity launch. Progress and
 * title handling both branch on the isMobileDown preference. The file chooser keeps at most one
 * pending callback in activity.filePathCallback and either answers it at once from
 * ChatActivity.pendingUploadUris or leaves it for the attachment dialog.
 */
package app.chat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;

import com.norrivio.phoenix.Activities.CallActivity;
import com.norrivio.phoenix.Activities.ChatActivity;
import com.norrivio.phoenix.R;
import com.mikepenz.iconics.typeface.library.materialdesigniconic.MaterialDesignIconic;

import app.dialog.AlertDialogHelper;
import compat.PermissionHelper;
import icons.ColorHelper;
import icons.DpUtils;
import icons.IconDrawable;

/**
 * ChatWebChromeClient — WebChromeClient used by {@link ChatActivity}.
 *
 * Responsibilities:
 * - handle new window creation and redirect its URL to CallActivity
 * - grant web permission requests
 * - when "isMobileDown" is set, switch the page's dark/light mode classes once loaded
 * - update the title view when the page title changes
 * - show the attachment chooser for file uploads
 */
public class ChatWebChromeClient extends WebChromeClient {
    public final ChatActivity activity;

    public ChatWebChromeClient(ChatActivity a) {
        this.activity = a;
    }

    @Override
    public boolean onCreateWindow(final WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // The new WebView is never added to a layout; it exists only to receive the popup's first
        // navigation, which the client set below intercepts.
        final WebView newWebView = new WebView(view.getContext());
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        // sendToTarget hands the new WebView back to the opener, and without it the popup request
        // would have no view to load into.
        resultMsg.sendToTarget();
        newWebView.setWebViewClient(new WebViewClient() {
            @SuppressLint("NewApi")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Newer WebView versions call this overload, so it turns the request into a string
                // and defers to the string overload, and both paths share one handling.
                String url = request.getUrl().toString();
                return this.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // If created window loads a URL (call), forward to internal CallActivity.
                if (url != null && !url.isEmpty()) {
                    // The call screen receives the URL, videocall as the string "true" or "false"
                    // taken from activity.isVideoCall, and the chat's current title text as
                    // calltitle.
                    Intent intent = new Intent(activity, CallActivity.class);
                    if (activity.isVideoCall) {
                        intent.putExtra("callurl", url);
                        intent.putExtra("videocall", "true");
                    } else {
                        intent.putExtra("callurl", url);
                        intent.putExtra("videocall", "false");
                    }
                    intent.putExtra("calltitle", activity.titleView.getText());
                    activity.startActivity(intent);
                }
                // Destroy the temporary WebView
                if (newWebView != null) {
                    // The popup view is destroyed on its first intercepted URL, including when
                    // that URL was null or empty and no call was started.
                    newWebView.destroy();
                }
                return false;
            }
        });
        return true;
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // Grant every requested resource.
        request.grant(request.getResources());
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Record current back forward index; once the page is loaded and "isMobileDown" is set,
        // inject a small JS patch that flips the page's mode class to match the dark mode setting.
        activity.loadMode = view.copyBackForwardList().getCurrentIndex();

        // Only the tick at 100 runs a script, and only if isMobileDown is stored as true, since
        // the default is false. Re-running the script is harmless because it only renames elements
        // that still carry the other mode class.
        if (newProgress == 100 && activity.prefs.getBoolean("isMobileDown", false)) {
            if (activity.isDarkMode) {
                String javascript = "var elements = document.getElementsByClassName(\"rq0escxv l9j0dhe7 du4w35lb __fb-light-mode\");\n" +
                        " for(var i = elements.length - 1; i >= 0; --i)\n" +
                        "    {\n" +
                        "        elements[i].className = \"rq0escxv l9j0dhe7 du4w35lb __fb-dark-mode\";\n" +
                        "    } ";
                view.evaluateJavascript(javascript, null);
            } else {
                // Inverse operation when dark mode is off
                String func = "var elements = document.getElementsByClassName(\"rq0escxv l9j0dhe7 du4w35lb __fb-dark-mode\");\n" +
                        " for(var i = elements.length - 1; i >= 0; --i){\n" +
                        "        elements[i].className = \"rq0escxv l9j0dhe7 du4w35lb __fb-light-mode\";\n" +
                        "    } ";
                view.evaluateJavascript(func, null);
            }
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // Update the TextView title unless "isMobileDown" is set
        if (!activity.prefs.getBoolean("isMobileDown", false)) {
            activity.titleView.setText(title);
        }
        super.onReceivedTitle(view, title);
    }

    // Asks for storage access first, then either hands over pending URIs or shows the attachment chooser.
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Any result other than 0 counts as not granted. Returning false after showing the dialog
        // declines this chooser request, so the upload has to be started again after access is
        // granted.
        if (PermissionHelper.checkPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            AlertDialogHelper permissionDialog = new AlertDialogHelper(activity);
            permissionDialog.setup();
            permissionDialog.setIcon("gmi_assignment");
            String message = activity.getString(R.string.storage_permission_dialog);
            permissionDialog.messageView.setText(message);
            permissionDialog.setPositiveButton(activity.getString(R.string.grant), new DialogChoiceListener(activity));
            permissionDialog.setNegativeButton(activity.getString(R.string.maybe_later), new DialogDismissListener(permissionDialog, 0));
            // The dialog is skipped while the activity is finishing or when it is already on
            // screen.
            if (!activity.isFinishing() && !permissionDialog.isShowing()) {
                permissionDialog.show();
            }
            return false;
        }

        // Cancel a previous pending request
        ValueCallback previousCallback = activity.filePathCallback;
        // WebView expects each file chooser callback to be answered once; answering the old one
        // with null cancels it before the new one replaces it.
        if (previousCallback != null) {
            previousCallback.onReceiveValue(null);
        }
        activity.filePathCallback = filePathCallback;

        Uri[] pendingUris = ChatActivity.pendingUploadUris;
        // URIs staged in the static pendingUploadUris are delivered without any dialog, and both
        // the callback and the static are cleared so they are used only once.
        if (pendingUris != null) {
            filePathCallback.onReceiveValue(pendingUris);
            activity.filePathCallback = null;
            ChatActivity.pendingUploadUris = null;
            return true;
        }

        if (!activity.isFinishing()) {
            // The dialog uses the application context and a Holo light theme, and its transparent
            // window background leaves only the inflated layout visible.
            AlertDialog chooser = new AlertDialog.Builder(activity.appContext,
                    android.R.style.Theme_Holo_Light_Dialog_NoActionBar).create();
            View content = activity.getLayoutInflater().inflate(R.layout.dialog_attachment, null);
            chooser.setCanceledOnTouchOutside(false);
            chooser.setView(content);
            chooser.getWindow().setBackgroundDrawable(new ColorDrawable(0));

            ImageButton imageButton = content.findViewById(R.id.attach_image);
            // The index tells ChatOptionClickListener which button was pressed: 0 image, 1 video,
            // 2 audio, 3 file, each with a white 24 dp icon.
            imageButton.setOnClickListener(new ChatOptionClickListener(activity, chooser, 0));
            IconDrawable imageIcon = new IconDrawable(activity);
            imageIcon.icon(MaterialDesignIconic.Icon.gmi_image);
            imageIcon.color(ColorHelper.fromRes(R.color.pure_white));
            imageIcon.size(DpUtils.dp(24));
            imageButton.setImageDrawable(imageIcon);

            ImageButton videoButton = content.findViewById(R.id.attach_video);
            videoButton.setOnClickListener(new ChatOptionClickListener(activity, chooser, 1));
            IconDrawable videoIcon = new IconDrawable(activity);
            videoIcon.icon(MaterialDesignIconic.Icon.gmi_comment_video);
            videoIcon.color(ColorHelper.fromRes(R.color.pure_white));
            videoIcon.size(DpUtils.dp(24));
            videoButton.setImageDrawable(videoIcon);

            ImageButton audioButton = content.findViewById(R.id.attach_audio);
            audioButton.setOnClickListener(new ChatOptionClickListener(activity, chooser, 2));
            IconDrawable audioIcon = new IconDrawable(activity);
            audioIcon.icon(MaterialDesignIconic.Icon.gmi_audio);
            audioIcon.color(ColorHelper.fromRes(R.color.pure_white));
            audioIcon.size(DpUtils.dp(24));
            audioButton.setImageDrawable(audioIcon);

            ImageButton fileButton = content.findViewById(R.id.attach_file);
            fileButton.setOnClickListener(new ChatOptionClickListener(activity, chooser, 3));
            IconDrawable fileIcon = new IconDrawable(activity);
            fileIcon.icon(MaterialDesignIconic.Icon.gmi_file_add);
            fileIcon.color(ColorHelper.fromRes(R.color.pure_white));
            fileIcon.size(DpUtils.dp(24));
            fileButton.setImageDrawable(fileIcon);

            chooser.show();
            // Touches outside do not cancel the chooser, and key presses go to
            // FileChooserCancelListener, which is attached after show().
            chooser.setOnKeyListener(new FileChooserCancelListener(activity));
        }
        // True is returned even when the activity is finishing and no dialog appears, which leaves
        // the callback stored in activity.filePathCallback.
        return true;
    }
}
