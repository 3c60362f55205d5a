/*
 * Draws three bars that sway while MusicService reports playing and sit low otherwise. Once
 * attached, the frame runnable reposts itself every FRAME_MS and invalidates the view. Each onDraw
 * reads the static MusicService.isPlaying and the uptime clock, so the view needs no listener on
 * the player.
 */
package com.telrivan.vajirvudh.play.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.play.model.MusicService;

/**
 * A few vertical bars that rise and fall while MusicService plays an episode and rest low while
 * it does not.
 */
public class EqualizerView extends View {
    private static final int BARS = 3;
    private static final long FRAME_MS = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            // A hidden view skips the redraw but keeps the loop going, so the bars move again as
            // soon as it is shown.
            if (isShown()) {
                invalidate();
            }
            postDelayed(this, FRAME_MS);
        }
    };

    public EqualizerView(Context context) {
        this(context, null);
    }

    public EqualizerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EqualizerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(ContextCompat.getColor(context, R.color.colorMainDark));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The loop is removed on detach, so it does not outlive the window.
        post(frame);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(frame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int width = getWidth() - left - getPaddingRight();
        int height = getHeight() - top - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // With a content width of 90 px, each bar gets a 30 px slot and a 7.5 px gap, and is drawn
        // from x+3.75 to x+26.25.
        float slot = width / (float) BARS;
        float gap = slot / 4;
        double time = SystemClock.uptimeMillis() / 180.0;
        for (int i = 0; i < BARS; i++) {
            // While playing, each level runs from 0.1 to 1.0 of the height at one radian per 180
            // ms, and the bars are 2.1 radians apart so they peak at different moments. While
            // paused, every bar fills the bottom fifth.
            float level = MusicService.isPlaying()
                    ? (float) (0.55 + 0.45 * Math.sin(time + i * 2.1))
                    : 0.2f;
            float x = left + i * slot;
            canvas.drawRect(x + gap / 2, top + height * (1 - level), x + slot - gap / 2, top + height, paint);
        }
    }
}
