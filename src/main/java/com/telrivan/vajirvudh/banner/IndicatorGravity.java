/*
 * Three indicator positions for a banner, converted to Android Gravity constants or chosen from an
 * integer index.
 */
package com.telrivan.vajirvudh.banner;

import android.view.Gravity;

public enum IndicatorGravity {
    LEFT,
    CENTER,
    RIGHT;

    /**
     * Return Gravity by IndicatorGravity
     *
     * @param indicatorGravity IndicatorGravity
     */
    public static int toGravity(IndicatorGravity indicatorGravity) {
        // All three constants are handled explicitly; a null argument throws NullPointerException
        // at the switch.
        switch (indicatorGravity) {
            case LEFT:
                return Gravity.LEFT;
            case CENTER:
                return Gravity.CENTER;
            case RIGHT:
                return Gravity.RIGHT;
            default:
                return Gravity.RIGHT;
        }
    }

    /**
     * Return IndicateGravity by index
     *
     * @param indicatorGravity 0 1 2
     */
    public static IndicatorGravity valueOf(int indicatorGravity) {
        // The index wraps modulo 3, so 4 gives CENTER and 5 gives RIGHT; -1 leaves remainder -1
        // and falls to RIGHT.
        switch (indicatorGravity % 3) {
            case 0:
                return LEFT;
            case 1:
                return CENTER;
            default:
                return RIGHT;
        }
    }

}
