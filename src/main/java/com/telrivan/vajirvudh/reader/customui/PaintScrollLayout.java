/*
 * Draws a pen-size slider: a track bitmap, a movable thumb bitmap and a sample bitmap to its
 * right, all decoded once in initView. Touch moves along the track store the thumb's x in scrollX
 * and redraw, and resetState puts the thumb back at the left end.
 */
package com.telrivan.vajirvudh.reader.customui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.telrivan.vajirvudh.R;

public class PaintScrollLayout extends LinearLayout implements View.OnTouchListener {
    private Bitmap bmBG, bmPenScroll, bmPenResult;
    /**
     * Left edge of the thumb in view pixels, kept by onTouch between 0 and track width minus thumb
     * width.
     */
    private float scrollX;
    private Paint mPaint;

    public PaintScrollLayout(Context context) {
        super(context);
        initView(context);
    }

    public PaintScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PaintScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void initView(Context context) {
        setBackgroundColor(Color.TRANSPARENT);

        // initial paint
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        // initial bitmap
        bmBG = BitmapFactory.decodeResource(getResources(), R.drawable.readerpaintpanelpensizescrollerbg);
        bmPenScroll = BitmapFactory.decodeResource(getResources(), R.drawable.readerpaintpanelpensizescroller);
        bmPenResult = BitmapFactory.decodeResource(getResources(), R.drawable.readerpaintpanelpensamplearea);

        LinearLayout ll = new LinearLayout(context);
        // The empty child only gives this layout the size of track, 5 px gap and sample area, so onDraw has
        // room to paint both.
        ll.setLayoutParams(new LinearLayout.LayoutParams(bmBG.getWidth() + 5 + bmPenResult.getWidth(), bmPenResult.getHeight()));
        addView(ll);
        setOnTouchListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float startY;

        // Centers the track vertically on the sample area, which sets the view height; the halves
        // use integer division, so a 61 px sample and a 20 px track give 30 - 10 = 20.
        startY = bmPenResult.getHeight() / 2 - bmBG.getHeight() / 2;
        canvas.drawBitmap(bmBG, 0, startY, mPaint);

        startY = bmPenResult.getHeight() / 2 - bmPenScroll.getHeight() / 2;
        canvas.drawBitmap(bmPenScroll, scrollX, startY, mPaint);

        startY = 0;
        // The sample sits at the top, past the track plus the same 5 px gap reserved in initView.
        canvas.drawBitmap(bmPenResult, bmBG.getWidth() + 5, startY, mPaint);

        super.onDraw(canvas);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A move outside the thumb's range returns false and leaves scrollX as it was; e.g. a 200
        // px track and a 20 px thumb accept x from 0 to 180. Other actions, the down included,
        // return true so the rest of the gesture keeps coming here.
        if (event.getAction() == MotionEvent.ACTION_MOVE && (event.getX() < 0 || event.getX() > bmBG.getWidth() - bmPenScroll.getWidth()))
            return false;
        else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            scrollX = event.getX();
            invalidate();
        }
        return true;
    }

    public void resetState() {
        scrollX = 0;
        invalidate();
    }
}
