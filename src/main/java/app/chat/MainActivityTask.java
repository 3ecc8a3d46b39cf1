/*
 * Runnable that runs one of two main-activity actions by mode. Mode 0 focuses the search field,
 * asks the input method to show the keyboard for it and empties its text. Any other mode shows a
 * "Please wait..." toast.
 */
package app.chat;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.norrivio.phoenix.Activities.MainActivity;

import java.util.Objects;

public final class MainActivityTask implements Runnable {
  public final int mode;
  public final MainActivity activity;

  public MainActivityTask(MainActivity activity, int mode) {
    this.mode = mode;
    this.activity = activity;
  }

  private void focusSearchInput() {
    MainActivity activity = this.activity;
    // The field is made focusable before requestFocus, because a view that is not focusable cannot
    // take focus. showSoftInput then targets the field that now holds focus.
    activity.searchInput.setFocusable(true);
    activity.searchInput.requestFocus();
    ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(activity.searchInput, InputMethodManager.SHOW_IMPLICIT);
    activity.searchInput.setText("");
  }

  private void showWaitToast() {
    MainActivity activity = this.activity;
    Objects.requireNonNull(activity);
    Toast.makeText(activity, "Please wait...", Toast.LENGTH_SHORT).show();
  }

  @Override
  public void run() {
    switch (mode) {
      case 0:
        focusSearchInput();
        break;

      default:
        showWaitToast();
        break;
    }
  }
}
