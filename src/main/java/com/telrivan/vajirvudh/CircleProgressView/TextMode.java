package com.telrivan.vajirvudh.CircleProgressView;

/**
 * What a CircleProgressView writes in its middle: VALUE writes the current value as a whole
 * number. With no text mode set nothing is written.
 */
public enum TextMode {
    VALUE
}
