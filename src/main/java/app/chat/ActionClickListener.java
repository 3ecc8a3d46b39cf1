/*
 * Handles button clicks for several screens through one listener class. Each constructor stores
 * its screen or adapter as target and fixes a mode number; onClick switches on that mode and casts
 * target back to the matching type. The handlers toggle sliding panels, start a call after a
 * camera permission check, open a store listing, step through or finish an intro, open a message
 * composer, share the current page URL, toggle video playback, scroll a thread list to the top,
 * and trim a notification list. Each case reads and writes public fields of its target directly,
 * so those fields must be set up before the view can be clicked.
 */
package app.chat;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.list.NotificationAdapter;
import app.gallery.MessengerFragment;
import com.appsflyer.AppsFlyerLib;
import com.norrivio.phoenix.Activities.AlbumActivity;
import com.norrivio.phoenix.Activities.ChatActivity;
import com.norrivio.phoenix.Activities.CrossPromo;
import com.norrivio.phoenix.Activities.DisplayActivity;
import com.norrivio.phoenix.Activities.IntroActivity;
import com.norrivio.phoenix.Activities.MessagesActivity;
import com.norrivio.phoenix.Activities.PhotoActivity;
import com.norrivio.phoenix.Activities.SearchActivity;
import com.norrivio.phoenix.Activities.StreamVideo;
import com.norrivio.phoenix.R;
import com.mikepenz.iconics.typeface.library.materialdesigniconic.MaterialDesignIconic;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import compat.PermissionChecker;
import com.google.firebase.database.DatabaseReference;
import icons.ColorHelper;
import icons.DpUtils;
import icons.IconDrawable;
import app.device.InstallationIdProvider;
import permissions.PermissionRequester;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick. It is set by the constructor overload that was called, from 0
     * for AlbumActivity to 9 for NotificationAdapter, and never changes afterwards.
     */
    public final int mode;
    /**
     * Cast back in onClick to the type that matches mode. The constructors always pair a type with
     * its mode, so the cast matches the object that was stored.
     */
    public final Object target;

  public ActionClickListener(AlbumActivity target) {
    this.mode = 0; this.target = target; }

    public ActionClickListener(MessagesActivity target) {
        this.mode = 4;
        this.target = target;
    }

    public ActionClickListener(PhotoActivity target) {
        this.mode = 5;
        this.target = target;
    }

    public ActionClickListener(StreamVideo target) {
        this.mode = 7;
        this.target = target;
    }

    public ActionClickListener(MessengerFragment target) {
        this.mode = 8;
        this.target = target;
    }

    /**
     * Mode 9 has no case label of its own and is handled by the default branch of onClick.
     */
    public ActionClickListener(NotificationAdapter target) {
        this.mode = 9;
        this.target = target; }

    public ActionClickListener(CrossPromo target) {
        this.mode = 2;
        this.target = target;
    }

    public ActionClickListener(IntroActivity target) {
        this.mode = 3;
        this.target = target;
    }

    public ActionClickListener(ChatActivity target) {
    this.mode = 1; this.target = target; }

    public ActionClickListener(SearchActivity target) {
        this.mode = 6;
        this.target = target;
    }





    @Override
    public final void onClick(View v) {

        // Written only by the store lookup in mode 2 and read after its loop to decide on the web
        // fallback.
        boolean found = false;

        switch (this.mode) {

            case 0: {

                // Toggle the panel state.
                if (((AlbumActivity) target).slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    ((AlbumActivity) target).slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                } else {
                    ((AlbumActivity) target).slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }

            } return;


            // The video flag is set before the permission check, so it is already in place whether
            // the call starts here or the permission request is made first.
            case 1: {

                ((ChatActivity) target).isVideoCall = true;

                if (!((ChatActivity) target).hasPermissions(((ChatActivity) target).cameraPermissions)) {
                    // Request code 13 identifies this camera request when the activity receives
                    // its permission result.
                    PermissionRequester.requestPermissions((ChatActivity) target,
                            ((ChatActivity) target).cameraPermissions, 13);
                } else {
                    ((ChatActivity) target).startCallFlow();
                }

            } return;


            case 2: {

      found = false;
      Intent goToMarket = new Intent(Intent.ACTION_VIEW,
              Uri.parse("market://details?id=com.example.promoapp"));
      // Find the Google market app
      PackageManager pm = ((CrossPromo) target).getPackageManager();
      List<ResolveInfo> otherApps = pm.queryIntentActivities(goToMarket, 0);

      for (ResolveInfo otherApp : otherApps) {

        // If the Google market app is found, open the listing in it.
        if (otherApp.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {

          // Pinning the component makes the listing open in the Play Store and not in another
          // market handler. The flags start it in its own task and clear anything above it.
          found = true;
          ActivityInfo otherAppActivity = otherApp.activityInfo;
          ComponentName componentName = new ComponentName(
                  otherAppActivity.applicationInfo.packageName, otherAppActivity.name);
          goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          goToMarket.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
          goToMarket.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          goToMarket.setComponent(componentName);
          ((CrossPromo) target).startActivity(goToMarket);
          ((CrossPromo) target).finish();
          // Stops at the first Play Store entry, so the listing is opened only once.
          break;
        }

      }

      // If the google market app is not found, open the web URL.
      if (!found) {
        // Reached when no handler belongs to the Play Store, including when the query returns an
        // empty list. The https listing then opens in whatever handles web URLs.
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.promoapp");
        ((CrossPromo) target).startActivity(new Intent(Intent.ACTION_VIEW, uri));
        ((CrossPromo) target).finish();
      }

            } return;


            case 3: {

                // Pages 0 and 1 advance one page, and from page 2 on the button acts as finish.
                // For example, current item 1 moves to 2, while current item 2 goes on to the
                // terms check.
                if (((IntroActivity) target).pager.getCurrentItem() < 2) {
                    ((IntroActivity) target)
                            .pager.setCurrentItem(((IntroActivity) target).pager.getCurrentItem() + 1);
                }
                else if (((IntroActivity) target).introDone) {

                    // The acceptance is logged before any setup step, so it is recorded even if
                    // the installation ID lookup fails below.
                    AppsFlyerLib.getInstance().logEvent(((IntroActivity) target)
                                    .getApplicationContext(),
                            "Accepted Terms and Agreements", null);
                    // Holds the app's own package info, which supplies the version name written to
                    // the database.
                    PackageInfo pInfo = null;

                    try {
                        pInfo = ((IntroActivity) target)
                                .getPackageManager()
                                .getPackageInfo(((IntroActivity) target).getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    String installationId = null;

                    try {
                        // An encoding or digest error here is printed and leaves installationId
                        // null. That sends the flow to the error toast instead of finishing the
                        // intro.
                        installationId = InstallationIdProvider.getInstallationId(((IntroActivity) target)
                                .getApplicationContext());
                    } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }

                    if (installationId != null) {

                        // Values are written under Users keyed by the installation ID. A later
                        // write with the same ID therefore overwrites timeMillis and appVersion
                        // instead of adding another node.
                        DatabaseReference userNode = ((IntroActivity) target).appState
                                .getReference("Users").child(installationId);
                        userNode.child("timeMillis").setValue(System.currentTimeMillis());
                        userNode.child("appVersion").setValue(pInfo.versionName);
                        ((IntroActivity) target).prefs.edit().putString("doneIntro", "1").apply();
                        ((IntroActivity) target).finish();

                    } else {
                        Toast.makeText(((IntroActivity) target),
                                "Couldn't complete the setup. Please restart the app.",
                                Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // Shown when the last page is reached but introDone is still false.
                    Toast.makeText(((IntroActivity) target),
                            "Please agree to the terms and privacy policy!", Toast.LENGTH_SHORT).show();
                }

            } return;


            case 4: {

                // isMobileDown defaults to false, so unless it is set the compose page opens in
                // DisplayActivity. When it is true, ChatActivity receives the new-message URL with
                // isNew set to the string "yes".
                if (((MessagesActivity) target).prefs
                        .getBoolean("isMobileDown", false)) {
                    ((MessagesActivity) target).startActivity(
                            new Intent(((MessagesActivity) target), ChatActivity.class)
                                    .putExtra("url", "https://www.facebook.com/messages/new")
                                    .putExtra("isNew", "yes")
                    );
                } else {
                    ((MessagesActivity) target).startActivity(
                            new Intent(((MessagesActivity) target), DisplayActivity.class)
                                    .putExtra("url1", "https://m.facebook.com/messages/compose")
                                    .putExtra("isMessageComposer", true)
                    );
                }
            } return;


            case 5: {

                if (((PhotoActivity) target).panelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    ((PhotoActivity) target).panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                } else {
                    ((PhotoActivity) target).panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }

            } return;


            case 6: {

      // Shares the current page URL as plain text through a chooser. WebView.getUrl is null before
      // any page has loaded, and in that case a toast is shown instead.
      Intent shareIntent = new Intent(Intent.ACTION_SEND);
      shareIntent.setType("text/plain");
      if (((SearchActivity) target).webView.getUrl() != null) {
        shareIntent.putExtra(Intent.EXTRA_TEXT, ((SearchActivity) target).webView.getUrl());
        ((SearchActivity) target).startActivity(
                Intent.createChooser(shareIntent, ((SearchActivity) target).getString(R.string.text_share_with)));
      } else {
        Toast.makeText(((SearchActivity) target), "Something went wrong. Please try again",
                Toast.LENGTH_LONG).show();
      }

            } return;


            case 7: {

                // When playing, this pauses and shows a play icon. Otherwise it schedules the
                // fade, hide and time-update runnables, resumes playback and shows a pause icon,
                // so the icon always offers the action the next click will take.
                if (((StreamVideo) target).isPlaying()) {

                    ((StreamVideo) target).player
                            .setPlayWhenReady(false);

                    IconDrawable playIcon = new IconDrawable(((StreamVideo) target));
                    playIcon.setIcon(MaterialDesignIconic.Icon.gmi_play);
                    playIcon.setColor(ColorHelper.resolveColor(PermissionChecker.getColor(((StreamVideo) target), R.color.white)));
                    // Both branches use the same 20 dp icon with 2 dp padding, as StreamVideo does,
                    // so the button does not change size when it toggles.
                    playIcon.setPadding(DpUtils.toPixels( 2));
                    playIcon.setSize(DpUtils.toPixels( 20));
                    ((StreamVideo) target).playPauseButton.setImageDrawable(playIcon);
                }

                else {

                    ((StreamVideo) target).savedPosition.postDelayed(new StreamVideoFadeRunnable((StreamVideo) target, 0),
                            3000L);
                    ((StreamVideo) target).seekBar.postDelayed(((StreamVideo) target).hideRunnable, 1L);

                    ((StreamVideo) target).currentTimeText.postDelayed(((StreamVideo) target).timeUpdater, 1000L);

                    ((StreamVideo) target).player.setPlayWhenReady(true);

                    // Built the same way as the play icon except for the glyph. Both icons are
                    // created fresh on each click.
                    IconDrawable pauseIcon = new IconDrawable(((StreamVideo) target));
                    pauseIcon.setIcon(MaterialDesignIconic.Icon.gmi_pause);
                    pauseIcon.setColor(ColorHelper.resolveColor(PermissionChecker.getColor(((StreamVideo) target), R.color.white)));
                    pauseIcon.setPadding(DpUtils.toPixels( 2));
                    pauseIcon.setSize(DpUtils.toPixels( 20));
                    ((StreamVideo) target).playPauseButton.setImageDrawable(pauseIcon);
                }

            } return;


            // The thread list jumps instantly to position 0, and then the fragment's shared
            // smoothScroller is retargeted to 0 and started, so each click reuses one scroller
            // object.
            case 8: {

                ((MessengerFragment) target).threadList.scrollToPosition(0);
                ((MessengerFragment) target).smoothScroller.setTargetPosition(0);
                ((MessengerFragment) target).layoutManager.startSmoothScroll(((MessengerFragment) target).smoothScroller);

            } return;


            // items must not be empty, or remove(size - 1) throws. With 5 items: moreIndex = 5,
            // ranges changed (5, 5), item 4 removed, removed (3, 1), then changed (3, 4).
            default: {

                ((NotificationAdapter) target).moreIndex = ((NotificationAdapter) target).items.size();
                ((NotificationAdapter) target).notifyItemRangeChanged(((NotificationAdapter) target).moreIndex,
                        ((NotificationAdapter) target).items.size());

                ((NotificationAdapter) target).items.remove(((NotificationAdapter) target).items.size() - 1);
                int moreIndex = ((NotificationAdapter) target).items.size() - 1;
                ((NotificationAdapter) target).notifyItemRangeRemoved(moreIndex, 1);

                ((NotificationAdapter) target).notifyItemRangeChanged(((NotificationAdapter) target).items.size() - 1,
                        ((NotificationAdapter) target).items.size());

            } return;


        }

    }

}
