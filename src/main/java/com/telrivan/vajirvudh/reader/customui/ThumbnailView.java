/*
 * Shows one thumbnail per PDF page in a horizontal strip. initialDocument sizes the thumbnails
 * from the screen, builds one tappable panel (image plus page number) per page, then posts
 * asyncRender a second later. asyncRender walks the pages in order on a background thread, loading
 * a cached PNG when one exists or else rendering the page and saving it, and hands each image to
 * the UI thread. thumbClose drops a pending start and cancels the task, and taps report the page
 * index to the listener.
 */
package com.telrivan.vajirvudh.reader.customui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.reader.core.AdvanceFragmentActivity;
import com.telrivan.vajirvudh.reader.res.Utils;
import com.radaee.pdf.Document;
import com.radaee.pdf.Matrix;
import com.radaee.pdf.Page;
import com.radaee.view.PDFViewThumb;

import java.io.File;
import java.io.FileOutputStream;

public class ThumbnailView extends HorizontalScrollView {
    private Paint m_paint;
    /**
     * Running render task, kept so thumbClose can cancel it.
     */
    private AsyncTask<Integer, Integer, Void> m_async;
    private Handler m_handler;
    /**
     * Handler and Runnable that delay the first render; both stay null until initialDocument
     * accepts a document.
     */
    private Runnable m_startRender;
    private PDFViewThumb.PDFThumbListener listener;
    private LinearLayout m_thumbPanel;
    /**
     * Names the cache folder for this document's thumbnails.
     */
    private String bookId;
    private AdvanceFragmentActivity act;
    /**
     * Thumbnail size in pixels, set in initialDocument before any panel or bitmap uses it.
     */
    private int iw, ih;

    public ThumbnailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public ThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ThumbnailView(Context context) {
        super(context);
        initView(context);
    }

