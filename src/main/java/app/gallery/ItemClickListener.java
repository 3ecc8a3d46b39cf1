/*
 * Handles clicks for three kinds of view, chosen by actionType, which the constructor fixes. Kind
 * 0 opens a chat for a thread row and clears its unread badge. Kind 1 opens a notification link
 * and restyles the row as read. Kind 2 toggles an animated floating menu on a web screen. The
 * three Object fields hold a different trio for each kind and are cast back in the matching
 * branch, so a mismatched trio fails with ClassCastException. The menu branch reads and flips the
 * static backEnabled flag, so successive clicks alternate between opening and closing.
 */
package app.gallery;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AnticipateOvershootInterpolator;

import app.dialog.BackKeyHandler;
import app.dialog.ButtonClickForwarder;
import app.dialog.CircularHideTask;
import app.dialog.DelayedActionTask;
import app.dialog.FabClickForwarder;
import app.dialog.FacebookWebController;
import app.dialog.HideViewsTask;

import app.gallery.ThreadListAdapter.ThreadViewHolder;

import app.list.NotificationAdapter;
import app.list.NotificationItem;

import com.norrivio.phoenix.Activities.ChatActivity;
import com.norrivio.phoenix.Activities.DisplayActivity;
import com.norrivio.phoenix.R;

import compat.ColorCompat;

public final class ItemClickListener implements View.OnClickListener {
  /**
   * Set only by the constructors to 0, 1 or 2; any value other than 0 and 1 takes the menu branch.
   */
  public final int actionType;
  public final Object subject;
  public final Object item;
  public final Object holder;

