/*
 * Hashes a string with MD5 and returns it as hex.
 */
package com.jalletor.taxwen.dengbao.dengbao.utils;

import java.security.MessageDigest;

public class MD5Utils {

    /** The MD5 of the text's UTF-8 bytes, as 32 lower-case hex digits. */
    public static String GetMD5Code(String text) {
        try {
            // Any exception, including a null text, comes out as IllegalStateException.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes the byte unsigned, so -1 prints as ff and not as a
                // sign-extended value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
