/*
 * Drives the PDF reader screen end to end under Robolectric against a stub server. The test logs
 * in, taps the first shelf book so its PDF lands in the cache, then builds the reader activity
 * itself with an intent naming the book, copy, file path, user and an empty cover. It pages by
 * thumbnail, bookmarks and annotates a page, and presses the ink tool buttons while checking the
 * shared ink colour. It then destroys the reader and builds it again from the same intent, to
 * check that the resume prompt restores the page, bookmark and note. Two helpers read the current
 * page from the PDF view and list which ink buttons show as selected.
 */
package com.telrivan.vajirvudh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.artifex.mupdflib.StorageUtils;
import com.radaee.pdf.Global;
import com.radaee.reader.PDFReader;
import com.telrivan.vajirvudh.reader.PDFReaderAct;
import com.telrivan.vajirvudh.reader.res.Enum;
import com.telrivan.vajirvudh.reader.res.Shared;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The PDF reader screen, opened by intent on a book the shelf downloaded and decrypted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfReaderJobsTest {

    /**
     * Started before each test and stopped after it, so every test begins from the server's seed
     * data.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, so state left by one test does not reach the next.
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void readerPagesBookmarksNotesInksAndOffersToResume() {
        Activity main = AppDriver.logIn("somchai@example.com", "Library123");
        main.findViewById(R.id.tab_shelf).performClick();
        // The shelf fills in asynchronously, so the test idles until the recycler exists and has
        // at least one row before tapping the first.
        AppDriver.idleUntil(() -> main.findViewById(R.id.recycler) != null
                && ((RecyclerView) main.findViewById(R.id.recycler)).getChildCount() > 0);
        ((RecyclerView) main.findViewById(R.id.recycler)).getChildAt(0).performClick();
        // Moves on to the screen the shelf tap opened; the reader is then started by hand below
        // rather than through that screen.
        AppDriver.next();
        // Rebuilds the path of the cached PDF from the "file" cache subdirectory, so the intent
        // points at the file the shelf stored.
        String pdf = new File(StorageUtils.getCacheSubDirectory(main, "file"), "401E0004001.pdf").getPath();

        Intent intent = new Intent(main, PDFReaderAct.class);
        intent.putExtra(Enum.BUNDLE_KEY.KEY_BOOK_ID.getValue(), "4001");
        intent.putExtra(Enum.BUNDLE_KEY.KEY_COPY_BARCODE.getValue(), "E0004001");
        intent.putExtra(Enum.BUNDLE_KEY.KEY_FILE_PATH_PDF.getValue(), pdf);
        intent.putExtra(Enum.BUNDLE_KEY.KEY_USER_AID.getValue(), "1");
        intent.putExtra(Enum.BUNDLE_KEY.KEY_BOOK_COVER_IMG.getValue(), "");
        // setup() runs the activity through create, start and resume. The controller is kept so
        // the reader can later be paused, stopped and destroyed in order.
        ActivityController<PDFReaderAct> first = Robolectric.buildActivity(PDFReaderAct.class, intent).setup();
        PDFReaderAct reader = first.get();
        AppDriver.idle();
        // The labels 1, 2 and 3 come from the thumbnail strip and show that it has rendered.
        assertTrue(AppDriver.texts(reader).containsAll(java.util.Arrays.asList("1", "2", "3")));

        // Page 3 from the thumbnail strip, bookmarked, with a note.
        ((ViewGroup) ((ViewGroup) reader.findViewById(R.id.PDFThumb)).getChildAt(0)).getChildAt(2).performClick();
        // Page numbers are zero-based, so the third thumbnail (child 2) gives page 2, which the
        // panel labels "Page 3".
        assertEquals(2, page(reader));
        reader.findViewById(R.id.reader_label_bookmark).performClick();
        assertTrue(reader.findViewById(R.id.reader_label_bookmark).isSelected());
        reader.findViewById(R.id.reader_btn_bookmark_panel).performClick();
        ((EditText) reader.findViewById(R.id.reader_edt_postit)).setText("Read again");
        // The bookmark is stored per file as a comma-terminated list of zero-based pages, so one
        // bookmark on page 2 reads "2,".
        assertEquals("2,", Shared.getBookmark(reader, pdf));
        // The note is keyed by file path and zero-based page, and the text set in the edit box is
        // already stored.
        assertEquals("Read again", Shared.getNote(reader, pdf, 2));
        assertTrue(AppDriver.texts(reader).contains("Page 3"));

        // The ink tools: red ink in ink mode with the highlighter; blue ends ink mode, as undo does.
        reader.findViewById(R.id.pdf_reader_bt_color_red).performClick();
        reader.findViewById(R.id.pdf_reader_bt_paint_enable).performClick();
        reader.findViewById(R.id.pdf_reader_bt_highlight).performClick();
        // Global.inkColor is ARGB, so 0xFFFF0000 is opaque red.
        assertEquals(0xFFFF0000, Global.inkColor);
        assertEquals("red, ink, highlight", selected(reader));
        reader.findViewById(R.id.pdf_reader_bt_color_blue).performClick();
        assertEquals(0xFF0000FF, Global.inkColor);
        // Choosing a colour while in ink mode drops the ink selection but keeps the highlighter.
        assertEquals("blue, highlight", selected(reader));
        reader.findViewById(R.id.pdf_reader_bt_paint_enable).performClick();
        // Ink mode is turned back on and undo then ends it again, so the selection matches the one
        // after blue.
        reader.findViewById(R.id.pdf_reader_bt_undo).performClick();
        assertEquals("blue, highlight", selected(reader));
        // Tearing the first reader down through pause, stop and destroy lets it save its last page
        // before the second reader is built.
        first.pause().stop().destroy();

        // Opened again, it offers the page last read.
        PDFReaderAct again = Robolectric.buildActivity(PDFReaderAct.class, intent).setup().get();
        AppDriver.idle();
        // The reopened reader stays on page 0 until the resume dialog is accepted; its positive
        // button then jumps to page 2.
        assertEquals(0, page(again));
        ((MaterialDialog) AppDriver.dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(2, page(again));
        assertTrue(again.findViewById(R.id.reader_label_bookmark).isSelected());
        assertEquals("Read again", ((EditText) again.findViewById(R.id.reader_edt_postit)).getText().toString());
    }

    private static int page(PDFReaderAct reader) {
        // Reads the zero-based page number from the view inside the PDFReader.
        return ((PDFReader) reader.findViewById(R.id.PDFView)).PDFgetView().vGetPageNo();
    }

    /** The ink tool buttons shown as chosen. */
    private static String selected(PDFReaderAct reader) {
        List<String> chosen = new ArrayList<>();
        // ids and names are parallel arrays, so the result is in this fixed order whatever order
        // the buttons were pressed in. The ltgreen button is reported as "green".
        int[] ids = {R.id.pdf_reader_bt_color_white, R.id.pdf_reader_bt_color_black, R.id.pdf_reader_bt_color_ltgreen,
                R.id.pdf_reader_bt_color_yellow, R.id.pdf_reader_bt_color_red, R.id.pdf_reader_bt_color_blue,
                R.id.pdf_reader_bt_paint_enable, R.id.pdf_reader_bt_pen, R.id.pdf_reader_bt_highlight, R.id.pdf_reader_bt_eraser};
        String[] names = {"white", "black", "green", "yellow", "red", "blue", "ink", "pen", "highlight", "eraser"};
        for (int i = 0; i < ids.length; i++) {
            if (reader.findViewById(ids[i]).isSelected()) {
                chosen.add(names[i]);
            }
        }
        // Joins with ", "; with nothing selected the result is the empty string.
        return String.join(", ", chosen);
    }
}
