// Stand-in for the radaee PDF library (not served by any registry): a plain stand-in with no renderer.
package com.radaee.pdf;

import android.graphics.Bitmap;

/**
 * A page of a Document. With no renderer, rendering leaves the bitmap as it is (blank).
 */
public class Page {
    Page() {
    }

    /** Draws nothing: the page stays blank. Returns true, as the bitmap is ready to show. */
    public boolean RenderToBmp(Bitmap bmp, Matrix mat) {
        return true;
    }

    public void Close() {
    }

    /** An annotation on a page; the stand-in finds none. */
    public class Annotation {
    }
}
