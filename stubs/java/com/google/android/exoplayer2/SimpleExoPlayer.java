// Stand-in for the old ExoPlayer 2.x API (no served version has it): a plain stand-in with no renderer.
package com.google.android.exoplayer2;

import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A player that renders nothing but keeps a player's state: prepare moves it to buffering and
 * then (posted on the main thread) to ready; while ready and playing, its position advances with
 * the clock at the playback speed. With no renderer the length is unknown, so getDuration reports
 * an unset time and playback never ends by itself. Listeners hear every state change.
 */
public class SimpleExoPlayer implements Player {
    /** The unset time: the duration of media whose length is not known. */
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable becomeReady = new Runnable() {
        @Override
        public void run() {
            setState(STATE_READY);
        }
    };
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private float speed = 1f;
    /** The position in ms at the moment positionTime (elapsed real time). */
    private long position;
    private long positionTime;

    SimpleExoPlayer() {
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void prepare(MediaSource mediaSource) {
        handler.removeCallbacks(becomeReady);
        setPosition(0);
        setState(STATE_BUFFERING);
        handler.post(becomeReady);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        setPosition(getCurrentPosition());
        this.playWhenReady = playWhenReady;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    public void stop() {
        handler.removeCallbacks(becomeReady);
        setPosition(getCurrentPosition());
        setState(STATE_IDLE);
    }

    public void release() {
        stop();
        listeners.clear();
    }

    public void seekTo(long positionMs) {
        setPosition(Math.max(positionMs, 0));
        for (EventListener listener : listeners) {
            listener.onPositionDiscontinuity();
        }
    }

    public long getCurrentPosition() {
        if (state == STATE_READY && playWhenReady) {
            return position + (long) ((SystemClock.elapsedRealtime() - positionTime) * speed);
        }
        return position;
    }

    public long getDuration() {
        return TIME_UNSET;
    }

    public void setPlaybackParams(PlaybackParams params) {
        setPosition(getCurrentPosition());
        speed = params.getSpeed();
    }

    private void setPosition(long positionMs) {
        position = positionMs;
        positionTime = SystemClock.elapsedRealtime();
    }

    private void setState(int newState) {
        if (state == newState) {
            return;
        }
        setPosition(getCurrentPosition());
        state = newState;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, newState);
        }
    }
}
