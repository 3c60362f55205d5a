// Stand-in for the mupdflib library (not served by any registry): its viewer activity, a plain stand-in with no renderer.
package com.artifex.mupdflib;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

/**
 * Opens the file (or folder of page files) in the intent's data and shows its name and page
 * count in a plain text view; Back finishes it. A folder's count is the sum over its PDF files,
 * 1 when it has none.
 */
public class MuPDFActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        Uri uri = getIntent().getData();
        if (uri == null || uri.getPath() == null) {
            text.setText("No file");
        } else {
            File file = new File(uri.getPath());
            try {
                text.setText(file.getName() + "\n" + countPages(file) + " pages");
            } catch (IOException e) {
                text.setText(file.getName() + "\nCannot open: " + e.getMessage());
            }
        }
        setContentView(text);
    }

    private int countPages(File file) throws IOException {
        if (!file.isDirectory()) {
            return new MuPDFThumb(this, file.getPath()).countPages();
        }
        int count = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isFile() && child.getName().toLowerCase().endsWith(".pdf")) {
                    count += new MuPDFThumb(this, child.getPath()).countPages();
                }
            }
        }
        return count > 0 ? count : 1;
    }
}
