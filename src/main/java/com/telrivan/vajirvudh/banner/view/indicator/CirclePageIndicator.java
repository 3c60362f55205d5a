/*
 * Draws a horizontal row of dots for a ViewPager. setViewPager registers a page listener that
 * records the selected page in current and redraws. Measuring and drawing both read the page count
 * from the pager's adapter each time, so an unbound indicator measures to its padding alone and
 * draws nothing. Changing the radius or gap re-measures as well as redraws, while changing a
 * colour only redraws.
 */
package com.telrivan.vajirvudh.banner.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots, one per page of the pager it is bound to: the current page's dot is filled with
 * the fill colour, the others are rings in the stroke colour. between is the gap in pixels.
 */
public class CirclePageIndicator extends View {
    private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private int between;
    private ViewPager viewPager;
    private int current;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            current = position;
            invalidate();
        }
    };

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Defaults scale with screen density: at density 2 the radius is 6 px, the gap is 12 px
        // and the ring stroke is 2 px.
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        between = Math.round(6 * density);
        paintFill.setStyle(Paint.Style.FILL);
        paintStroke.setStyle(Paint.Style.STROKE);
        paintStroke.setStrokeWidth(density);
    }

    public void setStrokeColor(int color) {
        paintStroke.setColor(color);
        invalidate();
    }

    public void setFillColor(int color) {
        paintFill.setColor(color);
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
        invalidate();
    }

    public void setBetween(int between) {
        this.between = between;
        requestLayout();
        invalidate();
    }

    /**
     * Follows the pager's pages from now on, starting at its current page; null stops following.
     */
    public void setViewPager(ViewPager pager) {
        // Detaching from the old pager first keeps its page changes from moving this indicator's
        // dot after a rebind.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        if (pager == null) {
            return;
        }
        viewPager.addOnPageChangeListener(pageListener);
        current = pager.getCurrentItem();
        // The new pager may hold a different number of pages, so the width must be measured again.
        requestLayout();
        invalidate();
    }

    private int getCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Each dot's box adds the stroke width so the rings are not clipped: radius 6 and stroke 2
        // give 14 px, and three pages with a 12 px gap need 3 × 14 + 2 × 12 = 66 px plus padding.
        float dot = 2 * radius + paintStroke.getStrokeWidth();
        int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + count * dot + Math.max(0, count - 1) * between);
        int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + dot);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        float dot = 2 * radius + paintStroke.getStrokeWidth();
        float rowWidth = count * dot + (count - 1) * between;
        // The row is centred in the space inside the padding.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // With 14 px dots and a 12 px gap, dot i centres at left + i × 26 + 7.
            float cx = left + i * (dot + between) + dot / 2;
            if (i == current) {
                canvas.drawCircle(cx, cy, radius, paintFill);
            } else {
                canvas.drawCircle(cx, cy, radius, paintStroke);
            }
        }
    }
}
