/*
 * Turns a string into its MD5 digest, written as 32 lowercase hex digits.
 */
package com.lanravex.hotfix.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /**
     * 32位小写MD5
     */
    public static String encrypt32byte(String str) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes());
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // The mask maps each byte to 0–255, so -1 gives ff, and the zero padding makes 10 give
            // 0a.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
