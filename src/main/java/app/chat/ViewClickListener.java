/*
 * One click listener serving three screens. The constructor used fixes the mode, and the two
 * captured objects are kept as Object and cast back in the matching handler. The video screen
 * constructor gives mode 0, which toggles the player controls. The about screen gives mode 1,
 * which opens an email choice dialog. The feed adapter gives mode 2, which opens an item's link in
 * SearchActivity.
 */
package app.chat;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.norrivio.phoenix.Activities.SearchActivity;
import com.norrivio.phoenix.Activities.StreamVideo;
import com.norrivio.phoenix.R;

import java.util.Objects;

import app.about.AboutFragment;
import app.about.EmailClickListener;
import app.dialog.AlertDialogHelper;
import app.feed.FeedAdapter;
import app.feed.FeedItem;

public final class ViewClickListener implements View.OnClickListener {
  public final int mode;
  /**
   * first and second hold different types per mode. Each handler casts them, so they must be read
   * only in the handler for the current mode, or the cast throws ClassCastException.
   */
  public final Object first;
  public final Object second;

  public ViewClickListener(StreamVideo activity, View currentButton) {
    this.mode = 0;
    first = activity;
    second = currentButton;
  }

  public ViewClickListener(AboutFragment about, LayoutInflater inflater) {
    this.mode = 1;
    first = about;
    second = inflater;
  }

  public ViewClickListener(FeedAdapter request, FeedItem result) {
    this.mode = 2;
    first = request;
    second = result;
  }

  private void toggleVideoControls() {
    StreamVideo activity = (StreamVideo) first;
    View currentButton = (View) second;
    Objects.requireNonNull(activity);
    // The button stays unclickable at least until the runnable posted for 400 ms later runs. That
    // is after the 300 ms fades finish, so a second tap cannot land mid-fade.
    currentButton.setClickable(false);
    currentButton.postDelayed(new DelayedViewRunnable(currentButton, 0), 400);
    // Toggle the visibility of the player controls with a fade
    if (activity.controlsLayout.getAlpha() == 0 && activity.controlsLayout.getVisibility() == View.GONE) {
      // Both views are made VISIBLE before their alpha animates to 1, because a GONE view is not
      // drawn and its fade would not be seen.
      activity.toolbar.setVisibility(View.VISIBLE);
      activity.controlsLayout.setVisibility(View.VISIBLE);
      activity.toolbar.animate().alpha(1.0f).setDuration(300).start();
      activity.controlsLayout.animate().alpha(1.0f).setDuration(300).start();
    } else {
      activity.toolbar.animate().alpha(0.0f).setDuration(300).start();
      activity.controlsLayout.animate().alpha(0.0f).setDuration(300).start();
      // The fade-out changes only alpha. StreamVideoHideRunnable is posted for 300 ms, when that
      // fade ends, to finish hiding.
      activity.toolbar.postDelayed(new StreamVideoHideRunnable(activity, 0), 300);
    }
  }

  private void openEmailDialog() {
    AboutFragment about = (AboutFragment) first;
    LayoutInflater inflater = (LayoutInflater) second;
    Objects.requireNonNull(about);
    // Inflated with a null parent because the view becomes the dialog's content. Each button gets
    // an EmailClickListener with its own index 0, 1 or 2 and the shared dialog helper.
    View dialogView = inflater.inflate(R.layout.dialog_send_email, null);
    Button activButton = dialogView.findViewById(R.id.activButton);
    Button infoButton = dialogView.findViewById(R.id.infoButton);
    Button phoenixButton = dialogView.findViewById(R.id.phoenixButton);
    AlertDialogHelper dialogHelper = new AlertDialogHelper(about.getActivity());
    dialogHelper.createDialogFromView(dialogView);
    dialogHelper.setIcon("gmi_email");
    activButton.setOnClickListener(new EmailClickListener(about, dialogHelper, 0));
    infoButton.setOnClickListener(new EmailClickListener(about, dialogHelper, 1));
    phoenixButton.setOnClickListener(new EmailClickListener(about, dialogHelper, 2));
    // A tap outside the dialog dismisses it.
    dialogHelper.dialog.setCanceledOnTouchOutside(true);
    dialogHelper.showDialog();
  }

  private void openSearchResult() {
    FeedAdapter request = (FeedAdapter) first;
    FeedItem result = (FeedItem) second;
    Objects.requireNonNull(request);
    // A URL holding the host twice in a row, e.g. host+host+"/groups/1", has every occurrence of
    // the host removed and one put back in front, giving host+"/groups/1". Other URLs pass
    // unchanged.
    result.getUrl();
    // Collapse a doubled host prefix into a single one
    String url = result.getUrl().contains("https://m.facebook.comhttps://m.facebook.com") ?
            "https://m.facebook.com" + result.getUrl().replace("https://m.facebook.com", "") :
            result.getUrl();
    // The activity starts from the adapter's context, with the URL as url1 and searchCss set to
    // the string "true".
    request.context.startActivity(new Intent(request.context, SearchActivity.class).putExtra("url1", url).putExtra("searchCss", "true"));
  }

  @Override
  public final void onClick(View view) {
    switch (mode) {
      case 0:
        toggleVideoControls();
        break;

      case 1:
        openEmailDialog();
        break;

      default:
        openSearchResult();
        break;
    }
  }
}
