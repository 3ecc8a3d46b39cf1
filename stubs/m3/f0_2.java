// Stand-in for ExoPlayer (not served): m3.f0_2 = SimpleExoPlayer, with the called members only; android.media.MediaPlayer does the playing.
package m3;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import callback.DialogCallback;

public class f0_2 implements DialogCallback {

    /** ExoPlayerImpl: its listener list is h. */
    public static final class Impl {
        public final CopyOnWriteArrayList<a_2.a_3> h = new CopyOnWriteArrayList<>();
    }

    /** C.TIME_UNSET */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    public final Impl c = new Impl();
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

    public f0_2(Context context) {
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
                for (a_2.a_3 holder : c.h) holder.a.c();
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
                error(new h_2("MediaPlayer error " + what + "/" + extra));
                return true;
            }
        });
    }

    public final void setState(int newState) {
        state = newState;
        for (a_2.a_3 holder : c.h) holder.a.i(playWhenReady, newState);
    }

    public final void error(h_2 e) {
        prepared = false;
        state = 1;
        for (a_2.a_3 holder : c.h) holder.a.s(e);
    }

    /** setVideoSurfaceHolder */
    public void L(SurfaceHolder holder) {
        if (surfaceHolder != null) surfaceHolder.removeCallback(surfaceCallback);
        surfaceHolder = holder;
        if (holder == null) {
            mediaPlayer.setDisplay(null);
            return;
        }
        holder.addCallback(surfaceCallback);
        if (holder.getSurface() != null && holder.getSurface().isValid()) mediaPlayer.setDisplay(holder);
    }

    /** prepare(mediaSource): loads the source; errors reach the listeners later, never the caller. */
    public void H(h4.k_2 source) {
        try {
            Map<String, String> headers = new HashMap<>();
            if (source.b != null && source.b.a != null) headers.put("User-Agent", source.b.a);
            mediaPlayer.setDataSource(context, source.a, headers);
            setState(2);
            mediaPlayer.prepareAsync();
        } catch (final Exception e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    error(new h_2(e));
                }
            });
        }
    }

    /** setPlayWhenReady: as in ExoPlayer, listeners hear of it only when the value changes. */
    public void e(boolean play) {
        boolean changed = playWhenReady != play;
        playWhenReady = play;
        if (prepared && state != 4) {
            if (play) mediaPlayer.start();
            else if (mediaPlayer.isPlaying()) mediaPlayer.pause();
        }
        if (changed) for (a_2.a_3 holder : c.h) holder.a.i(play, state);
    }

    public void setPlayWhenReady(boolean play) {
        e(play);
    }

    /** stop(reset) */
    public void O(boolean reset) {
        if (prepared) mediaPlayer.stop();
        prepared = false;
        if (state != 1) setState(1);
    }

    /** getPlaybackState */
    public int n() {
        return state;
    }

    /** getPlayWhenReady */
    public boolean l() {
        return playWhenReady;
    }

    /** getDuration */
    public long u() {
        return prepared ? mediaPlayer.getDuration() : TIME_UNSET;
    }

    /** getCurrentPosition */
    public long D() {
        if (!prepared) return pendingSeek >= 0 ? pendingSeek : 0;
        return mediaPlayer.getCurrentPosition();
    }

    /** seekTo(positionMs) */
    public void F(long positionMs) {
        if (prepared) mediaPlayer.seekTo((int) positionMs);
        else pendingSeek = positionMs;
    }

    public void seekTo(long positionMs) {
        F(positionMs);
    }

    /** verifyApplicationThread: the stand-in runs every call on the caller's thread. */
    public void Q() {
    }

    /** release() */
    @Override
    public void onDialogClosed() {
        if (surfaceHolder != null) surfaceHolder.removeCallback(surfaceCallback);
        prepared = false;
        state = 1;
        mediaPlayer.release();
        mediaPlayer = null;
        c.h.clear();
    }
}
