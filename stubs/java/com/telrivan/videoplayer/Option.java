// Stand-in for the video player library the app names (not served by any registry): a plain stand-in with no renderer.
package com.telrivan.videoplayer;

/** A player option: its category, name and value. */
public class Option {
    private final int category;
    private final String name;
    private final Object value;

    private Option(int category, String name, Object value) {
        this.category = category;
        this.name = name;
        this.value = value;
    }

    public static Option create(int category, String name, Long value) {
        return new Option(category, name, value);
    }
}
