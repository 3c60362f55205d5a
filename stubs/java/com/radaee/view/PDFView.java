// Stand-in for the radaee PDF library (not served by any registry): a plain stand-in with no renderer.
package com.radaee.view;

import android.view.View;

/**
 * The page layout behind a reader view. This stand-in shows one page at a time, so setting a
 * position shows the page of that position.
 */
public class PDFView {
    private final View host;
    private int pageno;

    /** Draws through the host view, which is redrawn when the position changes. */
    public PDFView(View host) {
        this.host = host;
    }

    /** The page shown now. */
    public int vGetPageNo() {
        return pageno;
    }

    /** Shows the page of pos; with one whole page shown there is no offset to apply. */
    public void vSetPos(PDFPos pos, int x, int y) {
        pageno = pos.pageno;
        host.invalidate();
    }

    /** A point on a page, in page coordinates. */
    public class PDFPos {
        public int pageno;
        public float x;
        public float y;
    }
}
