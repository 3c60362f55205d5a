// Stand-in of the app's server: makes the files it serves (covers, PDFs, epubs, audio) and encrypts books the way the app decrypts them.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class FileMaker {

    private FileMaker() {
    }

    /** A solid-colour PNG of the given size; rgb is "rrggbb". */
    static byte[] png(String rgb, int width, int height) {
        int colour = Integer.parseInt(rgb, 16);
        byte[] raw = new byte[height * (1 + width * 3)];
        int p = 0;
        for (int y = 0; y < height; y++) {
            raw[p++] = 0;
            for (int x = 0; x < width; x++) {
                raw[p++] = (byte) (colour >> 16);
                raw[p++] = (byte) (colour >> 8);
                raw[p++] = (byte) colour;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] ihdr = new byte[13];
        putInt(ihdr, 0, width);
        putInt(ihdr, 4, height);
        ihdr[8] = 8;
        ihdr[9] = 2;
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] len = new byte[4];
        putInt(len, 0, data.length);
        out.write(len, 0, 4);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] c = new byte[4];
        putInt(c, 0, (int) crc.getValue());
        out.write(c, 0, 4);
    }

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }

    /** A PDF whose pages each show the title and the page number; from and count pick the pages. */
    static byte[] pdf(String title, int from, int count, int totalPages) {
        List<String> objects = new ArrayList<>();
        int first = 4;
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < count; i++) {
            kids.append(first + i * 2).append(" 0 R ");
        }
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + count + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 0; i < count; i++) {
            String text = "BT /F1 18 Tf 40 520 Td (" + pdfText(title) + ") Tj ET\n"
                    + "BT /F1 12 Tf 40 490 Td (Page " + (from + i) + " of " + totalPages + ") Tj ET\n";
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 420 595] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (first + i * 2 + 1) + " 0 R >>");
            objects.add("<< /Length " + text.getBytes(StandardCharsets.US_ASCII).length + " >>\nstream\n" + text + "endstream");
        }
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** An epub whose chapters each show the title and the chapter number, in spine order. */
    static byte[] epub(String title, int chapters) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            byte[] mimetype = "application/epub+zip".getBytes(StandardCharsets.US_ASCII);
            ZipEntry entry = new ZipEntry("mimetype");
            entry.setMethod(ZipEntry.STORED);
            entry.setSize(mimetype.length);
            CRC32 crc = new CRC32();
            crc.update(mimetype);
            entry.setCrc(crc.getValue());
            zip.putNextEntry(entry);
            zip.write(mimetype);
            zip.closeEntry();
            String text = xmlText(title);
            put(zip, "META-INF/container.xml", "<?xml version=\"1.0\"?>\n<container version=\"1.0\" "
                    + "xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\"><rootfiles><rootfile "
                    + "full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>\n");
            StringBuilder manifest = new StringBuilder();
            StringBuilder spine = new StringBuilder();
            for (int i = 1; i <= chapters; i++) {
                manifest.append("<item id=\"c").append(i).append("\" href=\"chapter-").append(i)
                        .append(".xhtml\" media-type=\"application/xhtml+xml\"/>");
                spine.append("<itemref idref=\"c").append(i).append("\"/>");
                put(zip, "OEBPS/chapter-" + i + ".xhtml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                        + "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>" + text + "</title></head><body><h1>"
                        + text + "</h1><p>Chapter " + i + " of " + chapters + "</p></body></html>\n");
            }
            put(zip, "OEBPS/content.opf", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<package "
                    + "xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\" unique-identifier=\"id\"><metadata "
                    + "xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>" + text + "</dc:title></metadata><manifest>"
                    + manifest + "</manifest><spine>" + spine + "</spine></package>\n");
        }
        return bytes.toByteArray();
    }

    private static void put(ZipOutputStream zip, String name, String text) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    private static String xmlText(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String pdfText(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c < 32 || c > 126) {
                b.append('?');
            } else {
                if (c == '(' || c == ')' || c == '\\') {
                    b.append('\\');
                }
                b.append(c);
            }
        }
        return b.toString();
    }

    /** Silent MPEG-1 layer III audio of about the given length (128 kbit/s, 44.1 kHz frames). */
    static byte[] mp3(int seconds) {
        int frames = Math.max(1, seconds * 44100 / 1152);
        byte[] out = new byte[frames * 417];
        for (int f = 0; f < frames; f++) {
            int p = f * 417;
            out[p] = (byte) 0xFF;
            out[p + 1] = (byte) 0xFB;
            out[p + 2] = (byte) 0x90;
            out[p + 3] = (byte) 0x64;
        }
        return out;
    }

    /** The file-type box that starts an MP4 file, enough for a player to know the format. */
    static byte[] mp4() {
        byte[] b = new byte[24];
        putInt(b, 0, 24);
        System.arraycopy("ftypisom".getBytes(StandardCharsets.US_ASCII), 0, b, 4, 8);
        putInt(b, 12, 0x200);
        System.arraycopy("isommp41".getBytes(StandardCharsets.US_ASCII), 0, b, 16, 8);
        return b;
    }

    /**
     * A book or preview file as the app reads it when transfer_from_cc is "0" or empty: AES in ECB
     * mode without padding, keyed by the first 32 hex digits of SHA-256 of (parent_aid +
     * product_type_aid, summed as numbers) followed by the type, then Base64 text. The plain PDF is
     * padded with blanks to whole 16-byte blocks; readers ignore the blanks after %%EOF.
     */
    static byte[] encryptById(byte[] plain, int parentAid, int productTypeAid, String type) throws Exception {
        String key = sha256Hex((parentAid + productTypeAid) + type).substring(0, 32);
        int padded = (plain.length + 15) / 16 * 16;
        byte[] data = new byte[padded];
        System.arraycopy(plain, 0, data, 0, plain.length);
        for (int i = plain.length; i < padded; i++) {
            data[i] = ' ';
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encode(cipher.doFinal(data));
    }

    /**
     * A book or preview file as the app reads it when transfer_from_cc is set: AES in CBC mode
     * with PKCS5 padding, raw bytes. The key and IV come from the 13-digit product_id_cc cut into
     * parts of 3, 3, 2 and 5 digits; ivWord is the word the reading code puts into the IV text
     * (the preview and the shelf code each use their own).
     */
    static byte[] encryptByProductId(byte[] plain, String productIdCc, String ivWord) throws Exception {
        String p1 = productIdCc.substring(0, 3);
        String p2 = productIdCc.substring(3, 6);
        String p3 = productIdCc.substring(6, 8);
        String p4 = productIdCc.substring(8, 13);
        String key = sha256Hex(p1 + "ebook" + (Integer.parseInt(p2) + Integer.parseInt(p4)) + p3).substring(0, 32);
        String iv = sha256Hex((Integer.parseInt(p1) + Integer.parseInt(p4)) + ivWord + p2 + p3).substring(0, 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher.doFinal(plain);
    }

    static String sha256Hex(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