  @Override
  public final void onClick(View view) {
    switch (this.actionType) {
      case 0:
        ThreadListAdapter adapter = (ThreadListAdapter) this.subject;
        ThreadItem item = (ThreadItem) this.item;
        ThreadViewHolder holder = (ThreadViewHolder) this.holder;
          Intent i = new Intent(adapter.activity, ChatActivity.class);
        SharedPreferences prefs = adapter.preferences;
        // When the stored isMobileDown flag is true, a fixed site address is put in front of the
        // profile path and the user id is sent unchanged. Otherwise the path is sent as is and the
        // row-id prefix is stripped from the id, so the prefix followed by 42 becomes "42".
        if (prefs.getBoolean("isMobileDown", false)) {
            i.putExtra("url", "https://www.facebook.com" + item.profileUrl);
            i.putExtra("id_user", item.userId);
        } else {
          i.putExtra("url", item.profileUrl);
          i.putExtra("id_user", item.userId.replace("threadlist_row_other_user_fbid_", ""));
        }

          i.putExtra("purl", item.photoUrl);
          i.putExtra("fname", item.name);
          i.putExtra("Call", item.callUrl);
          adapter.activity.startActivity(i);
          // The "9+" test comes first because Integer.parseInt throws NumberFormatException on
          // that text, and short-circuiting skips the parse. A badge reading "0", as
          // HideBadgeRunnable leaves it, fails both tests, so the message color is kept.
          if (holder.badgeView.getText().equals("9+")
              || Integer.parseInt(holder.badgeView.getText().toString()) > 0) {
              holder.badgeView.setVisibility(View.GONE);
              holder.badgeView.setText("0");
              holder.messageView
                  .setTextColor(ColorCompat.getColor(adapter.activity, R.color.timestampColor));
          }
          // The status icon is hidden on every thread click, whether or not a count was shown.
          holder.iconView.setVisibility(View.GONE);
        return;
      case 1:
        NotificationAdapter adapter2 = (NotificationAdapter) this.subject;
        NotificationItem item2 = (NotificationItem) this.item;
        NotificationAdapter.ViewHolder holder2 = (NotificationAdapter.ViewHolder) this.holder;
        // A link containing "http" anywhere is used as an absolute address. Any other link is
        // treated as a path on the site and gets a fixed mobile site address in front of it.
        adapter2.context
            .startActivity(new Intent(adapter2.context, DisplayActivity.class).putExtra("url1",
                item2.link.contains("http")  ? item2.link :
                    ("https://m.facebook.com" + item2.link)));
        // The background and the accent bar both take the same read color, with one color for the
        // light theme and another for dark mode.
        if (!adapter2.darkMode) {
          holder2.container.setBackgroundColor(
                  ColorCompat.getColor(adapter2.context, R.color.readNotificationsBG));
          holder2.accentBar.setBackgroundColor(
                  ColorCompat.getColor(adapter2.context, R.color.readNotificationsBG));

        } else {
          holder2.container.setBackgroundColor(
                  ColorCompat.getColor(adapter2.context, R.color.themeDarkPrimaryDark));
          holder2.accentBar.setBackgroundColor(
                  ColorCompat.getColor(adapter2.context, R.color.themeDarkPrimaryDark));

        }
        holder2.titleView.setTextColor(
            ColorCompat.getColor(adapter2.context, R.color.readNotificationsTC));
        // The views above belong to a holder that may later be reused for another row, so the read
        // state is also stored on the item itself.
        item2.read =true;
                adapter2.activity
                    .markNotificationsRead(item2.notifId
                        , false);

        return;
      default:
        FacebookWebController controller = (FacebookWebController) this.subject;
        Context context = (Context) this.item;
        View bottomFrame = (View) this.holder;
          // backEnabled is static, so the menu's open or closed state is shared by every
          // controller instance.
          // Stops clicks on the menu button while the animation runs.
          controller.menuButton.setClickable(false);
          // Both distances are converted from dp to pixels for the current display. At a density
          // of 1.0 they are 78 and 8 pixels; at 3.0 they are 234 and 24.
          float extraSpace = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 78.0f, context.getResources().getDisplayMetrics());
          float marginSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f, context.getResources().getDisplayMetrics());
          // backEnabled is a Boolean object, so equals(false) compares by value. False means the
          // menu is closed and this click opens it.
          if (FacebookWebController.backEnabled.equals(false)) {
              controller.menuButton.animate().rotation(90.0f).setInterpolator(new AnticipateOvershootInterpolator(0.5f, 1.0f)).setDuration(300).start();
              FacebookWebController.backEnabled = true;
              // The reveal is centred on the menu button, measured back from the frame's right
              // edge by half the button width plus its bottom padding. Example: right edge 1080,
              // width 56 and padding 8 give 1080 - (28 + 8) = 1044.
              int centerX = bottomFrame.getRight() - (controller.menuButton.getWidth() / 2 + controller.menuButton.getPaddingBottom());
              // For three stored layout names the centre sits two button heights plus 30 pixels
              // above the frame bottom; any other value uses one height. Example: bottom 1800 and
              // height 56 give 1658 for those layouts and 1714 otherwise.
              int centerY =  (controller.prefs.getString(context.getString(R.string.layout), "").equals(context.getString(R.string.facebook_ios)) || controller.prefs.getString(context.getString(R.string.layout), "").equals("Google+")
                      || controller.prefs.getString(context.getString(R.string.layout), "Phoenix Default").equals("Instagram")) ? (bottomFrame.getBottom() - (controller.menuButton.getHeight() * 2) - 30) : (bottomFrame.getBottom() - controller.menuButton.getHeight() - 30);
              float startRadius = 0.0f;
              // The end radius is the frame's diagonal cut to a whole number. A 1080 by 1920 frame
              // gives about 2202.9, which is used as 2202.0.
              float endRadius = (int) Math.hypot(bottomFrame.getWidth(), bottomFrame.getHeight());
              Animator commentReveal = ViewAnimationUtils.createCircularReveal(bottomFrame,centerX, centerY,  startRadius,  endRadius);
              // The frame is made visible in the same step as the reveal starts, so the circle
              // grows over a frame that is being shown.
              bottomFrame.setVisibility(View.VISIBLE);
              commentReveal.setDuration(200);
              commentReveal.start();

              // Focus and touch-mode focusability let the open frame receive key presses, which go
              // to a BackKeyHandler for this controller.
              bottomFrame.requestFocus();
              bottomFrame.setFocusableInTouchMode(true);
              bottomFrame.setOnKeyListener(new BackKeyHandler(controller, 1));

            controller.itemsLayout.setVisibility(View.VISIBLE);
              controller.imageLayout.setVisibility(View.VISIBLE);
              controller.videoLayout.setVisibility(View.VISIBLE);

              // Each row moves up by one more step of extraSpace less one more margin. At density
              // 1.0 the item row moves -78, the image row -(156 - 8) = -148 and the video row
              // -(234 - 16) = -218 pixels.
              controller.itemsLayout.animate().translationY(-extraSpace)
                      .setDuration(200)
                      .start();

              // Each card fades in over 100 ms while its row slides over 200 ms, so the card is
              // fully opaque before the slide ends.
              controller.itemsCard.animate()
                      .setDuration(100)
                      .alpha(1.0F) // Make it fully visible
                      .start();

              controller.itemsCard.setVisibility(View.VISIBLE);


              controller.itemsCard.setClickable(true);
              controller.itemsCard.setOnClickListener(new ButtonClickForwarder(controller, 2));

              controller.imageLayout.animate().translationY(-((extraSpace * 2) - (marginSize)))
                      .setDuration(200)

                      .start();

              controller.imageCard.animate()
                      .setDuration(100)
                      .alpha(1.0f)
                      .start();

              controller.imageCard.setVisibility(View.VISIBLE);


              controller.imageCard.setClickable(true);
              controller.imageCard.setOnClickListener(new FabClickForwarder(controller, 0));

              controller.videoLayout.animate().translationY(-((extraSpace * 3) - (marginSize * 2)))
                      .setDuration(200)

                      .start();

              controller.videoCard.animate()
                      .setDuration(100)
                      .alpha(1.0f)
                      .start();

              controller.videoCard.setVisibility(View.VISIBLE);


              controller.videoCard.setClickable(true);
              controller.videoCard.setOnClickListener(new ButtonClickForwarder(controller, 3));

              // Scheduled 200 ms later, matching the slide duration, so it runs once the rows have
              // stopped moving.
              controller.itemsLayout.postDelayed(new HideViewsTask(controller, 1), 200L);
          } else {

              controller.menuButton.animate().rotation(0.0f).setInterpolator(new AnticipateOvershootInterpolator(0.5f, 1.0f)).setDuration(300).start();
              // The buttons inside the menu are disabled as soon as closing starts, before the
              // hide animation plays.
              controller.editButton.setClickable(false);
              controller.imageButton.setClickable(false);
              controller.settingsButton.setClickable(false);
              FacebookWebController.backEnabled = false;
              int centerX = bottomFrame.getRight() - (controller.menuButton.getWidth() / 2 + controller.menuButton.getPaddingBottom());
              int centerY = (controller.prefs.getString(context.getString(R.string.layout), "").equals(context.getString(R.string.facebook_ios)) || controller.prefs.getString(context.getString(R.string.layout), "").equals("Google+")
                      || controller.prefs.getString(context.getString(R.string.layout), "Phoenix Default").equals("Instagram")) ? (bottomFrame.getBottom() - (controller.menuButton.getHeight() * 2) - 30) : (bottomFrame.getBottom() - controller.menuButton.getHeight() - 30);
              // Closing runs the circle the other way, starting from the diagonal. The hide is
              // posted to the frame's message queue instead of running inside this click.
              int startRadius = (int) Math.hypot(bottomFrame.getWidth(), bottomFrame.getHeight());

              bottomFrame.post(new CircularHideTask(controller, bottomFrame, centerX, centerY, startRadius));

              // The rows slide back to zero offset over 200 ms while the cards fade out in 150 ms,
              // so the cards are gone before the rows arrive.
              controller.itemsLayout.animate().translationY(0).setDuration(200).start();
              controller.itemsCard.animate().setDuration(150).alpha(0.0F).start();

              // Each card gets a different listener while the menu is closed than while it is
              // open. Each also has a task posted 200 ms later, after its slide has finished.
              controller.itemsCard.setOnClickListener(new FabClickForwarder(controller, 1));
              controller.itemsCard.postDelayed(new DelayedActionTask(controller, 3), 200L);


              controller.imageLayout.animate().translationY(0).setDuration(200).start();
              controller.imageCard.animate().setDuration(150).alpha(0.0F).start();

              controller.imageCard.setOnClickListener(new FabClickForwarder(controller, 2));
              controller.imageCard.postDelayed(new DelayedActionTask(controller, 4), 200L);

              controller.videoLayout.animate().translationY(0).setDuration(200).start();
              controller.videoCard.animate().setDuration(150).alpha(0.0F).start();

              controller.videoCard.setOnClickListener(new ButtonClickForwarder(controller, 1));
              controller.videoCard.postDelayed(new HideViewsTask(controller, 0), 200L);

          }
          return;
      }
  }

  /**
   * Thread row click, kind 0. The adapter supplies the activity and preferences, the item supplies
   * the chat extras, and the holder's badge is reset.
   */
  public ItemClickListener(ThreadListAdapter adapter, ThreadItem item, ThreadViewHolder holder) {
    this.actionType = 0;
    this.subject = adapter;
    this.item = item;
    this.holder = holder;
  }

  /**
   * Notification click, kind 1. The adapter supplies the context, theme flag and activity, and the
   * item's read flag is set.
   */
  public ItemClickListener(NotificationAdapter adapter, NotificationItem item, NotificationAdapter.ViewHolder holder) {
    this.actionType = 1;
    this.subject = adapter;
    this.item = item;
    this.holder = holder;
  }

  /**
   * Menu toggle, kind 2. The context is used for dp conversion and string lookups, and bottomFrame
   * is the view that is revealed or hidden.
   */
  public ItemClickListener(FacebookWebController controller, Context context, View bottomFrame) {
    this.actionType = 2;
    this.subject = controller;
    this.item = context;
    this.holder = bottomFrame;
  }
}
