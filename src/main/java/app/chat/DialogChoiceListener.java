/*
 * Dialog button listener built the same way as DialogActionListener. Each constructor fixes a kind
 * from 0 to 6 and stores its argument as target, and onClick switches on kind and casts target
 * back. The actions are: a storage permission request for ChatActivity or FacebookWebController;
 * closing the pin screen; returning ShareImage to the mobile site; clicking a page element inside
 * MessengerFragment's WebView; opening exact-alarm settings; and picking an image file. The which
 * argument is ignored.
 */
package app.chat;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import app.about.NotificationSettingsFragment;
import app.dialog.FacebookWebController;
import app.dialog.FacebookWebController.FileChooser;
import app.gallery.MessengerFragment;

import com.norrivio.phoenix.Activities.ChatActivity;
import com.norrivio.phoenix.Activities.CustomPinActivity;
import com.norrivio.phoenix.Activities.ShareImage;

import compat.PermissionChecker;
import permissions.PermissionRequester;

public final class DialogChoiceListener implements DialogInterface.OnClickListener {
    /**
     * Only the constructors set kind, so the default branch is reached only by 6.
     */
    public final int kind;
    public final Object target;

    public DialogChoiceListener(ChatActivity chatActivity) {
        this.kind = 0;
        this.target = chatActivity;
    }

    public DialogChoiceListener(CustomPinActivity customPinActivity) {
        this.kind = 1;
        this.target = customPinActivity;
    }

    public DialogChoiceListener(ShareImage shareImage) {
        this.kind = 2;
        this.target = shareImage;
    }

    public DialogChoiceListener(NotificationSettingsFragment notificationSettingsFragment) {
        this.kind = 4;
        this.target = notificationSettingsFragment;
    }

    public DialogChoiceListener(FileChooser fileChooser) {
        this.kind = 6;
        this.target = fileChooser;
    }

    public DialogChoiceListener(FacebookWebController facebookWebController) {
        this.kind = 5;
        this.target = facebookWebController;
    }

    public DialogChoiceListener(MessengerFragment messengerFragment) {
        this.kind = 3;
        this.target = messengerFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                ChatActivity chatActivity = (ChatActivity) this.target;
                // The permission is checked against appContext but requested from the activity,
                // because requestPermissions needs an Activity.
                int chatResult = PermissionChecker.checkSelfPermission(chatActivity.appContext, "android.permission.WRITE_EXTERNAL_STORAGE");
                String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
                if (chatResult != 0) {
                    // Request code 1. Nothing happens if the permission is already granted.
                    PermissionRequester.requestPermissions(chatActivity, permissions, 1);
                    return;
                }
                return;
            case 1:
                CustomPinActivity customPinActivity = (CustomPinActivity) this.target;
                // isLockScreenShown is cleared before the activity finishes.
                CustomPinActivity.isLockScreenShown = false;
                customPinActivity.finish();
                return;
            case 2:
                ShareImage shareImage = (ShareImage) this.target;
                // storyMode is turned off before the site loads.
                shareImage.storyMode = false;
                shareImage.webView.loadUrl("https://m.facebook.com");
                return;
            case 3:
                MessengerFragment messengerFragment = (MessengerFragment) this.target;
                WebView webView = messengerFragment.webView;
                // Nothing happens while the fragment has no WebView.
                if (webView != null) {
                    webView.evaluateJavascript("var secondButton = document.querySelector(\"div.oajrlxb2.g5ia77u1.qu0x051f.esr5mh6w.e9989ue4.r7d6kgcz.rq0escxv.nhd2j8a9.pq6dq46d.p7hjln8o.kvgmc6g5.cxmmr5t8.oygrvhab.hcukyx3x.jb3vyjys.rz4wbd8a.qt6c0cv9.a8nywdso.i1ao9s8h.esuyzwwr.f1sip0of.lzcic4wl.l9j0dhe7.abiwlrkh.p8dawk7l.cbu4d94t.taijpn5t.k4urcfbm > div\").click();", null);
                    // evaluateJavascript runs asynchronously with no callback, so this call does
                    // not wait for the script to finish.
                    messengerFragment.onSecondButtonClicked();
                    return;
                }
                return;
            case 4:
                NotificationSettingsFragment notificationSettingsFragment = (NotificationSettingsFragment) this.target;
                // getContext() is called twice, so the fragment must be attached for both calls.
                Intent intent = new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM", Uri.parse("package:" + notificationSettingsFragment.getContext().getPackageName()));
                notificationSettingsFragment.getContext().startActivity(intent);
                return;
            case 5:
                FacebookWebController facebookWebController = (FacebookWebController) this.target;
                // The check uses the controller's context, while the request goes through its
                // activity with code 1.
                int controllerResult = PermissionChecker.checkSelfPermission(facebookWebController.context, "android.permission.WRITE_EXTERNAL_STORAGE");
                String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
                if (controllerResult != 0) {
                    PermissionRequester.requestPermissions(facebookWebController.activity, storagePermissions, 1);
                    return;
                }
                return;
            default:
                FileChooser fileChooser = (FileChooser) this.target;
                // Same as DialogActionListener kind 9, but asks for images instead of video.
                Intent intent2 = new Intent("android.intent.action.GET_CONTENT");
                intent2.addCategory("android.intent.category.OPENABLE");
                intent2.setType("image/*");
                fileChooser.controller.activity.startActivityForResult(intent2, 1);
                // The flag is stored after the picker starts, as in the video path.
                fileChooser.controller.prefs.edit().putBoolean("chosingFile", true).apply();
                return;
        }
    }
}
