/*
 * Previews a video parsed from a JSON string in a floating dialog, plays it with ExoPlayer and
 * counts down the remaining time. The constructor pulls the id, size and source url out of the
 * JSON; show builds the dialog's views and calls startPlayer, whose listener marks playback
 * started, starts the once-a-second progressUpdater and dismisses the dialog on end or error. The
 * host passes touch events to handleTouch, which acts on releases over the download or fullscreen
 * areas, but only once playback has begun. download enqueues the file with DownloadManager and,
 * for a custom storage folder, registers a DownloadReceiver to move it there.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import com.appsflyer.AppsFlyerLib;
import com.norrivio.phoenix.Activities.StreamVideo;
import com.norrivio.phoenix.R;
import com.norrivio.phoenix.Utils.CustomVideoView;
import com.mikepenz.iconics.IconicsColor;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.IconicsSize;
import com.mikepenz.iconics.typeface.library.materialdesigniconic.MaterialDesignIconic;

import java.util.concurrent.TimeUnit;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.browser.HomeFragment;
import app.about.DismissListener;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import parsing.CookieParser;
import app.chat.DialogDismissListener;
import app.chat.PermissionDialogListener;

public class PeekDialog {
    public final FragmentActivity activity;
    public final ActivityResultLauncher<String> permissionLauncher;
    public AlertDialog dialog;
    public Vibrator vibrator;
    public TextView timeText;
    public SimpleExoPlayer player;
    /**
     * Stays empty unless the constructor finds a src url containing backslashes; show parses it
     * into videoUri and download requests it.
     */
    public String videoUrl = "";
    /**
     * Visible while loading; the READY state hides it.
     */
    public ProgressBar progressBar;
    public Uri videoUri;
    public LinearLayout downloadContainer;
    public LinearLayout fullscreenContainer;
    /**
     * Reused by isTouchInside for each check, so a touch event allocates no new Rect or array.
     */
    public final Rect rect = new Rect();
    public final int[] location = new int[2];
    /**
     * playerIsPlaying becomes true at the READY state and gates both buttons in handleTouch. The
     * two TouchInside flags start false and are set while the finger is outside a button, so a
     * touch that begins inside a button does not vibrate until it has left and come back.
     */
    public boolean playerIsPlaying = false, isFullscreen = false, downloadTouchInside = false, fullscreenTouchInside = false;
    /** Set when the download button asked for storage permission; the host downloads once it is granted. */
    public boolean downloadRequested;
    public CustomVideoView videoView;
    /**
     * Size in dp from the JSON, or 100 each when parsing fails; startPlayer converts them to
     * pixels.
     */
    public int videoWidth, videoHeight;
    public final String videoId;
    public final SharedPreferences preferences;
    /**
     * The peek view passed in by the host; show fades it in.
     */
    public final View rootView;

    public PeekDialog(final FragmentActivity activity, String json, View videoContentsView, View peekView, ActivityResultLauncher<String> permissionLauncher) {
        this.activity = activity;
        this.permissionLauncher = permissionLauncher;

        // Each value is the text between two fixed markers, so the JSON must keep this key order,
        // e.g. videoID directly followed by playerFormat.
        this.videoId = CookieParser.substringBetween(json, "\"videoID\":\"", "\",\"playerFormat\":");

        try {
            // A missing or non-numeric size falls back to 100 by 100 dp instead of ending
            // construction.
            this.videoWidth = Integer.parseInt(CookieParser.substringBetween(json, "\"width\":", ",\"height\":"));
            this.videoHeight = Integer.parseInt(CookieParser.substringBetween(json, "\"height\":", ",\"trackingNodes\""));
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
            this.videoWidth = this.videoHeight = 100;
        }
        // JSON escapes slashes, so a url such as a\/b.mp4 becomes a/b.mp4; a null url or one
        // without any backslash leaves videoUrl empty and is logged to Crashlytics.
        String url = CookieParser.substringBetween(json, "\"src\":\"", "\",\"width\":");
        if (url != null && url.contains("\\"))
            this.videoUrl = url.replace("\\", "");
        else
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log("Video which didn't play" + url);
        this.rootView = peekView;
        // Read later by download for the storagePath preference.
        preferences = activity.getSharedPreferences(activity.getString(R.string.shared_prefs_key), Context.MODE_PRIVATE);
    }

    /**
     * Does nothing when show has not built a dialog or it has already closed; the player listener
     * calls it on end and on error.
     */
    public void dismiss() {
        if (this.dialog != null && this.dialog.isShowing())
            this.dialog.dismiss();
    }

    /**
     * Multiplies by screen density and rounds, e.g. 101 dp at density 1.5 is 151.5, rounded to 152
     * px.
     */
    public final int toPixels(int dp) {
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }

    /**
     * Takes every event of a gesture, not just clicks: a button acts on ACTION_UP inside its area,
     * while moves drive the vibration. Nothing happens until playerIsPlaying is set.
     */
    public void handleTouch(MotionEvent event) {
        if (this.downloadContainer != null && this.playerIsPlaying) {
            // Raw coordinates are relative to the screen, matching the on-screen rectangle built
            // by isTouchInside.
            int downloadX = (int) event.getRawX(), downloadY = (int) event.getRawY();
            if (isTouchInside(this.downloadContainer, downloadX, downloadY)) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Without storage permission an explanation dialog is shown, whose positive
                    // button goes through PermissionDialogListener; the return skips the download,
                    // the vibration and the fullscreen check for this event.
                    if (!HomeFragment.hasStoragePermission(activity)) {
                        AlertDialogHelper alertDialogHelper = new AlertDialogHelper(activity);
                        alertDialogHelper.createDialog();
                        alertDialogHelper.setIcon("gmi_storage");
                        String message = activity.getString(R.string.storage_permission_needed_explanation);
                        alertDialogHelper.messageView.setText(message);
                        alertDialogHelper.setPositiveButton(activity.getString(R.string.title_manage_storage), new PermissionDialogListener(this, activity));
                        alertDialogHelper.setNeutralButton(activity.getString(R.string.ok), new DialogDismissListener(alertDialogHelper, 7));
                        if (!activity.isFinishing() && !alertDialogHelper.isDialogNull()) {
                            alertDialogHelper.showDialog();
                        }
                        return;
                    }
                    // With permission the download starts, then the vibration check below still
                    // runs.
                    download();
                }
                // vibrate once each time the finger moves onto the button
                if (downloadTouchInside) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect.createOneShot(30, 150));
                    } else {
                        vibrator.vibrate(100);
                    }
                    downloadTouchInside = false;
                }
            } else {
                // Being outside rearms the flag. For example, events outside, inside, inside,
                // outside, inside vibrate only on the second and fifth.
                downloadTouchInside = true;
            }
        }
        // Checked independently of the download area, after the download block has run without
        // returning.
        if (this.fullscreenContainer != null && this.playerIsPlaying) {
            int fullscreenX = (int) event.getRawX(), fullscreenY = (int) event.getRawY();

            if (isTouchInside(this.fullscreenContainer, fullscreenX, fullscreenY)) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Hands the stream to StreamVideo, with the player's getCurrentPosition() as
                    // currentDuration and the video id as name. The peek dialog itself is not
                    // closed here.
                    Intent intent = new Intent(activity, StreamVideo.class);
                    intent.putExtra("uri", this.videoUri);
                    // The position in milliseconds is safe to read here because playerIsPlaying is
                    // only set after startPlayer has created the player.
                    intent.putExtra("currentDuration", this.player.getCurrentPosition());
                    intent.putExtra("name", this.videoId);
                    activity.startActivity(intent);
                }

                if (fullscreenTouchInside) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect.createOneShot(30, 150));
                    } else {
                        vibrator.vibrate(100);
                    }
                    fullscreenTouchInside = false;
                }
            } else {
                fullscreenTouchInside = true;
            }
        }
    }

    /**
     * getDrawingRect gives the view's own bounds, which are moved here by its screen position so
     * they match raw coordinates. For example, a 60 by 60 view at (100, 400) covers (100, 400) to
     * (160, 460), so (130, 420) is inside. Rect.contains excludes the right and bottom edges.
     */
    public final boolean isTouchInside(View view, int rawX, int rawY) {
        view.getDrawingRect(this.rect);
        view.getLocationOnScreen(this.location);
        this.rect.offset(this.location[0], this.location[1]);
        return this.rect.contains(rawX, rawY);
    }

    /**
     * Requires videoView and videoUri to be set first; show assigns both before calling this.
     */
    public final void startPlayer() {
        // Creates a new player on each call; show calls it once per dialog.
        this.player = ExoPlayerFactory.newSimpleInstance(this.activity);
        // Passes the JSON's dp size, converted to pixels, to the custom view.
        this.videoView.videoWidth = toPixels(videoWidth);
        this.videoView.videoHeight = toPixels(videoHeight);
        this.videoView.requestFocus();
        // Video frames are drawn into the view's surface holder.
        this.player.setVideoSurfaceHolder(this.videoView == null ? null : this.videoView.getHolder());

        SimpleExoPlayer exoPlayer = this.player;
        // Media is fetched over HTTP with this user agent string, and the default extractors pick
        // a container parser by reading the stream.
        DefaultHttpDataSourceFactory factory = new DefaultHttpDataSourceFactory("exoplayer-codelab");
// This is the MediaSource representing the media to be played.
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();
        // The 1 MB argument is the interval in bytes between checks on whether to keep loading;
        // the cache key and tag are null.
        ExtractorMediaSource videoSource = new ExtractorMediaSource(videoUri, factory, extractorsFactory, loadErrorHandlingPolicy, null, 1024 * 1024, null);
        exoPlayer.prepare(videoSource);
        Player.EventListener listener = new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // The numbers are ExoPlayer's Player state values, 1 idle through 4 ended.
                switch (playbackState) {
                    case 2: // buffering
                        break;
                    case 3: // ready
                        // READY hides the spinner, enables the buttons in handleTouch and starts
                        // the countdown after 1 ms.
                        progressBar.setVisibility(View.GONE);
                        playerIsPlaying = true;
                        videoView.postDelayed(progressUpdater, 1);
                        break;
                    case 4: // ended
                        // Reaching the end closes the dialog, with no replay.
                        dismiss();
                        break;
                    case 1: // idle
                    default:
                        break;

                }
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onSeekProcessed() {
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Stops without resetting the player, tells the user and closes the dialog.
                player.stop(false);
                Toast.makeText(activity, "This video can not be played.", Toast.LENGTH_SHORT).show();
                dismiss();
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters parameters) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }
        };
        exoPlayer.addListener(listener);
        // Playback starts by itself as soon as enough media is buffered.
        this.player.setPlayWhenReady(true);
    }

    /**
     * Writes the remaining time to timeText and posts itself again on videoView every second. Once
     * the guard fails it does not repost, so the chain stops until the next READY state posts it
     * again.
     */
    public final Runnable progressUpdater = new Runnable() {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            // runs only while the player is neither ended (4) nor idle (1) and is playing
            if (!(player == null || player.getPlaybackState() == 4 || player.getPlaybackState() == 1 || !player.getPlayWhenReady()) && timeText != null) {
                // The difference of getDuration() and getCurrentPosition() in milliseconds, shown as mm:ss. For example,
                // 83,450 gives 1 minute and 83 - 60 = 23 seconds, so "01:23".
                int millis = (int) ((int) player.getDuration() - player.getCurrentPosition());

                timeText.setText("" + String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis), TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))));
                videoView.postDelayed(this, 1000);
            }
        }
    };

    @SuppressLint("UseSupportActionBar")
    public void show() {
        // Fades the peek view to full opacity over 350 ms while the dialog is built.
        rootView.setVisibility(View.VISIBLE);
        rootView.animate().alpha(1f).setDuration(350).start();
        dialog = new AlertDialog.Builder(activity).create();
        dialog.setOnDismissListener(new DismissListener(this));
        // Fetched before the buttons can react, because handleTouch vibrates through it.
        this.vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // A transparent background, custom animation and cleared dimming leave the content behind
        // the dialog visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color
                .transparent);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PeekDialogAnimation;
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        View view = activity.getLayoutInflater().inflate(R.layout.peek_dialog, null);
        dialog.setView(view);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle("Peek Mode");
        toolbar.setTitleTextColor(activity.getResources().getColor(R.color.textColorWhite));
        activity.setActionBar(toolbar);

        // Touches outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
        ImageButton downloadButton = view.findViewById(R.id.download_button);
        IconicsDrawable downloadIcon = new IconicsDrawable(activity);
        downloadIcon.icon(MaterialDesignIconic.Icon.gmi_download);
        downloadIcon.color(IconicsColor.colorRes(R.color.textColorWhite));
        downloadIcon.size(IconicsSize.dp(24));
        downloadIcon.padding(IconicsSize.dp(4));
        downloadButton.setImageDrawable(downloadIcon);
        downloadButton.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccent));

        ImageButton fullscreenButton = view.findViewById(R.id.fullscreen_button);
        IconicsDrawable fullscreenIcon = new IconicsDrawable(activity);
        fullscreenIcon.icon(MaterialDesignIconic.Icon.gmi_fullscreen);
        fullscreenIcon.color(IconicsColor.colorRes(R.color.textColorWhite));
        fullscreenIcon.size(IconicsSize.dp(24));
        fullscreenIcon.padding(IconicsSize.dp(4));
        fullscreenButton.setImageDrawable(fullscreenIcon);
        fullscreenButton.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccent));

        // Looked up before startPlayer, since its listener and progressUpdater use progressBar,
        // timeText and videoView.
        timeText = view.findViewById(R.id.time_text);
        downloadContainer = view.findViewById(R.id.download_container);
        fullscreenContainer = view.findViewById(R.id.fullscreen_container);

        progressBar = view.findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(activity, R.color.colorAccent), android.graphics.PorterDuff.Mode.SRC_IN);
        progressBar.setVisibility(View.VISIBLE);
        videoView = view.findViewById(R.id.peek_video_view);
        try {
            // An empty videoUrl still parses; any exception from parsing or from starting the
            // player lands in the catch below.
            this.videoUri = Uri.parse(videoUrl);
            startPlayer();
        } catch (Exception e) {
            e.printStackTrace();
            // The dialog is not showing yet, so its dismiss listener's clean-up is run here and
            // the dialog is not shown.
            new DismissListener(this).onDismiss(this.dialog);
            this.dialog = null;
            return;
        }
        // Shown only while the activity is alive; the failure path has already returned.
        if (!this.dialog.isShowing() && !activity.isFinishing())
            this.dialog.show();
    }

    public void download() {
        // Records an analytics event for each download started.
        AppsFlyerLib.getInstance().logEvent(this.activity, "Downloaded a Video", null);
        Uri uri = Uri.parse(videoUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.allowScanningByMediaScanner();
        String path = null;
        // For example, videoId abc gives Video-abc.mp4.
        String fileName = "Video-" + videoId + ".mp4";
        // A non-empty storagePath preference selects the custom folder, and the full path is both
        // the request's destination argument and the folder the receiver copies into.
        if (!preferences.getString("storagePath", "").isEmpty()) {
            String storagePath = preferences.getString("storagePath", "");
            path = Environment.getExternalStorageDirectory().getPath() + storagePath;
            request.setDestinationInExternalFilesDir(activity, path, fileName);
        } else {
            // By default the file goes to the public Downloads folder with the system's own
            // completion notification; path stays null, so no receiver is registered and the file
            // stays where DownloadManager puts it.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "Video-" + videoId + ".mp4");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // The receiver is registered before enqueue so the completion broadcast cannot be missed.
        // It unregisters itself after its own download's broadcast. It is registered on the
        // application, so it outlives the activity.
        DownloadReceiver downloadReceiver = new DownloadReceiver(downloadManager, path, fileName, false);
        if (path != null) {
            activity.getApplicationContext().registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
        // enqueue returns the id that the receiver checks against each completion broadcast.
        downloadReceiver.downloadId = downloadManager.enqueue(request);
        // Confirms only that the request was queued, not that the download has finished.
        Toast.makeText(activity, activity.getString(R.string.download_started), Toast.LENGTH_LONG).show();
    }

}
