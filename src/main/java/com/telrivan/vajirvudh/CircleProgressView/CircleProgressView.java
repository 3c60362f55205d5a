/*
 * Draws a progress ring and, optionally, the value as a number in its middle. The setters store a
 * field and call invalidate, so onDraw reads their latest values on the next frame. onDraw first
 * fits a square inside the padding, then draws the full gray rim and the green bar over it. Sizes
 * are given in density-independent units and turned into pixels once, in the constructor.
 */
package com.telrivan.vajirvudh.CircleProgressView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring whose arc, drawn clockwise from the top, shows value out of maxValue (100 unless set),
 * with the text chosen by the text mode in its middle.
 */
public class CircleProgressView extends View {
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw, so onDraw creates no new rectangle.
     */
    private final RectF circleBounds = new RectF();
    /**
     * Kept between 0 and maxValue by setValue.
     */
    private float value;
    private float maxValue = 100f;
    private TextMode textMode;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Six units at density 3 make an 18 px stroke, and text size 16 makes 48 px.
        float density = context.getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(6 * density);
        rimPaint.setColor(Color.LTGRAY);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(6 * density);
        // Round caps make the bar's two ends rounded, while the rim has none.
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(Color.rgb(0x4C, 0xAF, 0x50));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * density);
    }

    public void setValue(float value) {
        // With max 100, 150 is stored as 100 and -5 as 0; a max of zero or below always gives 0.
        this.value = Math.max(0, Math.min(value, maxValue));
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setTextMode(TextMode textMode) {
        this.textMode = textMode;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so half of it would fall outside the bounds; insetting
        // by half keeps the whole ring inside the padding.
        float inset = barPaint.getStrokeWidth() / 2;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // For a 200×300 view with no padding and a 12 px stroke, the diameter is 200 − 12 = 188.
        float diameter = Math.min(width, height) - 2 * inset;
        float left = getPaddingLeft() + (width - diameter) / 2;
        // Centres the square: left = (200 − 188) / 2 = 6 and top = (300 − 188) / 2 = 56.
        float top = getPaddingTop() + (height - diameter) / 2;
        circleBounds.set(left, top, left + diameter, top + diameter);
        canvas.drawArc(circleBounds, 0, 360, false, rimPaint);
        // With maxValue zero or below no bar is drawn, so the division below never gets that
        // divisor.
        if (maxValue > 0) {
            // Angle −90 is the top, and a positive sweep runs clockwise; value 25 of 100 gives a
            // 90° arc, from the top to the right side.
            canvas.drawArc(circleBounds, -90, 360 * value / maxValue, false, barPaint);
        }
        if (textMode == TextMode.VALUE) {
            // Ascent is negative and descent positive, so subtracting half their sum centres the
            // glyphs: ascent −15 and descent 4 put the baseline 5.5 px below the centre.
            float baseline = circleBounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
            // Rounds half up: 42.5 is drawn as 43.
            canvas.drawText(String.valueOf(Math.round(value)), circleBounds.centerX(), baseline, textPaint);
        }
    }
}
