/*
 * Runnable whose mode picks one of two main-activity actions. Mode 0 shows a toast saying no
 * unread notification was found. Any other mode loads the stored owner accounts and refreshes the
 * activity's current user id from the web cookies. It then posts a DispatchRunnable to the main
 * handler for each account whose id differs from that user.
 */
package app.chat;

import android.widget.Toast;

import com.norrivio.phoenix.Activities.MainActivity;
import com.norrivio.phoenix.Utils.Database.AppDatabase;

import java.util.List;
import java.util.Objects;

import parsing.CookieParser;
import app.user.data.AccountEntity;
import app.user.data.UserDaoImpl;
import tasks.DispatchRunnable;

public final class MainActivityNotificationTask implements Runnable {
  public final int mode;
  public final MainActivity activity;

  public MainActivityNotificationTask(MainActivity activity, int mode) {
    this.mode = mode;
    this.activity = activity;
  }

  private void showNoUnreadToast() {
    MainActivity activity = this.activity;
    Objects.requireNonNull(activity);
    Toast.makeText(activity, "No unread notification was found", Toast.LENGTH_SHORT).show();
  }

  private void postOtherAccounts() {
    MainActivity activity = this.activity;
    Objects.requireNonNull(activity);

    // The user id is re-read from the cookie string with the c_user= key before the loop, so
    // accounts are compared with the current login rather than an earlier value.
    List<AccountEntity> accounts = ((UserDaoImpl) AppDatabase.getInstance(activity).userDao()).getOwners();
    activity.userId = CookieParser.extractValue(utils.WebCookies.get(), "c_user=", ";");

    // Post every stored account other than the one currently logged in
    for (AccountEntity user : accounts) {
      // Null entries in the owner list are skipped instead of failing.
      if (user != null) {
        if (!user.userId.equals(activity.userId))
          activity.mainHandler.post(new DispatchRunnable(activity, user));
      }
    }
  }

  @Override
  public void run() {
    switch (mode) {
      case 0:
        showNoUnreadToast();
        break;

      default:
        postOtherAccounts();
        break;
    }
  }
}
