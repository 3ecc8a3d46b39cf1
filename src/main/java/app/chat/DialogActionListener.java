/*
 * Dialog button listener whose action depends on which constructor built it. Each overload stores
 * its argument as target with a fixed kind from 0 to 9, and onClick casts target back to that
 * type. The actions cover storage or location permission requests, the overlay and exact-alarm
 * settings screens, video file picking, an app-lock reset with full logout, and switching away
 * from the current account. The which argument is ignored.
 */
package app.chat;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import app.about.NotificationSettingsFragment;
import app.bookmarks.MenuAdapter;
import app.dialog.AsyncExecutor;
import app.dialog.FacebookWebController.FileChooser;
import app.user.data.AccountEntity;
import app.user.data.UserSaveTask;

import com.norrivio.phoenix.Activities.ChatActivity;
import com.norrivio.phoenix.Activities.CustomPinActivity;
import com.norrivio.phoenix.Activities.DisplayActivity;
import com.norrivio.phoenix.Activities.LogoutActivity;
import com.norrivio.phoenix.Activities.MainActivity;
import com.norrivio.phoenix.Activities.PhotoActivity;
import com.norrivio.phoenix.Activities.SearchActivity;
import com.norrivio.phoenix.Phoenix;
import com.norrivio.phoenix.Utils.Database.AppDatabase;

