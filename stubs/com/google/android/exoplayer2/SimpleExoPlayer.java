// Stand-in for ExoPlayer (not served): SimpleExoPlayer, with the called members only; android.media.MediaPlayer does the playing.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

public class SimpleExoPlayer implements ExoPlayer {

    /** C.TIME_UNSET */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    public final CopyOnWriteArrayList<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    public final Context context;
    public final Handler handler;
    public MediaPlayer mediaPlayer = new MediaPlayer();
    public SurfaceHolder surfaceHolder;
    public int state = 1;
    public boolean playWhenReady;
    public boolean prepared;
    public long pendingSeek = -1;

    public final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (mediaPlayer != null) mediaPlayer.setDisplay(holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mediaPlayer != null) mediaPlayer.setDisplay(null);
        }
    };

    public SimpleExoPlayer(Context context) {
        this.context = context;
        this.handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (pendingSeek >= 0) mp.seekTo((int) pendingSeek);
                pendingSeek = -1;
                if (playWhenReady) mp.start();
                setState(3);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState(4);
            }
        });
        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                // A seek out of the ended state makes the player ready again, as in ExoPlayer.
                if (state == 4) setState(3);
                for (Player.EventListener listener : listeners) listener.onSeekProcessed();
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) setState(2);
                else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) setState(3);
                return false;
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                error(new ExoPlaybackException("MediaPlayer error " + what + "/" + extra));
                return true;
            }
        });
    }

    public final void setState(int newState) {
        state = newState;
        for (Player.EventListener listener : listeners) listener.onPlayerStateChanged(playWhenReady, newState);
    }

    public final void error(ExoPlaybackException e) {
        prepared = false;
        state = 1;
        for (Player.EventListener listener : listeners) listener.onPlayerError(e);
    }

    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        if (surfaceHolder != null) surfaceHolder.removeCallback(surfaceCallback);
        surfaceHolder = holder;
        if (holder == null) {
            mediaPlayer.setDisplay(null);
            return;
        }
        holder.addCallback(surfaceCallback);
        if (holder.getSurface() != null && holder.getSurface().isValid()) mediaPlayer.setDisplay(holder);
    }

    /** Loads the source; errors reach the listeners later, never the caller. */
    public void prepare(ExtractorMediaSource source) {
        try {
            Map<String, String> headers = new HashMap<>();
            if (source.dataSourceFactory != null && source.dataSourceFactory.userAgent != null) {
                headers.put("User-Agent", source.dataSourceFactory.userAgent);
            }
            mediaPlayer.setDataSource(context, source.uri, headers);
            setState(2);
            mediaPlayer.prepareAsync();
        } catch (final Exception e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    error(new ExoPlaybackException(e));
                }
            });
        }
    }

    /** As in ExoPlayer, listeners hear of it only when the value changes. */
    public void setPlayWhenReady(boolean play) {
        boolean changed = playWhenReady != play;
        playWhenReady = play;
        if (prepared && state != 4) {
            if (play) mediaPlayer.start();
            else if (mediaPlayer.isPlaying()) mediaPlayer.pause();
        }
        if (changed) for (Player.EventListener listener : listeners) listener.onPlayerStateChanged(play, state);
    }

    /** Adds the listener unless it is already there. */
    public void addListener(Player.EventListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void stop(boolean reset) {
        if (prepared) mediaPlayer.stop();
        prepared = false;
        if (state != 1) setState(1);
    }

    public int getPlaybackState() {
        return state;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : TIME_UNSET;
    }

    public long getCurrentPosition() {
        if (!prepared) return pendingSeek >= 0 ? pendingSeek : 0;
        return mediaPlayer.getCurrentPosition();
    }

    public void seekTo(long positionMs) {
        if (prepared) mediaPlayer.seekTo((int) positionMs);
        else pendingSeek = positionMs;
    }

    @Override
    public void release() {
        if (surfaceHolder != null) surfaceHolder.removeCallback(surfaceCallback);
        prepared = false;
        state = 1;
        mediaPlayer.release();
        mediaPlayer = null;
        listeners.clear();
    }
}
