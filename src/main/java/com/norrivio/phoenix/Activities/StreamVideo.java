package com.norrivio.phoenix.Activities;

import android.app.DownloadManager;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mikepenz.iconics.IconicsColor;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.IconicsSize;
import com.mikepenz.iconics.typeface.library.materialdesigniconic.MaterialDesignIconic;
import com.norrivio.phoenix.R;
import com.norrivio.phoenix.Utils.CustomVideoView;

import java.util.Locale;

import app.chat.ActionClickListener;
import app.chat.StreamVideoClickListener;
import app.chat.StreamVideoPlayerListener;
import app.chat.ViewClickListener;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;

/**
 * Full-screen video player for a video URL (extras Url, VideoUrl or uri), titled by Name or name
 * and starting at currentDuration milliseconds. Tapping the video shows or hides the toolbar and
 * controls, which also fade out on their own while playing.
 */
public class StreamVideo extends AppCompatActivity {
    public static int zero = 0;

    public final String logTag = "StreamVideo";
    public SimpleExoPlayer player;
    public CustomVideoView playerView;
    public Toolbar toolbar;
    public LinearLayout controlsLayout;
    public SeekBar seekBar;
    public TextView currentTimeText;
    public TextView remainingTimeText;
    public ProgressBar loadingProgress;
    public FloatingActionButton playPauseButton;
    public ImageButton savedPosition;
    public String videoUrl;
    public String name;
    /** Cleared on the first ready state, which seeks to currentDuration and shows the controls. */
    public boolean enabled = true;
    public boolean hasStarted = false;
    public boolean downloadStarted = false;
    public long currentDuration;

    /** Hides the status and navigation bars while the video plays. */
    public final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
    };

    /** Shows the elapsed and remaining time, once a second while playing. */
    public final Runnable timeUpdater = new Runnable() {
        @Override
        public void run() {
            if (player == null) return;
            currentTimeText.setText(formatTime((int) player.getCurrentPosition()));
            remainingTimeText.setText("-" + formatTime((int) (player.getDuration() - player.getCurrentPosition())));
            if (isPlaying()) currentTimeText.postDelayed(this, 1000);
        }
    };

    /** Moves the seek bar along with the player, once a second until the activity finishes. */
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (player == null || isFinishing()) return;
            if (!seekBar.isPressed()) seekBar.setProgress((int) player.getCurrentPosition());
            seekBar.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stream_video);

        videoUrl = getIntent().getStringExtra("Url");
        if (videoUrl == null) videoUrl = getIntent().getStringExtra("VideoUrl");
        if (videoUrl == null && getIntent().getParcelableExtra("uri") != null)
            videoUrl = getIntent().getParcelableExtra("uri").toString();
        name = getIntent().getStringExtra("Name");
        if (name == null) name = getIntent().getStringExtra("name");
        currentDuration = getIntent().getLongExtra("currentDuration", 0L);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(name != null ? name : "");
        }
        playerView = findViewById(R.id.video_view);
        controlsLayout = findViewById(R.id.controls_layout);
        seekBar = findViewById(R.id.seek_bar);
        currentTimeText = findViewById(R.id.current_time);
        remainingTimeText = findViewById(R.id.remaining_time);
        loadingProgress = findViewById(R.id.loading_progress);
        playPauseButton = findViewById(R.id.play_pause_button);
        savedPosition = findViewById(R.id.replay_button);

        IconicsDrawable pauseIcon = new IconicsDrawable(this);
        pauseIcon.icon(MaterialDesignIconic.Icon.gmi_pause);
        pauseIcon.color(IconicsColor.colorInt(ContextCompat.getColor(this, R.color.md_white_1000)));
        pauseIcon.padding(IconicsSize.dp(2));
        pauseIcon.size(IconicsSize.dp(20));
        playPauseButton.setImageDrawable(pauseIcon);
        playPauseButton.setOnClickListener(new ActionClickListener(this));
        findViewById(R.id.download_button).setOnClickListener(new StreamVideoClickListener(this, 0));
        savedPosition.setOnClickListener(new StreamVideoClickListener(this, 1));
        playerView.setOnClickListener(new ViewClickListener(this, playerView));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    player.seekTo(progress);
                    currentTimeText.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });

        player = ExoPlayerFactory.newSimpleInstance(this);
        player.setVideoSurfaceHolder(playerView.getHolder());
        ExtractorMediaSource videoSource = new ExtractorMediaSource(Uri.parse(videoUrl == null ? "" : videoUrl),
                new DefaultHttpDataSourceFactory("exoplayer-codelab"), new DefaultExtractorsFactory(),
                new DefaultLoadErrorHandlingPolicy(), null, 1024 * 1024, null);
        player.prepare(videoSource);
        player.addListener(new StreamVideoPlayerListener(this));
        player.setPlayWhenReady(true);
        playerView.post(hideRunnable);
    }

    /**
     * Playing means ready or buffering with play-when-ready set.
     */
    public boolean isPlaying() {
        return player != null && player.getPlaybackState() != 1 && player.getPlaybackState() != 4 && player.getPlayWhenReady();
    }

    /**
     * Saves the video to Downloads as Video-name.mp4 (or the URL's file name), with a completion
     * notification.
     */
    public void downloadVideo() {
        downloadStarted = true;
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(videoUrl));
        String fileName = name != null ? "Video-" + name + ".mp4" : URLUtil.guessFileName(videoUrl, null, "video/mp4");
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        downloadManager.enqueue(request);
        Toast.makeText(this, getString(R.string.download_started), Toast.LENGTH_LONG).show();
    }

    /**
     * Milliseconds as mm:ss, or h:mm:ss from one hour on; negative values count as zero.
     */
    public String formatTime(int millis) {
        int seconds = Math.max(millis, 0) / 1000;
        if (seconds >= 3600)
            return String.format(Locale.ROOT, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            downloadVideo();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) player.setPlayWhenReady(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        seekBar.removeCallbacks(progressUpdater);
        currentTimeText.removeCallbacks(timeUpdater);
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
