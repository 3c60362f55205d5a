// Stand-in for the radaee PDF library (not served by any registry): a plain stand-in with no renderer.
package com.radaee.pdf;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.MatchResult;
import java.util.regex.Pattern;

/**
 * A PDF document opened from a file. It knows what it can read from the file without a renderer:
 * the page count (the /Type /Page objects of a PDF; 1 for any other file) and the size of the
 * first /MediaBox, which it gives every page (A4, 595 x 842, when there is none).
 */
public class Document {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s*\\]");

    private int pageCount;
    private float pageWidth = 595;
    private float pageHeight = 842;

    /**
     * Returns 0 when the file was read, -1 when it could not be (the document then has no pages).
     * The password is not used: the stand-in reads no encrypted content.
     */
    public int Open(String path, String password) {
        Close();
        File file = new File(path);
        try {
            if (!isPdf(file)) {
                pageCount = 1;
                return 0;
            }
            int count = 0;
            try (Scanner scanner = new Scanner(file, StandardCharsets.ISO_8859_1.name())) {
                while (scanner.findWithinHorizon(PAGE, 0) != null) {
                    count++;
                }
            }
            try (Scanner scanner = new Scanner(file, StandardCharsets.ISO_8859_1.name())) {
                if (scanner.findWithinHorizon(MEDIA_BOX, 0) != null) {
                    MatchResult box = scanner.match();
                    float w = Math.abs(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1)));
                    float h = Math.abs(Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2)));
                    if (w > 0 && h > 0) {
                        pageWidth = w;
                        pageHeight = h;
                    }
                }
            }
            pageCount = count > 0 ? count : 1;
            return 0;
        } catch (IOException | NumberFormatException e) {
            pageCount = 0;
            return -1;
        }
    }

    private static boolean isPdf(File file) throws IOException {
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(file)) {
            return in.read(head) == 4 && new String(head, StandardCharsets.ISO_8859_1).equals("%PDF");
        }
    }

    public void Close() {
        pageCount = 0;
        pageWidth = 595;
        pageHeight = 842;
    }

    public int GetPageCount() {
        return pageCount;
    }

    public float GetPageWidth(int pageno) {
        return pageWidth;
    }

    public float GetPageHeight(int pageno) {
        return pageHeight;
    }

    public Page GetPage(int pageno) {
        return new Page();
    }
}
