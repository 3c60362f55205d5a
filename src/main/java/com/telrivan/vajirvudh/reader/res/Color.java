/*
 * Six opaque colors as packed ARGB ints with alpha 0xFF in the top byte; getValue on a COLORS
 * constant returns its value.
 */
package com.telrivan.vajirvudh.reader.res;

public class Color {

    public enum COLORS {
        WHITE(0xFFFFFFFF),
        BLACK(0xFF000000),
        GREEN(0xFF00FF00),
        YELLOW(0xFFFFFF00),
        RED(0xFFFF0000),
        BLUE(0xFF0000FF);

        private int color;

        COLORS(int color) {
            this.color = color;
        }

        public int getValue() {
            return color;
        }
    }

}
