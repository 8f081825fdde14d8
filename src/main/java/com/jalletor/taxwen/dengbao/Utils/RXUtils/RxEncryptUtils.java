/*
 * Hashes text with MD5 over its UTF-8 bytes and returns 32 upper-case hex characters.
 */
package com.jalletor.taxwen.dengbao.Utils.RXUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class RxEncryptUtils {

    /** The MD5 of the text as upper-case hex. */
    public static String encryptMD5ToString(String data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte prints as two unsigned hex digits, so 10 gives "0A" and -1 gives "FF".
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
