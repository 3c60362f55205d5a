/*
 * Hashes the UTF-8 bytes of a text with SHA-256 or MD5 and returns two lowercase hex digits per
 * byte: 64 characters for SHA-256 and 32 for MD5.
 */
package com.telrivan.vajirvudh.reder;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Digests of a text as lowercase hex, from which the book keys are cut. */
public class Cryptography {

    public static String sha256ToHexString(String text) {
        return digestToHex("SHA-256", text);
    }

    public static String md5ToHexString(String text) {
        return digestToHex("MD5", text);
    }

    private static String digestToHex(String algorithm, String text) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The mask turns the signed byte into 0 to 255, so -1 gives "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
