// Stand-in for the mupdflib library (not served by any registry): a plain stand-in with no renderer.
package com.artifex.mupdflib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Pattern;

/**
 * Opens a document file to count its pages and make a thumbnail of its first page. Without a
 * renderer the count is what the file shows (the /Type /Page objects of a PDF; 1 for any other
 * file) and the thumbnail is a blank white page.
 */
public class MuPDFThumb {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private final int pageCount;

    /** Throws when the file cannot be read. */
    public MuPDFThumb(Context context, String path) throws IOException {
        File file = new File(path);
        int count = 0;
        if (isPdf(file)) {
            try (Scanner scanner = new Scanner(file, StandardCharsets.ISO_8859_1.name())) {
                while (scanner.findWithinHorizon(PAGE, 0) != null) {
                    count++;
                }
            }
        }
        pageCount = count > 0 ? count : 1;
    }

    private static boolean isPdf(File file) throws IOException {
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(file)) {
            return in.read(head) == 4 && new String(head, StandardCharsets.ISO_8859_1).equals("%PDF");
        }
    }

    public int countPages() {
        return pageCount;
    }

    public Bitmap thumbOfFirstPage(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        return bitmap;
    }
}
