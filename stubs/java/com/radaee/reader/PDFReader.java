// Stand-in for the radaee PDF library (not served by any registry): a plain stand-in with no renderer.
package com.radaee.reader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.radaee.pdf.Document;
import com.radaee.pdf.Page;
import com.radaee.view.PDFVPage;
import com.radaee.view.PDFView;

/**
 * The reader view: shows the current page of the open document as a blank page fitted into the
 * view. Without a renderer the ink calls draw and keep nothing.
 */
public class PDFReader extends View {
    private Document doc;
    private PDFReaderListener listener;
    private PDFView view;
    private final Paint pagePaint = new Paint();

    public PDFReader(Context context) {
        this(context, null);
    }

    public PDFReader(Context context, AttributeSet attrs) {
        super(context, attrs);
        pagePaint.setColor(Color.WHITE);
    }

    /** Opens the document at its first page. */
    public void PDFOpen(Document doc, boolean asyncMode, PDFReaderListener listener) {
        this.doc = doc;
        this.listener = listener;
        view = new PDFView(this);
        invalidate();
    }

    public void PDFClose() {
        doc = null;
        view = null;
    }

    public Document PDFGetDoc() {
        return doc;
    }

    public PDFView PDFgetView() {
        return view;
    }

    /** The stand-in shows one page in every view mode. */
    public void PDFSetView(int mode) {
    }

    /** Shows the page and tells the listener when the page changed. */
    public void PDFGotoPage(int pageno) {
        if (view == null || pageno < 0 || pageno >= doc.GetPageCount() || pageno == view.vGetPageNo()) {
            return;
        }
        PDFView.PDFPos pos = view.new PDFPos();
        pos.pageno = pageno;
        view.vSetPos(pos, 0, 0);
        if (listener != null) {
            listener.OnPageChanged(pageno);
        }
    }

    public void PDFPerformAnnot() {
    }

    public void PDFEndAnnot() {
    }

    public void PDFRemoveAnnot() {
    }

    public void clearInkAnnot() {
    }

    public void undoInkAnnot() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is taken, so a touch listener set on this view sees whole gestures.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (view == null || doc.GetPageCount() == 0) {
            return;
        }
        int pageno = view.vGetPageNo();
        float pw = doc.GetPageWidth(pageno);
        float ph = doc.GetPageHeight(pageno);
        float scale = Math.min(getWidth() / pw, getHeight() / ph);
        float left = (getWidth() - pw * scale) / 2;
        float top = (getHeight() - ph * scale) / 2;
        canvas.drawRect(left, top, left + pw * scale, top + ph * scale, pagePaint);
    }

    public interface PDFReaderListener {
        void OnPageChanged(int pageno);

        void OnAnnotClicked(PDFVPage vpage, Page.Annotation annot);

        void OnSelectEnd(String text);

        void OnOpenURI(String uri);

        void OnOpenMovie(String path);

        void OnOpenSound(int[] paras, String path);

        void OnOpenAttachment(String path);

        void OnOpen3D(String path);
    }
}
