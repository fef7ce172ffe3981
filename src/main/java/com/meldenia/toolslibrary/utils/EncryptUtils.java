/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the middle 16 characters of the 32-character
 * lowercase hex digest.
 */
package com.meldenia.toolslibrary.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtils {

    /**
     * 32位小写MD5的中间16位
     */
    public static String MD5ToLow16(String data) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff keeps a negative byte from sign-extending, so each byte gives
                // exactly two hex digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            // Characters 8 to 23 are digest bytes 4 to 11.
            return sb.substring(8, 24);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
