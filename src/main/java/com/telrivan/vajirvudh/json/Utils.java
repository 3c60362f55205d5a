/*
 * Returns the lowercase hex text of a string's MD5 digest.
 */
package com.telrivan.vajirvudh.json;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {
    public static String md5ToHexString(String s) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest m = MessageDigest.getInstance("MD5");
        byte[] digest = m.digest(s.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder(2 * digest.length);
        for (byte aDigest : digest) {
            // Masks the signed byte to 0..255, so -1 prints as ff.
            int b = aDigest & 0xFF;
            // Pads values under 16, e.g. 10 becomes 0a, keeping each byte two digits.
            if (b < 0x10) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(b));
        }
        return sb.toString();
    }
}
