/*
 * Shows an epub book one chapter at a time in a WebView. onCreate reads the intent extras and then
 * takes one of two routes: it starts an UnZip of the packed file into the cache's "epub" folder,
 * or, when only the unpacked folder is there, it opens that folder directly. The unzip callbacks
 * then either open the book or show the no-file dialog. openBook fills the shared chapters list
 * from readSpine, which follows container.xml to the package file and its spine. showChapter loads
 * one entry and sets current, the counter and both buttons from it. The failure paths end in the
 * same no-file dialog.
 */
package com.telrivan.vajirvudh.epubtest;

import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Xml;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.artifex.mupdflib.StorageUtils;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.activity.BaseActivity;
import com.telrivan.vajirvudh.reader.res.UnZip;
import com.telrivan.vajirvudh.reader.res.Utils;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A plain epub reader: the shelf hands over the book's file name ("BOOKNAME") in the folder
 * "FILEPATH" (the cache's "file" folder, where the shelf writes the book, when empty) and its
 * "TITLE". The book is unpacked into the cache's "epub" folder (UnZip removes the packed copy),
 * its chapters are read in the order of the package's spine, and they are shown one at a time
 * with previous and next buttons.
 */
public class BookViewActivity extends BaseActivity implements Utils.OnDownloadListener {

    private WebView webView;
    private TextView txtChapter;
    private ImageButton btnPrev, btnNext;
    /**
     * Chapter files in spine order; each openBook refills it, and showChapter reads it for its
     * bounds and for the counter.
     */
    private final List<File> chapters = new ArrayList<>();
    /**
     * Index into chapters of the chapter on screen. Only showChapter sets it, and only after its
     * bounds check, so the buttons always step from a valid index.
     */
    private int current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        setContentView(R.layout.activity_book_view_pages);

        String title = getIntent().getStringExtra("TITLE");
        String bookName = getIntent().getStringExtra("BOOKNAME");
        String filePath = getIntent().getStringExtra("FILEPATH");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView txtTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        txtTitle.setText(title);
        txtTitle.setTypeface(Typeface.createFromAsset(getApplication().getAssets(), getString(R.string.app_font)));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            Drawable upArrow = getResources().getDrawable(R.drawable.ic_back);
            upArrow.setColorFilter(getResources().getColor(R.color.colorGrey), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }

        webView = (WebView) findViewById(R.id.book_web_view);
        // The chapters are files in the app's cache, so the view must be allowed to read files.
        webView.getSettings().setAllowFileAccess(true);
        txtChapter = (TextView) findViewById(R.id.txt_chapter);
        btnPrev = (ImageButton) findViewById(R.id.btn_prev_chapter);
        btnNext = (ImageButton) findViewById(R.id.btn_next_chapter);
        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first chapter this button is disabled, and showChapter(-1) would be
                // ignored anyway.
                showChapter(current - 1);
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChapter(current + 1);
            }
        });

        // Without a book name there is nothing to unpack or open, so the dialog is shown and setup
        // stops here.
        if (bookName == null || bookName.isEmpty()) {
            showDialog(getString(R.string.no_file), getString(R.string.app_ok));
            return;
        }
        // An absent or empty FILEPATH falls back to the cache's "file" folder.
        File folder = (filePath == null || filePath.isEmpty()) ? StorageUtils.getCacheSubDirectory(this, "file") : new File(filePath);
        // The unpacked folder is named after the book without its extension: "book.epub" gives
        // "book". A name that does not end in ".epub" is used as it stands.
        String unpackedName = bookName.endsWith(".epub") ? bookName.substring(0, bookName.length() - 5) : bookName;
        File unpacked = new File(StorageUtils.getCacheSubDirectory(this, "epub"), unpackedName);
        // The packed copy wins: if it exists it is unpacked, even when an unpacked folder is
        // already there.
        if (new File(folder, bookName).exists()) {
            showProgressDialog();
            // The activity is both the context and the listener here, so onUnzipComplete or
            // onUnzipError follows, and each hides the progress dialog shown just before.
            new UnZip(this, null, 0, this).execute(bookName, folder.getPath(), unpacked.getPath());
        } else if (unpacked.isDirectory()) {
            // Opened again (e.g. recreated) after the packed copy was already unpacked.
            openBook(unpacked);
        } else {
            showDialog(getString(R.string.no_file), getString(R.string.app_ok));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDownloadComplete(boolean status, String path, long length, String message) {
    }

    @Override
    public void onUnzipComplete(String message) {
        hideProgressDialog();
        // The completion message is taken as the path of the unpacked folder.
        openBook(new File(message));
    }

    @Override
    public void onUnzipError(String message) {
        hideProgressDialog();
        showDialog(getString(R.string.no_file), getString(R.string.app_ok));
    }

    @Override
    public void onUnziping(int current_files, int file_amount) {
    }

    private void openBook(File root) {
        // Cleared first, so that opening again never appends to the chapters of an earlier run.
        chapters.clear();
        try {
            // readSpine returns its list only at the end, so a thrown exception adds nothing, and
            // the empty check below reports it.
            chapters.addAll(readSpine(root));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (chapters.isEmpty()) {
            showDialog(getString(R.string.no_file), getString(R.string.app_ok));
            return;
        }
        showChapter(0);
    }

    private void showChapter(int index) {
        // Out-of-range requests, such as previous on the first chapter, leave the view and current
        // unchanged.
        if (index < 0 || index >= chapters.size()) {
            return;
        }
        current = index;
        webView.loadUrl(Uri.fromFile(chapters.get(index)).toString());
        // The counter is one-based: index 2 of 5 chapters shows "3 / 5".
        txtChapter.setText((index + 1) + " / " + chapters.size());
        btnPrev.setEnabled(index > 0);
        // Next is disabled on the last index, which is size minus one.
        btnNext.setEnabled(index < chapters.size() - 1);
    }

    /**
     * The chapter files in reading order: META-INF/container.xml names the package file, whose
     * manifest maps ids to files (relative to the package file) and whose spine lists the ids.
     */
    private List<File> readSpine(File root) throws Exception {
        String packagePath = null;
        try (InputStream in = new FileInputStream(new File(root, "META-INF/container.xml"))) {
            XmlPullParser container = parser(in);
            // The loop stops at the first rootfile, because packagePath is then non-null. A
            // container without a rootfile leaves it null.
            for (int e = container.getEventType(); e != XmlPullParser.END_DOCUMENT && packagePath == null; e = container.next()) {
                if (e == XmlPullParser.START_TAG && localName(container).equals("rootfile")) {
                    packagePath = container.getAttributeValue(null, "full-path");
                }
            }
        }
        List<File> result = new ArrayList<>();
        if (packagePath == null) {
            // With no package file the list is empty, and openBook turns that into the no-file
            // dialog.
            return result;
        }
        File packageFile = new File(root, packagePath);
        // Maps each manifest id to its href; a repeated id keeps the later href.
        Map<String, String> items = new HashMap<>();
        List<String> spine = new ArrayList<>();
        try (InputStream in = new FileInputStream(packageFile)) {
            XmlPullParser opf = parser(in);
            // Manifest items and spine itemrefs are collected in one pass, matched only by local
            // name, wherever they sit in the document.
            for (int e = opf.getEventType(); e != XmlPullParser.END_DOCUMENT; e = opf.next()) {
                if (e != XmlPullParser.START_TAG) {
                    continue;
                }
                if (localName(opf).equals("item")) {
                    items.put(opf.getAttributeValue(null, "id"), opf.getAttributeValue(null, "href"));
                } else if (localName(opf).equals("itemref")) {
                    spine.add(opf.getAttributeValue(null, "idref"));
                }
            }
        }
        for (String id : spine) {
            String href = items.get(id);
            // A spine id with no manifest item is skipped.
            if (href == null) {
                continue;
            }
            int fragment = href.indexOf('#');
            // The href is resolved against the package file's folder, after its fragment is cut
            // and its percent escapes are decoded. For example, "text/ch%201.xhtml#p2" becomes the
            // file "text/ch 1.xhtml" beside the package file.
            File chapter = new File(packageFile.getParentFile(), Uri.decode(fragment >= 0 ? href.substring(0, fragment) : href));
            // Entries that are not existing files are dropped, so the counter counts only chapters
            // that can be loaded.
            if (chapter.isFile()) {
                result.add(chapter);
            }
        }
        return result;
    }

    private static XmlPullParser parser(InputStream in) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        // A null encoding lets the parser take it from the document itself.
        parser.setInput(in, null);
        return parser;
    }

    /** The tag's name without a namespace prefix ("opf:item" is "item"). */
    private static String localName(XmlPullParser parser) {
        String name = parser.getName();
        // With no colon, indexOf gives -1, so substring starts at 0 and the whole name is kept.
        return name.substring(name.indexOf(':') + 1);
    }
}
