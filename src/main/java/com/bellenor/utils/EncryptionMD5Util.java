/*
 * Hashes a text's UTF-8 bytes with MD5 and writes the 16-byte digest as 32 lowercase hex
 * characters.
 */
package com.bellenor.utils;

import java.security.MessageDigest;

/**
 * MD5 of a string, as 32 lowercase hex digits.
 */
public class EncryptionMD5Util {

    public static String encodeByMD5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // String.valueOf makes a null text hash as the four letters "null".
            byte[] bytes = digest.digest(String.valueOf(text).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff maps the signed byte to 0-255, so byte -1 prints as "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // If MD5 or UTF-8 is unavailable, the result is the decimal String.hashCode, not hex.
            return String.valueOf(String.valueOf(text).hashCode());
        }
    }
}
