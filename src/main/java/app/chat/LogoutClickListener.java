/*
 * Runs the log-out flow from the main menu: a tap opens a confirmation dialog and closes the menu
 * dialog. On confirm, the signed-in account, found from the c_user cookie, is removed from the
 * database and all cookies and the nm and p preferences are cleared. If the database's owner user
 * still exists, that account's cookies are restored; if not, isDialogLoggedIn is set to false. The
 * activity then hands off to LogoutActivity with url "logout" and finishes, so the main screen is
 * not left on the back stack.
 */
package app.chat;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.norrivio.phoenix.Activities.LogoutActivity;
import com.norrivio.phoenix.Activities.MainActivity;
import com.norrivio.phoenix.Phoenix;
import com.norrivio.phoenix.Utils.Database.AppDatabase;

import app.dialog.AlertDialogHelper;
import app.dialog.AsyncExecutor;
import parsing.CookieParser;
import app.user.data.AccountEntity;
import app.user.data.UserSaveTask;

import java.util.Objects;

public class LogoutClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final androidx.appcompat.app.AlertDialog dialog;

    public LogoutClickListener(MainActivity mainActivity, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = mainActivity;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        AlertDialogHelper alertDialogHelper = new AlertDialogHelper(this.activity);
        alertDialogHelper.createDialog();
        alertDialogHelper.setIcon("gmi_power_off");
        alertDialogHelper.setTitle("Logout");
        // messageView exists only after createDialog, so that call must come first.
        alertDialogHelper.messageView.setText("Are you sure you want to log out of your Facebook account?");
        DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                MainActivity mainActivity = LogoutClickListener.this.activity;
                Objects.requireNonNull(mainActivity);
                // value of the c_user cookie
                String userId = CookieParser.extractBetween(utils.WebCookies.get(), "c_user=", ";");
                AppDatabase database = AppDatabase.getInstance(mainActivity);
                // If the c_user cookie is missing or its value has no matching row, account is
                // null and no delete runs.
                AccountEntity account = database.getUserById(userId);
                // The delete runs on the executor and is waited for, so the row is gone before
                // another account is looked up below.
                if (account != null) {
                    AsyncExecutor asyncExecutor = AsyncExecutor.getInstance();
                    UserSaveTask task = new UserSaveTask(account, 1);
                    AppDatabase.await(asyncExecutor.executor.submit(task));
                }
                // Cookies are cleared before the other account's cookies are written, so the
                // cookies left afterwards belong only to that account.
                utils.WebCookies.removeAll();
                PreferenceEditor.putStrings(mainActivity.defaultPrefs, "nm", null, "p", null);
                AccountEntity otherAccount = database.getOwnerUser();
                int index = 0;
                if (otherAccount != null) {
                    // The saved cookie string is split at each ';' and every piece is set
                    // separately, e.g. "a=1;b=2" gives two set calls, "a=1" and "b=2".
                    String[] cookies = otherAccount.userCookies.split(";");
                    int length = cookies.length;
                    for (; index < length; index++) {
                        utils.WebCookies.set(cookies[index]);
                    }
                } else {
                    utils.PrefWriter.putBoolean(mainActivity, "isDialogLoggedIn", false);
                }
                mainActivity.startActivity(new Intent(mainActivity, LogoutActivity.class).putExtra("url", "logout"));
                mainActivity.finish();
            }
        };
        // -1 is DialogInterface.BUTTON_POSITIVE; -2 below is BUTTON_NEGATIVE.
        alertDialogHelper.dialog.setButton(-1, "YES, SIGN OUT", confirmListener);
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        };
        alertDialogHelper.dialog.setButton(-2, "CANCEL", cancelListener);
        // A tap outside does not close the confirmation; only CANCEL, which cancels it, or a back
        // press can.
        alertDialogHelper.dialog.setCanceledOnTouchOutside(false);
        alertDialogHelper.showDialog();
        // The menu dialog closes right after the confirmation appears, so only one dialog remains
        // on screen.
        this.dialog.dismiss();
    }
}
