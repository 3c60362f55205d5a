/*
 * Shows a PDF book full screen with a page reader, a thumbnail strip, per-page bookmarks and
 * notes, freehand ink annotation and sharing of the book cover. onCreate opens the Document,
 * builds the layout around it and loads bookmarks from Shared, and page changes from the reader,
 * thumbnails or bookmark list all end in OnPageChanged. OnPageChanged refreshes the bookmark
 * label, the note text and the blinking media indicators for the new page. The current page is
 * kept in m_page_no and saved to activity preferences under "page" plus the file path, so a later
 * open can offer to resume. onDestroy stops every blink timer, closes the thumbnail view, reader
 * and document in that order, and deletes the per-book cache folders.
 */
package com.telrivan.vajirvudh.reader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.artifex.mupdflib.StorageUtils;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.reader.core.AdvanceFragmentActivity;
import com.telrivan.vajirvudh.reader.customui.ThumbnailView;
import com.telrivan.vajirvudh.reader.res.AnimUtils;
import com.telrivan.vajirvudh.reader.res.Color;
import com.telrivan.vajirvudh.reader.res.Enum;
import com.telrivan.vajirvudh.reader.res.Shared;
import com.telrivan.vajirvudh.reader.res.SimpleGestureFilter;
import com.telrivan.vajirvudh.reader.res.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.radaee.pdf.Document;
import com.radaee.pdf.Global;
import com.radaee.pdf.Page;
import com.radaee.reader.PDFReader;
import com.radaee.view.PDFVPage;
import com.radaee.view.PDFView;
import com.radaee.view.PDFViewThumb;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

public class PDFReaderAct extends AdvanceFragmentActivity implements AdapterView.OnItemClickListener, View.OnClickListener, PDFReader.PDFReaderListener, PDFViewThumb.PDFThumbListener {

    /**
     * Names the per-book cache subdirectory and thumbnail folder that are created while reading
     * and deleted on back or destroy.
     */
    String bookId;

    /**
     * Page reader view; it is null until initLayout runs, so the resume dialog callback and the
     * orientation code rely on onCreate having reached initLayout.
     */
    private PDFReader m_vPDF = null;
    private ThumbnailView m_vThumb;

    private RelativeLayout m_readerPanel;

    private String str_filePathPDF;
    private Document m_doc;
    private EditText m_edtPostit;

    /**
     * Maps a zero-based page index to true for each bookmarked page; queryBookmark rebuilds it
     * from the comma-separated list stored by Shared, and insertBookmark checks it to avoid
     * appending duplicates.
     */
    private Hashtable<Integer, Boolean> h_bookmark;
    /**
     * Keyed by page index like the other three maps below; a page present as a key makes the
     * matching button blink when that page is shown.
     */
    private Hashtable<Integer, String> h_video;
    private Hashtable<Integer, String> h_audio;
    private Hashtable<Integer, String> h_extWeb;
    private Hashtable<Integer, String> h_intWeb;

    /**
     * Zero-based index of the page currently shown; notes, bookmarks and the saved resume position
     * are all keyed by it.
     */
    private int m_page_no;
    private Handler m_handlerVideoBlink;
    private Runnable m_runnableVideoBlink;
    private Handler m_handlerAudio;
    private Runnable m_runnableAudio;
    private Handler m_handlerExternalWebBlink;
    private Runnable m_runnableExternalWebBlink;
    private Handler m_handlerInternalWebBlink;
    private Runnable m_runnableInternalWebBlink;
    /**
     * Set while the tools panel is animating so a second tap cannot start an overlapping show or
     * hide.
     */
    private boolean isRunAnim;
    String imageurl;
    ImageView icBookmark;
    private String User_aid;
    private final int select_photo = 1;


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before any content is set, which is why it comes before
        // initLayout calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // getExtras() must be non-null here; the activity cannot start without the book id,
        // barcode, file path, user id and cover URL extras.
        bookId = getIntent().getExtras().getString(Enum.BUNDLE_KEY.KEY_BOOK_ID.getValue());

        String issnNo = getIntent().getExtras().getString(Enum.BUNDLE_KEY.KEY_COPY_BARCODE.getValue());

        str_filePathPDF = getIntent().getExtras().getString(Enum.BUNDLE_KEY.KEY_FILE_PATH_PDF.getValue());
        User_aid = getIntent().getExtras().getString(Enum.BUNDLE_KEY.KEY_USER_AID.getValue());
        imageurl = getIntent().getExtras().getString(Enum.BUNDLE_KEY.KEY_BOOK_COVER_IMG.getValue());


        h_video = new Hashtable<>();
        h_audio = new Hashtable<>();
        h_extWeb = new Hashtable<>();
        h_intWeb = new Hashtable<>();