import applock.AppLockManager;
import applock.LockSession;
import applock.LockStorage;
import parsing.CookieParser;
import compat.PermissionChecker;
import permissions.PermissionRequester;
import pinstate.PinActivityState;
import pinstate.PinCompatActivityState;
import pinstate.PinFragmentActivityState;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    /**
     * Set only by the constructors, each of which pairs one kind with one target type, so every
     * cast in onClick matches.
     */
    public final int kind;
    public final Object target;

    /**
     * Overloads are chosen by the argument's static type. An argument declared as ChatActivity or
     * MainActivity picks its own overload even though it is also an Activity, so only other
     * Activity types get kind 6.
     */
    public DialogActionListener(Activity activity) {
        this.kind = 6;
        this.target = activity;
    }

    public DialogActionListener(DisplayActivity displayActivity) {
        this.kind = 2;
        this.target = displayActivity;
    }

    public DialogActionListener(FileChooser fileChooser) {
        this.kind = 9;
        this.target = fileChooser;
    }

    /**
     * Kind 0 is handled in the final else of onClick.
     */
    public DialogActionListener(ChatActivity chatActivity) {
        this.kind = 0;
        this.target = chatActivity;
    }

    public DialogActionListener(MenuAdapter menuAdapter) {
        this.kind = 7;
        this.target = menuAdapter;
    }

    public DialogActionListener(PhotoActivity photoActivity) {
        this.kind = 4;
        this.target = photoActivity;
    }

    public DialogActionListener(CustomPinActivity customPinActivity) {
        this.kind = 1;
        this.target = customPinActivity;
    }

    public DialogActionListener(MainActivity mainActivity) {
        this.kind = 3;
        this.target = mainActivity;
    }

    public DialogActionListener(SearchActivity searchActivity) {
        this.kind = 5;
        this.target = searchActivity;
    }

    public DialogActionListener(NotificationSettingsFragment notificationSettingsFragment) {
        this.kind = 8;
        this.target = notificationSettingsFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int kind = this.kind;
        // Loop counter used only when kind 7 restores the remaining account's cookies.
        int index = 0;
        if (kind != 0) {
            Object obj = this.target;
            if (kind == 1) {
                CustomPinActivity customPinActivity = (CustomPinActivity) obj;
                AppLockManager.getInstance();
                LockSession lockSession = AppLockManager.appLock;
                // The reset runs only when a lock session exists. Otherwise a toast asks the user
                // to clear the cache. In both cases the activity finishes.
                if (lockSession != null) {
                    LockStorage lockStorage = (LockStorage) lockSession;
                    // The three pin-state caches are nulled along with the stored lock keys, so no
                    // cached lock object outlives the reset.
                    PinActivityState.cachedLock = null;
                    PinCompatActivityState.cachedLock = null;
                    PinFragmentActivityState.cachedLock = null;
                    // Removes the passcode, algorithm, last-active time and every lock option key
                    // in one apply.
                    lockStorage.preferences.edit().remove("PASSCODE").remove("LAST_ACTIVE_MILLIS").remove("ALGORITHM")
                            .remove("TIMEOUT_MILLIS_PREFERENCE_KEY").remove("LOGO_ID_PREFERENCE_KEY")
                            .remove("SHOW_FORGOT_PREFERENCE_KEY").remove("FINGERPRINT_AUTH_ENABLED_PREFERENCE_KEY")
                            .remove("ONLY_BACKGROUND_TIMEOUT_PREFERENCE_KEY").apply();
                    Phoenix.settings.edit().putBoolean("Lock", false).apply();
                    CustomPinActivity.isLockScreenShown = true;
                    // From API 22, removeAllCookies followed by flush clears and persists the
                    // cookies. Older versions need CookieSyncManager around the older remove
                    // calls, and sync to write the change out.
                    if (Build.VERSION.SDK_INT >= 22) {
                        CookieManager.getInstance().removeAllCookies(null);
                        CookieManager.getInstance().flush();
                    } else {
                        CookieSyncManager createInstance = CookieSyncManager.createInstance(customPinActivity);
                        createInstance.startSync();
                        CookieManager instance = CookieManager.getInstance();
                        instance.removeAllCookie();
                        instance.removeSessionCookie();
                        createInstance.stopSync();
                        createInstance.sync();
                    }
                    // The nm and p entries are written as null, then isDialogLoggedIn is set
                    // false.
                    SharedPreferences.Editor edit = Phoenix.prefs.edit();
                    edit.putString("nm", null);
                    edit.putString("p", null);
                    edit.apply();
                    Phoenix.settings.edit().putBoolean("isDialogLoggedIn", false).apply();
                    CustomPinActivity.isLockScreenShown = false;
                    Intent intent = new Intent(customPinActivity, LogoutActivity.class);
                    // NEW_TASK together with CLEAR_TASK makes LogoutActivity the root of a fresh
                    // task, so Back cannot return to the pin screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    customPinActivity.startActivity(intent);
                } else {
                    Toast.makeText(customPinActivity, "There was a problem in removing current password, please clear cache from settings", Toast.LENGTH_LONG).show();
                }
                // Runs on both the reset path and the toast path.
                customPinActivity.finish();
            } else if (kind == 2) {
                DisplayActivity displayActivity = (DisplayActivity) obj;
                // checkSelfPermission returns 0 when the permission is granted, so the launcher is
                // used only when it is not held.
                if (PermissionChecker.checkSelfPermission(displayActivity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                    displayActivity.storagePermissionLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE", null);
                }
            } else if (kind == 3) {
                Activity activity = (MainActivity) obj;
                // Opens the exact-alarm settings screen for this package, using a package:<name>
                // URI.
                activity.startActivity(new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM", Uri.parse("package:" + activity.getPackageName())));
            } else if (kind != 4) {
                String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
                if (kind == 5) {
                    SearchActivity searchActivity = (SearchActivity) obj;
                    int result = PermissionChecker.checkSelfPermission(searchActivity, permission);
                    String[] permissions = {permission};
                    if (result != 0) {
                        PermissionRequester.requestPermissions(searchActivity, permissions, 1);
                    }
                } else if (kind == 6) {
                    Activity activity2 = (Activity) obj;
                    int result = PermissionChecker.checkSelfPermission(activity2, "android.permission.ACCESS_FINE_LOCATION");
                    String[] locationPermissions = {"android.permission.ACCESS_FINE_LOCATION"};
                    if (result != 0) {
                        PermissionRequester.requestPermissions(activity2, locationPermissions, 2);
                    }
                } else if (kind == 8) {
                    NotificationSettingsFragment notificationSettingsFragment = (NotificationSettingsFragment) obj;
                    // Uses the same request code 1254 as kind 0. getActivity() must be non-null,
                    // meaning the fragment must be attached.
                    notificationSettingsFragment.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + notificationSettingsFragment.getActivity().getPackageName())), 1254);
                } else if (kind != 7) {
                    FileChooser fileChooser = (FileChooser) obj;
                    // Asks for any openable video. The result comes back to the controller's
                    // activity with request code 1.
                    Intent intent = new Intent("android.intent.action.GET_CONTENT");
                    intent.addCategory("android.intent.category.OPENABLE");
                    intent.setType("video/*");
                    fileChooser.controller.activity.startActivityForResult(intent, 1);
                    // chosingFile is stored as true after the picker is launched.
                    fileChooser.controller.prefs.edit().putBoolean("chosingFile", true).apply();
                } else {
                    MenuAdapter menuAdapter = (MenuAdapter) obj;
                    // The current user id is the text between c_user= and the next semicolon in
                    // the cookie string.
                    String userId = CookieParser.extractBetween(utils.WebCookies.get(), "c_user=", ";");
                    AppDatabase database = AppDatabase.getInstance(menuAdapter.context);
                    AccountEntity userByName = database.getUserById(userId);
                    if (userByName != null) {
                        // The delete runs on the background executor, and only when a stored
                        // account matches the id. It is waited for, so getOwnerUser no longer finds
                        // this account.
                        AppDatabase.await(AsyncExecutor.getInstance().executor.submit(new UserSaveTask(userByName, 1)));
                    }
                    utils.WebCookies.removeAll();
                    SharedPreferences.Editor edit2 = Phoenix.prefs.edit();
                    edit2.putString("nm", null);
                    edit2.putString("p", null);
                    edit2.apply();
                    // Looked up after the delete has finished, so any account found here is a
                    // different one.
                    AccountEntity allUsers = database.getOwnerUser();
                    if (allUsers != null) {
                        // The stored cookie string is split on semicolons and each piece is set
                        // back. For example, a=1;b=2 leads to two set calls, a=1 and b=2.
                        String[] split = allUsers.userCookies.split(";");
                        int length = split.length;
                        while (index < length) {
                            utils.WebCookies.set(split[index]);
                            index++;
                        }
                    } else {
                        // With no account left, the dialog login flag is cleared instead.
                        Phoenix.settings.edit().putBoolean("isDialogLoggedIn", false).apply();
                    }
                    // LogoutActivity is started with the extra url=logout, and only then is the
                    // adapter's activity finished.
                    menuAdapter.context.startActivity(new Intent(menuAdapter.context, LogoutActivity.class).putExtra("url", "logout"));
                    menuAdapter.activity.finish();
                }
            } else {
                PhotoActivity photoActivity = (PhotoActivity) obj;
                String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
                // Requests storage with code 1 only when the activity reports the permission is
                // missing.
                if (!photoActivity.hasStoragePermission()) {
                    PermissionRequester.requestPermissions(photoActivity, permissions, 1);
                }
            }
        } else {
            ChatActivity chatActivity = (ChatActivity) this.target;
            // Kind 0 opens this package's overlay permission screen with request code 1254, the
            // same screen and code kind 8 uses from the fragment.
            chatActivity.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + chatActivity.getPackageName())), 1254);
        }
    }
}