    private void asyncRender(final Document document) {
        m_async = new AsyncTask<Integer, Integer, Void>() {
            @Override
            protected Void doInBackground(Integer... params) {
                // params[0] is the page count given at execute time; child i of m_thumbPanel is
                // page i's panel because initialDocument added them in page order.
                for (int i = 0; i < params[0]; i++) {
                    final Page page = document.GetPage(i);
                    float pw = document.GetPageWidth(i);
                    float ph = document.GetPageHeight(i);
                    final LinearLayout m_childThumbPanel = (LinearLayout) m_thumbPanel.getChildAt(i);
                    // One cache file per page, named by zero-based index, e.g. the third page of
                    // book abc is .../pdf/.thumbnail/abc/2.png.
                    final File f = new File(Utils.TELRIVAN_MAIN_PATH + "/pdf/.thumbnail/" + bookId, i + ".png");

                    final Bitmap bmpThumb;
                    // A cached image is decoded on the UI thread inside the posted Runnable;
                    // bmpThumb stays null, and the later write is skipped because the file exists.
                    if (f.exists()) {
                        bmpThumb = null;
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap cached = BitmapFactory.decodeFile(f.getAbsolutePath());
                                ((ImageView) m_childThumbPanel.getChildAt(0)).setImageBitmap(cached);
                            }
                        });
                    } else {
                        bmpThumb = Bitmap.createBitmap(iw, ih, Bitmap.Config.ARGB_8888);
                        bmpThumb.eraseColor(0);
                        float scalex = iw / pw;
                        float scaley = ih / ph;
                        // The smaller scale fits the whole page; e.g. a 200x260 thumbnail and a
                        // 600x800 page give 0.333 and 0.325, so the page is drawn 195x260 with 2.5
                        // px side margins.
                        float scale = scalex < scaley ? scalex : scaley;
                        Canvas canvasThumb = new Canvas(bmpThumb);
                        m_paint.setARGB(255, 255, 255, 255);
                        // White backing for the page area only; the rest of the bitmap stays
                        // transparent from eraseColor(0).
                        canvasThumb.drawRect((iw - pw * scale) / 2, (ih - ph * scale) / 2, (iw + pw * scale) / 2, (ih + ph * scale) / 2, m_paint);
                        // The negative y scale with the lower edge as offset puts page y = 0 at
                        // the bottom of the white rectangle and y = ph at its top.
                        Matrix mat = new Matrix(scale, -scale, (iw - pw * scale) / 2, (ih + ph * scale) / 2);
                        page.RenderToBmp(bmpThumb, mat);
                        mat.Destroy();

                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((ImageView) m_childThumbPanel.getChildAt(0)).setImageBitmap(bmpThumb);
                            }
                        });
                    }
                    // The page is closed right after rendering; the file is then written from the
                    // bitmap already handed to the UI thread.
                    page.Close();

                    // Saves the rendered bitmap as lossless PNG so later opens skip rendering; a
                    // write failure is only printed and the shown image stays.
                    if (!f.exists()) {
                        try {
                            FileOutputStream out = new FileOutputStream(f);
                            bmpThumb.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.flush();
                            out.close();
                        } catch (Exception e) {
                            System.out.println("Thumbnail - asyncRender " + e.toString());
                        }
                    }
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, document.GetPageCount());
    }

    private void initView(Context context) {
        // The view must sit in an AdvanceFragmentActivity or this cast fails; later code uses it
        // for screen size, density and UI-thread posts.
        act = (AdvanceFragmentActivity) context;

        m_paint = new Paint();
        m_thumbPanel = new LinearLayout(context);
        m_thumbPanel.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        addView(m_thumbPanel);
    }

    public void initialDocument(Context context, final Document document, String bName) {
        // A null document or an empty name leaves the strip empty and starts no render.
        if (document != null && bName != null && !bName.equals("")) {
            bookId = bName;

            // Portrait sizes come from screen height and landscape from width; e.g. 1920 gives iw
            // 349 and ih 426.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                iw = (int) (act.getScreenHeight() / 5.5);
                ih = (int) (act.getScreenHeight() / 4.5);
            } else {
                iw = (int) (act.getScreenWidth() / 5.5);
                ih = (int) (act.getScreenWidth() / 4.5);
            }

            for (int i = 0; i < document.GetPageCount(); i++) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // Landscape panels get a 2 dp gap below, portrait ones a 2 dp gap to the right,
                // converted with the activity's density.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                    params.setMargins(0, 0, 0, (int) (2 * act.getDensity()));
                else
                    params.setMargins(0, 0, (int) (2 * act.getDensity()), 0);

                LinearLayout childThumbPanel = new LinearLayout(act);
                // The view id is the zero-based page index that the click handler passes to
                // OnPageClicked, while the label shows index + 1.
                childThumbPanel.setId(i);
                childThumbPanel.setOrientation(LinearLayout.VERTICAL);
                childThumbPanel.setGravity(Gravity.CENTER_HORIZONTAL);
                childThumbPanel.setLayoutParams(params);
                childThumbPanel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.OnPageClicked(v.getId());
                    }
                });

                ImageView childThumbImage = new ImageView(act);
                childThumbImage.setLayoutParams(new FrameLayout.LayoutParams(iw, ih));
                childThumbImage.setAdjustViewBounds(true);

                TextView childThumbPageLabel = new TextView(act);
                childThumbPageLabel.setGravity(Gravity.CENTER);
                childThumbPageLabel.setPadding(0, (int) (5 * act.getDensity()), 0, 0);
                childThumbPageLabel.setTypeface(Typeface.DEFAULT_BOLD);
                childThumbPageLabel.setText((i + 1) + "");
                childThumbPageLabel.setTextSize(context.getResources().getInteger(R.integer.activity_pdf_reader_thumbnail_textsize));
                childThumbPageLabel.setTextColor(Color.WHITE);

                childThumbPanel.addView(childThumbImage);
                childThumbPanel.addView(childThumbPageLabel);

                m_thumbPanel.addView(childThumbPanel);
            }

            m_handler = new Handler();
            m_startRender = new Runnable() {
                @Override
                public void run() {
                    asyncRender(document);
                }
            };
            // Rendering starts 1000 ms after the panels are built, through the Handler so
            // thumbClose can still remove it.
            m_handler.postDelayed(m_startRender, 1000);
        }
    }

    public void setPDFThumbListener(PDFViewThumb.PDFThumbListener listener) {
        this.listener = listener;
    }

    /**
     * Both fields are null if initialDocument never accepted a document, hence the checks; the
     * task is cancelled with interruption allowed.
     */
    public void thumbClose() {
        if (m_handler != null)
            m_handler.removeCallbacks(m_startRender);
        if (m_async != null)
            m_async.cancel(true);
    }

    public void thumbGotoPage(int pageno) {
    }
}