        final SharedPreferences prefs = getPreferences(Activity.MODE_PRIVATE);
        // The key includes the file path, so each PDF keeps its own last page; 0 is the default
        // when nothing was saved.
        int restoredText = prefs.getInt("page" + str_filePathPDF, 0);
        // A saved page of 0 never prompts, because reading already starts at page 0.
        if (restoredText > 0) {

            // The callbacks run only when the user taps, by which time initLayout has assigned
            // m_vPDF; the positive button reads the saved page again and jumps to it, and the
            // negative button leaves the reader on page 0.
            new MaterialDialog.Builder(this)
                    .title("\u0e17\u0e48\u0e32\u0e19\u0e40\u0e04\u0e22\u0e2d\u0e48\u0e32\u0e19\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d\u0e40\u0e25\u0e48\u0e21\u0e19\u0e35\u0e49")
                    .typeface(MyApplication.font(this), MyApplication.font(this))
                    .theme(Theme.LIGHT)
                    .content("\u0e43\u0e2b\u0e49\u0e1e\u0e32\u0e44\u0e1b\u0e22\u0e31\u0e07\u0e2b\u0e19\u0e49\u0e32\u0e17\u0e35\u0e48\u0e2d\u0e48\u0e32\u0e19\u0e04\u0e49\u0e32\u0e07\u0e2b\u0e23\u0e37\u0e2d\u0e44\u0e21\u0e48")
                    .positiveText("\u0e1e\u0e32\u0e44\u0e1b\u0e2b\u0e19\u0e49\u0e32\u0e17\u0e35\u0e48\u0e2d\u0e48\u0e32\u0e19\u0e04\u0e49\u0e32\u0e07\u0e2d\u0e22\u0e39\u0e48")
                    .negativeText("\u0e40\u0e23\u0e34\u0e48\u0e21\u0e2d\u0e48\u0e32\u0e19\u0e43\u0e2b\u0e21\u0e48")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            m_vPDF.PDFGotoPage(prefs.getInt("page" + str_filePathPDF, 0));
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        }
                    })
                    .build()
                    .show();
        }

        // The document must be open before initLayout, because PDFOpen and the thumbnail view both
        // take it.
        m_doc = new Document();
        m_doc.Open(str_filePathPDF, "");
        initLayout();

        // Must follow initLayout, since building the bookmark list needs the content view and
        // renders thumbnails from m_doc.
        queryBookmark(str_filePathPDF);
        // Opening always starts at page 0, so its bookmark label and media indicators are set here
        // by hand, the same way OnPageChanged does for later pages.
        int page_no = 0;
        if (h_bookmark.containsKey(page_no) && h_bookmark.get(page_no)) {
            // don't show bookmark when page is only note
            if (!Shared.getIsOnlyNote(this, str_filePathPDF, page_no))
            findViewById(R.id.reader_label_bookmark).setSelected(true);

        }
        if (h_video.containsKey(page_no)) {
            blinkVideo();
        } else {
            removeBlinkVideo();
        }
        if (h_audio.containsKey(page_no)) {
            blinkAudio();
        } else {
            removeBlinkAudio();
        }
        if (h_intWeb.containsKey(page_no)) {
            blinkInternalWeb();
        } else {
            removeBlinkInternalWeb();
        }
        if (h_extWeb.containsKey(page_no)) {
            blinkExternalWeb();
        } else {
            removeBlinkExternalWeb();
        }
    }

    @Override
    protected void onDestroy() {

        // Timers are stopped first so no blink runnable touches a view after the reader is closed.
        if (m_handlerVideoBlink != null) m_handlerVideoBlink.removeCallbacks(m_runnableVideoBlink);
        if (m_handlerAudio != null) m_handlerAudio.removeCallbacks(m_runnableAudio);
        if (m_handlerExternalWebBlink != null) m_handlerExternalWebBlink.removeCallbacks(m_runnableExternalWebBlink);
        if (m_handlerInternalWebBlink != null) m_handlerInternalWebBlink.removeCallbacks(m_runnableInternalWebBlink);
        // Thumbnail view and reader are closed before the Document they were given.
        if (m_vThumb != null) m_vThumb.thumbClose();
        if (m_vPDF != null) m_vPDF.PDFClose();
        if (m_doc != null) m_doc.Close();

        // remove cache file
        Global.RemoveTmp();
        // Same cleanup as the back button; both paths delete the extracted file cache and
        // thumbnail folder for this book id.
        File folder = new File(StorageUtils.getCacheSubDirectory(this,"file/"+bookId).getPath());
        deleteRecursive(folder);
        File folder_thumbnail = new File(Utils.TELRIVAN_MAIN_PATH + "/pdf/" + ".thumbnail/"+bookId);
        deleteRecursive(folder_thumbnail);

        super.onDestroy();
    }

    /**
     * Deletes depth-first, because File.delete fails on a directory that still has entries; the
     * result reports only whether the top-level path itself was removed.
     */
    public boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        return fileOrDirectory.delete();
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Registered here rather than in initLayout, so setting the initial note text in onCreate
        // does not fire it.
        m_edtPostit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String strBefore = s.toString().trim();
                // Stops the watcher from reacting when OnPageChanged loads a page's stored note,
                // since that text already equals what is saved.
                if (strBefore.equals(Shared.getNote(PDFReaderAct.this, str_filePathPDF, m_page_no)))
                    return;
                else if (!s.toString().trim().equals("")) {
                    // not empty
                    if (!h_bookmark.containsKey(m_page_no)) {
                        // A page that gets a note without being bookmarked first is flagged
                        // note-only, so its bookmark label stays off and its list row shows no
                        // thumbnail.
                        Shared.commitIsOnlyNote(PDFReaderAct.this, str_filePathPDF, m_page_no, true);
                    }
                    insertBookmark(str_filePathPDF, m_page_no);
                } else {
                    // empty
                    if (Shared.getIsOnlyNote(PDFReaderAct.this, str_filePathPDF, m_page_no))
                        removeBookmark(str_filePathPDF, m_page_no);
                }
                // Stores the untrimmed text, then queryBookmark rebuilds the map and the bookmark
                // panel to reflect any insert or removal above.
                Shared.commitNote(PDFReaderAct.this, str_filePathPDF, m_page_no, m_edtPostit.getText().toString());
                queryBookmark(str_filePathPDF);
            }
        });

        // view mode depends on orientation
        int currentOrientation = getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape and portrait each get their own view mode; any other orientation value
            // leaves the mode as it is.
            m_vPDF.PDFSetView(6);
        } else if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            m_vPDF.PDFSetView(3);
        }

        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey(Enum.BUNDLE_KEY.KEY_EXTRA_PAGE_INDEX.getValue())) {
            final int pageIndex = savedInstanceState.getInt(Enum.BUNDLE_KEY.KEY_EXTRA_PAGE_INDEX.getValue(), 0);
            if (pageIndex != m_page_no) {
                // Posting runs the jump after the current restore pass finishes, when the reader
                // can accept it; a failure is only printed and m_page_no keeps its old value.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            m_vPDF.PDFGotoPage(pageIndex);
                            m_page_no = pageIndex;
                        } catch (Exception e) {
                            System.out.println("PDFReaderAct - onRestoreInstanceState " +
                                    e.toString());
                        }
                    }
                });
            }
        }
        int currentOrientation = getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            m_vPDF.PDFSetView(6);
        } else if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            m_vPDF.PDFSetView(3);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Save the current page number
        savedInstanceState.putInt(Enum.BUNDLE_KEY.KEY_EXTRA_PAGE_INDEX.getValue(), m_page_no);
    }

    private void blinkVideo() {
        final View v_video = (View) findViewById(R.id.reader_btn_video);

        // The tag marks an indicator that is already blinking, so calling this again for the same
        // page does not start a second runnable; a null tag counts as not blinking.
        if (v_video.getTag() != null && (Boolean) v_video.getTag()) {
            return;
        }
        v_video.setTag(true);
        v_video.setEnabled(true);
        // Reposts itself every 500 ms, flipping the selected state each time so the button
        // alternates between its two drawables until removeBlinkVideo cancels it.
        m_runnableVideoBlink = new Runnable() {
            @Override
            public void run() {
                v_video.setSelected(!v_video.isSelected());
                m_handlerVideoBlink.postDelayed(this, 500);
            }
        };
        m_handlerVideoBlink = new Handler();
        m_handlerVideoBlink.postDelayed(m_runnableVideoBlink, 500);
    }

    private void removeBlinkVideo() {
        final View v_video = (View) findViewById(R.id.reader_btn_video);
        // Resets the tag so a later blinkVideo call starts a fresh timer, and clears the selected
        // state so the button does not stay lit.
        v_video.setTag(false);
        v_video.setEnabled(false);
        v_video.setSelected(false);
        if (m_handlerVideoBlink != null) {
            m_handlerVideoBlink.removeCallbacks(m_runnableVideoBlink);
        }
    }

    /**
     * Same tag-guarded 500 ms blink as blinkVideo, for the audio button and its own handler.
     */
    private void blinkAudio() {
        final View v_audio = (View) findViewById(R.id.reader_btn_audio);

        if (v_audio.getTag() != null && (Boolean) v_audio.getTag()) {
            return;
        }
        v_audio.setTag(true);
        v_audio.setEnabled(true);
        m_runnableAudio = new Runnable() {
            @Override
            public void run() {
                v_audio.setSelected(!v_audio.isSelected());
                m_handlerAudio.postDelayed(this, 500);
            }
        };
        m_handlerAudio = new Handler();
        m_handlerAudio.postDelayed(m_runnableAudio, 500);
    }

    /**
     * Mirror of removeBlinkVideo for the audio button.
     */
    private void removeBlinkAudio() {
        final View v_audio = (View) findViewById(R.id.reader_btn_audio);
        v_audio.setTag(false);
        v_audio.setEnabled(false);
        v_audio.setSelected(false);
        if (m_handlerAudio != null) {
            m_handlerAudio.removeCallbacks(m_runnableAudio);
        }
    }

    /**
     * Same tag-guarded 500 ms blink as blinkVideo, for the external web button.
     */
    private void blinkExternalWeb() {
        final View v_externalWeb = (View) findViewById(R.id.reader_btn_web);

        if (v_externalWeb.getTag() != null && (Boolean) v_externalWeb.getTag()) {
            return;
        }
        v_externalWeb.setTag(true);
        v_externalWeb.setEnabled(true);
        m_runnableExternalWebBlink = new Runnable() {
            @Override
            public void run() {
                v_externalWeb.setSelected(!v_externalWeb.isSelected());
                m_handlerExternalWebBlink.postDelayed(this, 500);
            }
        };
        m_handlerExternalWebBlink = new Handler();
        m_handlerExternalWebBlink.postDelayed(m_runnableExternalWebBlink, 500);
    }

    /**
     * Mirror of removeBlinkVideo for the external web button.
     */
    private void removeBlinkExternalWeb() {
        final View v_externalWeb = (View) findViewById(R.id.reader_btn_web);
        v_externalWeb.setTag(false);
        v_externalWeb.setEnabled(false);
        v_externalWeb.setSelected(false);
        if (m_handlerExternalWebBlink != null) {
            m_handlerExternalWebBlink.removeCallbacks(m_runnableExternalWebBlink);
        }
    }

    /**
     * Same tag-guarded 500 ms blink as blinkVideo, for the internal web button.
     */
    private void blinkInternalWeb() {
        final View v_internalWeb = (View) findViewById(R.id.reader_btn_internal_web);

        if (v_internalWeb.getTag() != null && (Boolean) v_internalWeb.getTag()) {
            return;
        }
        v_internalWeb.setTag(true);
        v_internalWeb.setEnabled(true);
        m_runnableInternalWebBlink = new Runnable() {
            @Override
            public void run() {
                v_internalWeb.setSelected(!v_internalWeb.isSelected());
                m_handlerInternalWebBlink.postDelayed(this, 500);
            }
        };
        m_handlerInternalWebBlink = new Handler();
        m_handlerInternalWebBlink.postDelayed(m_runnableInternalWebBlink, 500);
    }

    /**
     * Mirror of removeBlinkVideo for the internal web button.
     */
    private void removeBlinkInternalWeb() {
        final View v_internalWeb = (View) findViewById(R.id.reader_btn_internal_web);
        v_internalWeb.setTag(false);
        v_internalWeb.setEnabled(false);
        v_internalWeb.setSelected(false);
        if (m_handlerInternalWebBlink != null) {
            m_handlerInternalWebBlink.removeCallbacks(m_runnableInternalWebBlink);
        }
    }

    /**
     * Toggles drawing mode: the paint button's selected state follows whether ink annotation is
     * active in the reader; other views pass through unchanged.
     */
    private void enableInk(View v) {

        if (v.getId() == R.id.pdf_reader_bt_paint_enable) {
            if (v.isSelected()) {
                v.setSelected(false);
                m_vPDF.PDFEndAnnot();
            } else {
                v.setSelected(true);
                m_vPDF.PDFPerformAnnot();
            }
        }
    }

    /**
     * Works like a radio group: the tapped color is selected and the other five cleared. Each case
     * first ends any ink stroke in progress and turns the paint toggle off, so the user re-enables
     * painting to draw with the new Global.inkColor.
     */
    private void switchSelctorColors(View v) {
        View v_white = (View)m_readerPanel.findViewById(R.id.pdf_reader_bt_color_white);
        View v_black = (View)m_readerPanel.findViewById(R.id.pdf_reader_bt_color_black);
        View v_green = (View)m_readerPanel.findViewById(R.id.pdf_reader_bt_color_ltgreen);
        View v_yellow = (View)m_readerPanel.findViewById(R.id.pdf_reader_bt_color_yellow);
        View v_red = (View)m_readerPanel.findViewById(R.id.pdf_reader_bt_color_red);
        View v_blue = (View)m_readerPanel.findViewById(R.id.pdf_reader_bt_color_blue);
        switch (v.getId()) {
            case R.id.pdf_reader_bt_color_white:
                m_vPDF.PDFEndAnnot();
                m_readerPanel.findViewById(R.id.pdf_reader_bt_paint_enable).setSelected(false);
                Global.inkColor = Color.COLORS.WHITE.getValue();
                v.setSelected(true);
                v_black.setSelected(false);
                v_green.setSelected(false);
                v_yellow.setSelected(false);
                v_red.setSelected(false);
                v_blue.setSelected(false);
                break;
            case R.id.pdf_reader_bt_color_black:
                m_vPDF.PDFEndAnnot();
                m_readerPanel.findViewById(R.id.pdf_reader_bt_paint_enable).setSelected(false);
                Global.inkColor = Color.COLORS.BLACK.getValue();
                v.setSelected(true);
                v_white.setSelected(false);
                v_green.setSelected(false);
                v_yellow.setSelected(false);
                v_red.setSelected(false);
                v_blue.setSelected(false);
                break;
            case R.id.pdf_reader_bt_color_ltgreen:
                m_vPDF.PDFEndAnnot();
                m_readerPanel.findViewById(R.id.pdf_reader_bt_paint_enable).setSelected(false);
                Global.inkColor = Color.COLORS.GREEN.getValue();
                v.setSelected(true);
                v_white.setSelected(false);
                v_black.setSelected(false);
                v_yellow.setSelected(false);
                v_red.setSelected(false);
                v_blue.setSelected(false);
                break;
            case R.id.pdf_reader_bt_color_yellow:
                m_vPDF.PDFEndAnnot();
                m_readerPanel.findViewById(R.id.pdf_reader_bt_paint_enable).setSelected(false);
                Global.inkColor = Color.COLORS.YELLOW.getValue();
                v.setSelected(true);
                v_white.setSelected(false);
                v_black.setSelected(false);
                v_green.setSelected(false);
                v_red.setSelected(false);
                v_blue.setSelected(false);
                break;
            case R.id.pdf_reader_bt_color_red:
                m_vPDF.PDFEndAnnot();
                m_readerPanel.findViewById(R.id.pdf_reader_bt_paint_enable).setSelected(false);
                Global.inkColor = Color.COLORS.RED.getValue();
                v.setSelected(true);
                v_white.setSelected(false);
                v_black.setSelected(false);
                v_green.setSelected(false);
                v_yellow.setSelected(false);
                v_blue.setSelected(false);
                break;
            case R.id.pdf_reader_bt_color_blue:
                m_vPDF.PDFEndAnnot();
                m_readerPanel.findViewById(R.id.pdf_reader_bt_paint_enable).setSelected(false);
                Global.inkColor = Color.COLORS.BLUE.getValue();
                v.setSelected(true);
                v_white.setSelected(false);
                v_black.setSelected(false);
                v_green.setSelected(false);
                v_yellow.setSelected(false);
                v_red.setSelected(false);
                break;
            default:
                break;
        }
    }

    /**
     * Pen, highlight and eraser are mutually exclusive in their selected state only. Erase-all
     * removes the current annotation, clears all ink and turns painting off. Undo, while painting,
     * discards the annotation in progress and stops painting; otherwise it undoes the last
     * committed ink.
     */
    private void switchSelctorTools(View v) {

        View v_pen = (View)m_readerPanel.findViewById(R.id.pdf_reader_bt_pen);
        View v_highlight = (View)m_readerPanel.findViewById(R.id.pdf_reader_bt_highlight);
        View v_eraser = (View)m_readerPanel.findViewById(R.id.pdf_reader_bt_eraser);
        View v_eraser_all = (View)m_readerPanel.findViewById(R.id.pdf_reader_bt_eraser_all);
        View v_undo = (View)m_readerPanel.findViewById(R.id.pdf_reader_bt_undo);

        switch (v.getId()) {
            case R.id.pdf_reader_bt_pen:
                v.setSelected(true);
                v_highlight.setSelected(false);
                v_eraser.setSelected(false);
                v_eraser_all.setSelected(false);
                v_undo.setSelected(false);
                break;
            case R.id.pdf_reader_bt_highlight:
                v.setSelected(true);
                v_pen.setSelected(false);
                v_eraser.setSelected(false);
                v_eraser_all.setSelected(false);
                v_undo.setSelected(false);
                break;

            case R.id.pdf_reader_bt_eraser:
                v.setSelected(true);
                v_pen.setSelected(false);
                v_highlight.setSelected(false);
                v_eraser_all.setSelected(false);
                v_undo.setSelected(false);
                break;
            case R.id.pdf_reader_bt_eraser_all:
                // Annotation is removed before ink is cleared so nothing in progress survives the
                // wipe.
                m_vPDF.PDFRemoveAnnot();
                m_vPDF.clearInkAnnot();
                m_readerPanel.findViewById(R.id.pdf_reader_bt_paint_enable).setSelected(false);
                break;
            case R.id.pdf_reader_bt_undo:
                if (m_readerPanel.findViewById(R.id.pdf_reader_bt_paint_enable).isSelected()) {
                    m_vPDF.PDFRemoveAnnot();
                    m_readerPanel.findViewById(R.id.pdf_reader_bt_paint_enable).setSelected(false);
                } else {
                    m_vPDF.undoInkAnnot();
                }
            default:
                break;
        }
    }

    /**
     * Inflates the reader layout, wires every control and hands the open Document to the reader
     * and thumbnail views. The order matters: the panel must be the content view before
     * findViewById can see its children, and the reader must be opened before its document is
     * passed to the thumbnails.
     */
    private void initLayout() {

        m_readerPanel = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.actvity_pdfreader, null);

        m_readerPanel.findViewById(R.id.pdf_reader_bt_paint_close).setOnClickListener(this);
        m_readerPanel.findViewById(R.id.pdf_reader_bt_pen).setOnClickListener(this);
        m_readerPanel.findViewById(R.id.pdf_reader_bt_highlight).setOnClickListener(this);
        m_readerPanel.findViewById(R.id.pdf_reader_bt_eraser).setOnClickListener(this);
        m_readerPanel.findViewById(R.id.pdf_reader_bt_eraser_all).setOnClickListener(this);
        m_readerPanel.findViewById(R.id.pdf_reader_bt_undo).setOnClickListener(this);
        // Colors
        m_readerPanel.findViewById(R.id.pdf_reader_bt_color_white).setOnClickListener(this);
        m_readerPanel.findViewById(R.id.pdf_reader_bt_color_black).setOnClickListener(this);
        m_readerPanel.findViewById(R.id.pdf_reader_bt_color_ltgreen).setOnClickListener(this);
        m_readerPanel.findViewById(R.id.pdf_reader_bt_color_yellow).setOnClickListener(this);
        m_readerPanel.findViewById(R.id.pdf_reader_bt_color_red).setOnClickListener(this);
        m_readerPanel.findViewById(R.id.pdf_reader_bt_color_blue).setOnClickListener(this);
        m_readerPanel.findViewById(R.id.pdf_reader_bt_paint_enable).setOnClickListener(this);


        setContentView(m_readerPanel);

        m_vPDF = (PDFReader) m_readerPanel.findViewById(R.id.PDFView);

        // The last argument registers this activity as the reader listener, which routes page
        // changes to OnPageChanged and taps to OnPageClicked.
        m_vPDF.PDFOpen(m_doc, false, PDFReaderAct.this);

        File dir = new File(Utils.TELRIVAN_MAIN_PATH + "/pdf/" + ".thumbnail",bookId);
        // The thumbnail view is given this book id, so its folder is created first; onDestroy and
        // the back button delete it again.
        if(!dir.exists()) {
            dir.mkdirs();
        }
        m_vThumb = (ThumbnailView) m_readerPanel.findViewById(R.id.PDFThumb);
        m_vThumb.initialDocument(PDFReaderAct.this, m_vPDF.PDFGetDoc(),bookId);
        m_vThumb.setPDFThumbListener(this);

        final SimpleGestureFilter m_detector = new SimpleGestureFilter(this,
                new SimpleGestureFilter.SimpleGestureListener() {
                    @Override
                    public void onSwipe(int direction) {
                    }

                    @Override
                    public void onDoubleTap() {
                    }

                    @Override
                    public void onSingleTap() {
                        hideOrShowPDFToolsPanel();
                    }
                });


        // Returning false lets the reader still handle every touch for scrolling and zooming,
        // while the gesture filter only watches for single taps.
        m_vPDF.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                m_detector.onTouchEvent(event);

                return false;
            }
        });

        findViewById(R.id.reader_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the same caches as onDestroy before finishing, so they are gone even if
                // destroy is delayed.
                File folder = new File(StorageUtils.getCacheSubDirectory(PDFReaderAct.this,"file/"+bookId).getPath());
                deleteRecursive(folder);
                File folder_thumbnail = new File(Utils.TELRIVAN_MAIN_PATH + "/pdf/" + ".thumbnail/"+bookId);
                deleteRecursive(folder_thumbnail);

                finish();
            }
        });

        findViewById(R.id.imgbackbookmark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_readerPanel.setVisibility(View.VISIBLE);
                m_readerPanel.findViewById(R.id.reader_panel_menu_right).setVisibility(View.INVISIBLE);
            }
        });

        findViewById(R.id.reader_btn_bookmark_panel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The bookmark button works as a toggle for the note panel; hiding waits 500 ms so
                // the button's deselect shows before the panel disappears.
                if (!findViewById(R.id.reader_btn_bookmark).isSelected()) {
                    findViewById(R.id.reader_btn_bookmark).setSelected(true);
                    m_readerPanel.findViewById(R.id.reader_panel_menu_right).setVisibility(View.VISIBLE);
                    m_edtPostit.requestFocus();
                } else {
                    findViewById(R.id.reader_btn_bookmark).setSelected(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            m_readerPanel.findViewById(R.id.reader_panel_menu_right).setVisibility(View.INVISIBLE);
                        }
                    }, 500);
                }
            }
        });

        // listener click to insert or remove bookmark
        findViewById(R.id.reader_label_bookmark).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignores taps when the current page is outside 0 to GetPageCount() - 1.
                if (m_page_no < 0 || m_page_no >= m_doc.GetPageCount()) {
                    return;
                } else {
                    // Unselected means the page is not explicitly bookmarked: adding it clears the
                    // note-only flag so the label and list thumbnail show.
                    if (!v.isSelected()) {
                        insertBookmark(str_filePathPDF, m_page_no);
                        findViewById(R.id.reader_label_bookmark).setSelected(true);
                        Shared.commitIsOnlyNote(PDFReaderAct.this, str_filePathPDF, m_page_no, false);
                    } else {
                        String strNote = Shared.getNote(PDFReaderAct.this, str_filePathPDF, m_page_no);
                        // Unbookmarking a page that still has a note keeps it in the list as
                        // note-only instead of deleting it, so the note stays reachable.
                        if (strNote == null || strNote.equals("")) {
                            removeBookmark(str_filePathPDF, m_page_no);
                        } else {
                            Shared.commitIsOnlyNote(PDFReaderAct.this, str_filePathPDF, m_page_no, true);
                        }

                        findViewById(R.id.reader_label_bookmark).setSelected(false);
                    }
                }
                // Rebuilds the map and the bookmark panel from storage after either change.
                queryBookmark(str_filePathPDF);
            }
        });

        findViewById(R.id.imgf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Loads the cover at 100 by 100 into a local file and shares it to apps matching
                // the fragment passed to share; if the cover fails to load, the bundled book
                // drawable is shared instead.
                Glide.with(getApplicationContext()).load(imageurl).asBitmap().placeholder(R.drawable.ic_book).error(R.drawable.ic_book).into(new SimpleTarget<Bitmap>(100, 100) {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);

                        Bitmap bitmap = BitmapFactory.decodeResource(getResources() , R.drawable.ic_book);
                        share("facebook",getLocalBitmapUri(bitmap),"Reading this book from Book Reader.\nDownload\niOS app. >> \nAndroid app. >> https://play.google.com/store/apps/details?id=com.example.reader");

                    }

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                        share("facebook",getLocalBitmapUri(resource),"Reading this book from Book Reader.\nDownload\niOS app. >> \nAndroid app. >> https://play.google.com/store/apps/details?id=com.example.reader");

                    }

                });


            }
        });


        findViewById(R.id.imgt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the button above with a different app-name fragment.
                Glide.with(getApplicationContext()).load(imageurl).asBitmap().placeholder(R.drawable.ic_book).error(R.drawable.ic_book).into(new SimpleTarget<Bitmap>(100, 100) {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);

                        Bitmap bitmap = BitmapFactory.decodeResource(getResources() , R.drawable.ic_book);
                        share("twitter",getLocalBitmapUri(bitmap),"Reading this book from Book Reader.\nDownload\niOS app. >> \nAndroid app. >> https://play.google.com/store/apps/details?id=com.example.reader");

                    }

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                        share("twitter",getLocalBitmapUri(resource),"Reading this book from Book Reader.\nDownload\niOS app. >> \nAndroid app. >> https://play.google.com/store/apps/details?id=com.example.reader");

                    }
                });
            }
        });

        findViewById(R.id.imgm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the cover URL, not a local file, to shareEmail, which downloads the image
                // itself.
                String txtType = "plain/text";
                shareEmail(txtType, imageurl);

            }
        });

        // Internal Web
        View btnInteralWeb = findViewById(R.id.reader_btn_internal_web);
        // A false tag lets the first blinkInternalWeb call start its timer.
        btnInteralWeb.setTag(false);
        btnInteralWeb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        // External Web
        View btnExternalWeb = findViewById(R.id.reader_btn_web);
        btnExternalWeb.setTag(false);
        btnExternalWeb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        // Video
        View btnVideo = (View) findViewById(R.id.reader_btn_video);
        // The video button's tag stays null, which blinkVideo's guard treats as not blinking.
        btnVideo.setSelected(false);
        btnVideo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        m_edtPostit = (EditText) findViewById(R.id.reader_edt_postit);
        // m_page_no is still 0 here, so the note for the first page is loaded.
        m_edtPostit.setText(Shared.getNote(PDFReaderAct.this, str_filePathPDF, m_page_no));
        m_edtPostit.setSelection(m_edtPostit.getText().toString().length());
        m_edtPostit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // IME_NULL covers the Enter key from a hardware keyboard as well as the soft
                // keyboard's Done action.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_NULL) {

                    String strBefore = m_edtPostit.getText().toString().trim();
                    // Returning false when nothing changed lets the editor's default action
                    // handling run.
                    if (strBefore.equals(Shared.getNote(PDFReaderAct.this, str_filePathPDF, m_page_no)))
                        return false;

                    // An empty note is saved without removing any bookmark; a non-empty note
                    // bookmarks the page before the note is stored.
                    if (m_edtPostit.getText().toString().trim().equals("")) {
                        Shared.commitNote(PDFReaderAct.this, str_filePathPDF, m_page_no,
                                "");
                    } else {
                        insertBookmark(str_filePathPDF, m_page_no);
                        Shared.commitNote(PDFReaderAct.this, str_filePathPDF, m_page_no,
                                m_edtPostit.getText().toString());
                    }
                    handled = false;
                    queryBookmark(str_filePathPDF);
                }
                return handled;
            }
        });
        // Delayed 500 ms so the soft keyboard, which may appear when the note field gets focus
        // during layout, is hidden after it shows.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(m_edtPostit.getWindowToken(), 0);
            }
        }, 500);
    }

    /**
     * Every registered tool click passes through all three handlers; each acts only on its own ids
     * and ignores the rest.
     */
    @Override
    public void onClick(View v) {
        enableInk(v);
        switchSelctorColors(v);
        switchSelctorTools(v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void OnAnnotClicked(PDFVPage pdfvPage, Page.Annotation annotation) {
    }

    /**
     * Tapping the page already shown toggles the tools panel instead of navigating. In landscape
     * two pages show side by side, so a tap on the partner page also toggles: with m_page_no 3,
     * tapping 4 toggles; with m_page_no 4, tapping 3 toggles.
     */
    @Override
    public void OnPageClicked(int pageno) {

        final int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (pageno == m_page_no || // current
                    (pageno % 2 == 0 && pageno == m_page_no + 1) || // next right of pair
                    (pageno % 2 == 1 && pageno == m_page_no - 1)) { // previous left of pair
                hideOrShowPDFToolsPanel();
                return;
            }
        } else {
            if (pageno == m_page_no) {
                hideOrShowPDFToolsPanel();
                return;
            }
        }

        // Other pages are navigated to; OnPageChanged already saves the page, and the save below
        // writes the same value again.
        m_vPDF.PDFGotoPage(pageno);
        OnPageChanged(pageno);
        SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
        editor.putInt("page" + str_filePathPDF, pageno);
        editor.commit();
    }

    @Override
    public void OnOpen3D(String s) {
    }

    @Override
    public void OnOpenAttachment(String s) {
    }

    @Override
    public void OnOpenMovie(String s) {
    }

    @Override
    public void OnOpenSound(int[] ints, String s) {
    }

    @Override
    public void OnOpenURI(String s) {
    }

    @Override
    public void OnPageChanged(int pageno) {
        // Saved with commit so the resume position is on disk even if the process is killed right
        // after.
        m_page_no = pageno;

        SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
        editor.putInt("page" + str_filePathPDF, m_page_no);
        editor.commit();

        // The label is lit only for a page bookmarked explicitly, not for a note-only page.
        if (h_bookmark.containsKey(m_page_no)) {
            if (h_bookmark.get(m_page_no)) {
                // don't show bookmark when page is only note
                if (!Shared.getIsOnlyNote(PDFReaderAct.this, str_filePathPDF, m_page_no))
                    findViewById(R.id.reader_label_bookmark).setSelected(true);
                else
                    findViewById(R.id.reader_label_bookmark).setSelected(false);
            } else {
                findViewById(R.id.reader_label_bookmark).setSelected(false);
            }
        } else {
            findViewById(R.id.reader_label_bookmark).setSelected(false);
        }

        // Each indicator is started or stopped for the new page, which stops timers left over from
        // the previous one.
        if (h_intWeb.containsKey(m_page_no)) {
            blinkInternalWeb();
        } else {
            removeBlinkInternalWeb();
        }

        if (h_extWeb.containsKey(m_page_no)) {
            blinkExternalWeb();
        } else {
            removeBlinkExternalWeb();
        }

        if (h_video.containsKey(m_page_no)) {
            blinkVideo();
        } else {
            removeBlinkVideo();
        }
        if (h_audio.containsKey(m_page_no)) {
            blinkAudio();
        } else {
            removeBlinkAudio();
        }

        // Setting the text fires the note watcher, but its equality check with the stored note
        // makes this a no-op.
        m_edtPostit.setText(Shared.getNote(PDFReaderAct.this, str_filePathPDF, m_page_no));
        m_edtPostit.setSelection(m_edtPostit.getText().toString().length());

        final int orientation = getResources().getConfiguration().orientation;
        // In landscape the page to the right (m_page_no + 1) is also shown, so its bookmark and
        // media entries can switch indicators on; they never switch off here, so the left page's
        // state is kept.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

            if (h_bookmark.containsKey(m_page_no + 1)) {
                if (h_bookmark.get(m_page_no + 1)) {
                    findViewById(R.id.reader_label_bookmark).setSelected(true);
                }
            }

            if (h_intWeb.containsKey((m_page_no + 1))) {
                blinkInternalWeb();
            }

            if (h_extWeb.containsKey((m_page_no + 1))) {
                blinkExternalWeb();
            }

            if (h_video.containsKey((m_page_no + 1))) {
                blinkVideo();
            }

            if (h_audio.containsKey((m_page_no + 1))) {
                blinkAudio();
            }

            // If no text on page 2, show page 1 text
            if (m_edtPostit.getText().toString() == null || m_edtPostit.getText().toString().equals("")) {
                m_edtPostit.setText(Shared.getNote(PDFReaderAct.this, str_filePathPDF, m_page_no));
                m_edtPostit.setSelection(m_edtPostit.getText().toString().length());
            }
        }

        // Places the view at x 0 and y equal to the page's height on the new page.
        PDFView pv = m_vPDF.PDFgetView();
        PDFView.PDFPos pos;
        if (pv != null) {
            pos = pv.new PDFPos();
            pos.pageno = m_page_no;
            pos.x = 0;
            pos.y = (float) m_doc.GetPageHeight(m_page_no);
            pv.vSetPos(pos, 0, 0);
        }
        // Keeps the panel visible but closes the note side panel after any page change.
        m_readerPanel.setVisibility(View.VISIBLE);
        m_readerPanel.findViewById(R.id.reader_panel_menu_right).setVisibility(View.INVISIBLE);
    }

    @Override
    public void OnSelectEnd(String s) {
    }

    /**
     * Rebuilds the stored list without this page, for example "2,5,7," minus 5 gives "2,7,". Empty
     * pieces from the split are dropped. The bookmark panel is not refreshed here; callers run
     * queryBookmark afterwards.
     */
    private void removeBookmark(String filePathPDF, int pageNo) {
        h_bookmark.remove(pageNo);
        // keep every stored entry except this page
        StringBuilder newStr = new StringBuilder();
        for (String page : Shared.getBookmark(this, filePathPDF).split(",")) {
            if (!page.isEmpty() && !page.equals(String.valueOf(pageNo))) {
                newStr.append(page).append(",");
            }
        }
        Shared.commitBookmark(this, filePathPDF, newStr.toString());
    }

    private void insertBookmark(String filePathPDF, int pageNo) {

        // The duplicate check uses the in-memory map, so the map must match storage; appending 5
        // to "2," stores "2,5,".
        if (!h_bookmark.containsKey(pageNo)) {
            h_bookmark.put(pageNo, true);
            Shared.commitBookmark(this, filePathPDF, Shared.getBookmark(this, filePathPDF) + pageNo + ",");
        }
    }

    /**
     * Toggles the thumbnail strip and top menu with a slide animation and clears isRunAnim when
     * done. When hiding, the hide runs after the slide finishes: 500 ms with a hardware keyboard
     * exposed, or, with the hardware keyboard hidden, the soft keyboard is closed first, the slide
     * starts after 500 ms and the hide follows at 1050 ms.
     */
    private void hideOrShowPDFToolsPanel() {
        if (isRunAnim) return;
        isRunAnim = true;

        if (m_vThumb.getVisibility() == View.VISIBLE) {
            if (getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        m_vThumb.setVisibility(View.INVISIBLE);
                        m_readerPanel.findViewById(R.id.reader_panel_menu_top).setVisibility(View.INVISIBLE);
                        m_readerPanel.findViewById(R.id.reader_panel_menu_right).setVisibility(View.INVISIBLE);
                        // Clearing the bookmark button keeps it in step with the note panel that
                        // is hidden on the line above.
                        if (findViewById(R.id.reader_btn_bookmark).isSelected())
                            findViewById(R.id.reader_btn_bookmark).setSelected(false);
                        isRunAnim = false;
                    }
                }, 500);
                LinearLayout menu = (LinearLayout) m_readerPanel.findViewById(R.id.reader_panel_menu_top);
                menu.startAnimation(AnimUtils.getSlideUpToOver());
            } else if (getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(m_edtPostit.getWindowToken(), 0);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LinearLayout menu = (LinearLayout) m_readerPanel.findViewById(R.id.reader_panel_menu_top);
                        menu.startAnimation(AnimUtils.getSlideUpToOver());
                    }
                }, 500);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        m_vThumb.setVisibility(View.INVISIBLE);
                        m_readerPanel.findViewById(R.id.reader_panel_menu_top).setVisibility(View.INVISIBLE);
                        m_readerPanel.findViewById(R.id.reader_panel_menu_right).setVisibility(View.INVISIBLE);
                        if (findViewById(R.id.reader_btn_bookmark).isSelected())
                            findViewById(R.id.reader_btn_bookmark).setSelected(false);
                        isRunAnim = false;
                    }
                }, 550*1 + 500);
            }
        } else {
            // Made visible before the slide starts so the animation is drawn.
            m_vThumb.setVisibility(View.VISIBLE);
            LinearLayout menu = (LinearLayout) m_readerPanel.findViewById(R.id.reader_panel_menu_top);
            menu.startAnimation(AnimUtils.getSlideDownFromOver());
            View v = m_readerPanel.findViewById(R.id.reader_panel_menu_top);
            v.setVisibility(View.VISIBLE);
            // Reopens the note panel only if the user had it open before the tools were hidden.
            if ( findViewById(R.id.reader_btn_bookmark).isSelected()) {
                m_readerPanel.findViewById(R.id.reader_panel_menu_right).setVisibility(View.VISIBLE);
                m_edtPostit.requestFocus();
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isRunAnim = false;
                }
            }, 500);
        }
    }

    /**
     * The first call only creates the map; later calls also clear the bookmark panel, which needs
     * the content view. A null or empty stored string leaves both empty.
     */
    private void queryBookmark(String filePathPDF) {

        if (h_bookmark == null) {
            h_bookmark = new Hashtable<>();
        } else {
            LinearLayout m_bookmarkPanel = (LinearLayout) findViewById(R.id.reader_panel_bookmark);
            m_bookmarkPanel.removeAllViews();
            h_bookmark.clear();
        }
        if (Shared.getBookmark(this, filePathPDF) == null || Shared.getBookmark(this, filePathPDF).equals("")) {
            return;
        }
        // split drops trailing empty strings, so "2,5," gives ["2","5"]; each piece must parse as
        // an integer.
        String[] pages = Shared.getBookmark(this, filePathPDF).split(",");

        for (int i = 0; i < pages.length; i++) {
            h_bookmark.put(Integer.parseInt(pages[i]), true);
        }
        createBookmarkList(pages);
    }

    /**
     * Builds one row per bookmarked page in ascending order, whatever order they were stored in.
     * Thumbnails are sized to the bookmark drawable minus 10 dp in each direction.
     */
    private void createBookmarkList(String[] pagesStr) {
        Bitmap ig =BitmapFactory.decodeResource(getResources(), R.drawable.img_bookmark);
        int coverW = ig.getWidth() - (int) (10.0F * getDensity());
        int coverH = ig.getHeight() - (int) (10.0F * getDensity());
        int[] pages = new int[pagesStr.length];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = Integer.parseInt(pagesStr[i]);
        }
        Arrays.sort(pages);
        LinearLayout m_bookmarkPanel = (LinearLayout) findViewById(R.id.reader_panel_bookmark);

        for (int i = 0; i < pages.length; i++) {
            LinearLayout v = (LinearLayout) getLayoutInflater().inflate(R.layout.reader_item_bookmark, null);
            // The row's view id is the zero-based page index, which the click handler uses to
            // navigate; the label shows it plus one, so page 4 reads as 5.
            v.setId(pages[i]);
            v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView txt = (TextView) v.findViewById(R.id.reader_item_bookmark_txt);
            txt.setText(getString(R.string.label_pageno) + " " + (v.getId() + 1));
            icBookmark = (ImageView) v.findViewById(R.id.reader_item_bookmark_ic);
            TextView txtPostit = (TextView) v.findViewById(R.id.txtPostit);
            String PostItName = Shared.getNote(this, str_filePathPDF, pages[i]);
            txtPostit.setText(PostItName);
            icBookmark.setLayoutParams(new LinearLayout.LayoutParams(coverW, coverH));
            // don't show bookmark when page is only note
            if (Shared.getIsOnlyNote(PDFReaderAct.this, str_filePathPDF, v.getId()))
            {
                icBookmark.setVisibility(View.INVISIBLE);
            }
            else
            {
                Bitmap icon = Utils.render(m_doc, coverW, coverH, v.getId());
                icBookmark.setImageBitmap(icon);
            }

            v.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Clears every row's background so only the tapped row stays highlighted.
                    for (int i = 0; i < m_bookmarkPanel.getChildCount(); i++) {
                        View child = m_bookmarkPanel.getChildAt(i);
                        child.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                    }
                    v.setBackgroundColor(android.graphics.Color.GRAY);

                    // Moves the reader and thumbnail strip together, then runs OnPageChanged to
                    // refresh the indicators, note and saved page.
                    m_vPDF.PDFGotoPage(v.getId());
                    m_vThumb.thumbGotoPage(v.getId());
                    OnPageChanged(v.getId());
                }
            });
            m_bookmarkPanel.addView(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request code with RESULT_OK is handled; the result must carry the page index
        // extra, which defaults to 0 when absent.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            Bundle extra = data.getExtras();
            if (extra != null) {
                int pageIndex = extra.getInt(Enum.BUNDLE_KEY.KEY_EXTRA_PAGE_INDEX.getValue());
                m_vPDF.PDFGotoPage(pageIndex);
                OnPageChanged(pageIndex);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Lists every activity that accepts an image/jpeg send and keeps those whose package or
     * activity name, lowercased, contains pkgName. The first match opens the chooser and the rest
     * are offered as extra choices. With no match the list is empty, remove(0) throws, and the
     * catch block falls back to shareEmail with the file's path.
     */
    public void share(String pkgName, Uri bmpUri, String strMessage) {
        try {
            List<Intent> targetedShareIntents = new ArrayList<>();

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpeg");
            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
            // If no activity accepts the send at all, nothing is shown.
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    Intent targetedShare = new Intent(Intent.ACTION_SEND);
                    targetedShare.setType("image/jpeg");

                    if (info.activityInfo.packageName.toLowerCase().contains(pkgName) ||
                            info.activityInfo.name.toLowerCase().contains(pkgName)) {
// Share to selected package
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, "Shared from Book Reader App");
                        targetedShare.putExtra(Intent.EXTRA_TEXT, strMessage);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, bmpUri);
                        targetedShare.setPackage(info.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);

                    }

                }

                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Shared from Book Reader App.");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                startActivity(chooserIntent);
            }
        } catch (Exception e) {
            String txtType = "text/plain";
            shareEmail(txtType, bmpUri.getPath());

        }
    }

    /**
     * Loads imurl as a 100 by 100 bitmap, writes it to a local file and opens a send chooser with
     * a fixed subject and text; a failed load shares the bundled book drawable instead.
     */
    public void shareEmail(final String txtType, String imurl) {
        Glide.with(getApplicationContext()).load(imurl).asBitmap().placeholder(R.drawable.ic_book).error(R.drawable.ic_book).into(new SimpleTarget<Bitmap>(100, 100) {
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_book);
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Shared from Book Reader App");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Reading this book from Book Reader App.\nDownload\niOS app. >> \nAndroid app. >> https://play.google.com/store/apps/details?id=com.example.reader");
                emailIntent.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(bitmap));
                // The MIME type comes from the caller: "plain/text" from the mail button and
                // "text/plain" from the share fallback.
                emailIntent.setType(txtType);
                startActivity(Intent.createChooser(emailIntent, "Shared from Book Reader App"));
            }

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Shared from Book Reader App");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Reading this book from Book Reader App.\nDownload\niOS app. >> \nAndroid app. >> https://play.google.com/store/apps/details?id=com.example.reader");
                emailIntent.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(resource));
                emailIntent.setType(txtType);
                startActivity(Intent.createChooser(emailIntent, "Shared from Book Reader App"));
            }
        });
    }


    private static Uri imageUri;

    /**
     * Writes the bitmap as a PNG, named with the current time in milliseconds, into the app's
     * external pictures directory and returns a content URI for it. PNG is lossless, so the
     * quality argument has no effect. The authority is the package name plus ".provider", and
     * getUriForFile throws IllegalArgumentException if no FileProvider with that authority covers
     * this directory. An IOException is printed and null is returned.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();

            bmpUri = FileProvider.getUriForFile(
                    PDFReaderAct.this,
                    getApplicationContext().getPackageName() + ".provider", file);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

}
