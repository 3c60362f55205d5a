// Stand-in for the radaee PDF library (not served by any registry): a plain stand-in with no renderer.
package com.radaee.reader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.radaee.pdf.Document;
import com.radaee.pdf.Global;
import com.radaee.pdf.Page;
import com.radaee.view.PDFVPage;
import com.radaee.view.PDFView;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader view: shows the current page of the open document as a blank page fitted into the
 * view, and keeps ink strokes drawn in ink mode. PDFPerformAnnot starts ink mode,
 * PDFEndAnnot keeps the strokes drawn since, PDFRemoveAnnot drops them; undoInkAnnot removes the
 * last kept stroke and clearInkAnnot all of them.
 */
public class PDFReader extends View {
    private Document doc;
    private PDFReaderListener listener;
    private PDFView view;
    private boolean inking;
    private final List<Stroke> strokes = new ArrayList<>();
    private final List<Stroke> newStrokes = new ArrayList<>();
    private final Paint pagePaint = new Paint();
    private final Paint inkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PDFReader(Context context) {
        this(context, null);
    }

    public PDFReader(Context context, AttributeSet attrs) {
        super(context, attrs);
        pagePaint.setColor(Color.WHITE);
        inkPaint.setStyle(Paint.Style.STROKE);
        inkPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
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
        strokes.clear();
        newStrokes.clear();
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
        inking = true;
    }

    public void PDFEndAnnot() {
        strokes.addAll(newStrokes);
        newStrokes.clear();
        inking = false;
        invalidate();
    }

    public void PDFRemoveAnnot() {
        newStrokes.clear();
        inking = false;
        invalidate();
    }

    public void clearInkAnnot() {
        strokes.clear();
        invalidate();
    }

    public void undoInkAnnot() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (inking && view != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Stroke stroke = new Stroke(view.vGetPageNo(), Global.inkColor);
                stroke.path.moveTo(event.getX(), event.getY());
                newStrokes.add(stroke);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE && !newStrokes.isEmpty()) {
                newStrokes.get(newStrokes.size() - 1).path.lineTo(event.getX(), event.getY());
            }
            invalidate();
        }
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
        drawStrokes(canvas, strokes, pageno);
        drawStrokes(canvas, newStrokes, pageno);
    }

    private void drawStrokes(Canvas canvas, List<Stroke> list, int pageno) {
        for (Stroke stroke : list) {
            if (stroke.pageno == pageno) {
                inkPaint.setColor(stroke.color);
                canvas.drawPath(stroke.path, inkPaint);
            }
        }
    }

    private static class Stroke {
        final int pageno;
        final int color;
        final Path path = new Path();

        Stroke(int pageno, int color) {
            this.pageno = pageno;
            this.color = color;
        }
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
