// Stand-in for the radaee PDF library (not served by any registry): a plain stand-in with no renderer.
package com.radaee.pdf;

/**
 * Library-wide settings.
 */
public class Global {
    /** The colour (ARGB) of new ink strokes. */
    public static int inkColor = 0xFF000000;

    /** Removes the library's temporary files; the stand-in writes none. */
    public static void RemoveTmp() {
    }
}
