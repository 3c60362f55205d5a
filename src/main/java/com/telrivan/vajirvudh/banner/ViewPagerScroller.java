/*
 * A Scroller that imposes its own scroll duration. Both startScroll overloads ignore the duration
 * a caller passes and use mScrollDuration instead, or 0 when zero is set, so a scroll can be made
 * to land instantly.
 */
package com.telrivan.vajirvudh.banner;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ViewPagerScroller extends Scroller {
    /**
     * Duration in milliseconds, 800 unless setScrollDuration changes it.
     */
    private int mScrollDuration = 800;

    /**
     * When true, every scroll gets a duration of 0 and finishes at once.
     */
    private boolean zero;

    public ViewPagerScroller(Context context) {
        super(context);
    }

    public ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public ViewPagerScroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    public int getScrollDuration() {
        return mScrollDuration;
    }

    public boolean isZero() {
        return zero;
    }

    public void setScrollDuration(int scrollDuration) {
        mScrollDuration = scrollDuration;
    }

    public void setZero(boolean zero) {
        this.zero = zero;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, zero ? 0 : mScrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration argument is discarded here too, so both entry points behave alike.
        super.startScroll(startX, startY, dx, dy, zero ? 0 : mScrollDuration);
    }
}
