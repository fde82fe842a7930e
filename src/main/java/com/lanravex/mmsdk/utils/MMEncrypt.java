/*
 * Crypto entry points: RSA through RSAUtil with key strings from MMConst, request signing by
 * sorting parameters into a key=value&key=value string and hashing it with MD5.encrypt32byte, and
 * AES/ECB decryption of Base64 text with a 16-character key. The RSA methods and createSignWith
 * pass exceptions to the caller, while decryptByAES turns every failure into null.
 */
package com.lanravex.mmsdk.utils;

import android.util.Base64;

import com.lanravex.mmsdk.MMConst;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class MMEncrypt {
    /**
     * RSAUtil Base64-decodes the key, encrypts in 117-byte chunks and returns Base64 text.
     */
    public static String encryptByRSA(String data) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return RSAUtil.encryptByPublicKey(data, MMConst.getPublicKey());
    }

    /**
     * The input must be Base64 of whole 128-byte blocks, as encryptByRSA produces with a 1024-bit
     * key.
     */
    public static String decryptByRSA(String data) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return RSAUtil.decryptByPrivateKey(data, MMConst.getPrivateKey());
    }

    /**
     * Example: {b=2, a=1, c=""} becomes "a=1&b=2" before hashing; a null or empty map makes
     * sortMap return null, which is passed to MD5.encrypt32byte as it is.
     */
    public static String createSignWith(HashMap<String, String> params) throws Exception {
        String paramString = sortMap(params);
        return MD5.encrypt32byte(paramString);
    }

    /**
     * 按key排序，将非空参数拼接成 key=value&key=value
     */
    private static String sortMap(HashMap<String, String> dataMap) {
        if (dataMap != null && !dataMap.isEmpty()) {
            // String.compareTo is case-sensitive code-unit order, so "B" sorts before "a"; a null
            // key makes putAll throw, since the comparator dereferences it.
            Map tMap = new TreeMap(new Comparator<String>() {

                @Override
                public int compare(String lhs, String rhs) {
                    return lhs.compareTo(rhs);
                }
            });
            tMap.putAll(dataMap);
            Set<String> keys = tMap.keySet();
            String val = null;
            String key;
            StringBuilder keybuilde = new StringBuilder();
            // True until the first pair is written, so "&" goes only between pairs; if every value
            // is null or empty the result is "".
            boolean started = true;
            for (Iterator<String> i = keys.iterator(); i.hasNext(); ) {
                key = i.next();
                // Reads from dataMap, which holds the same entries as tMap; only the iteration
                // order comes from tMap.
                val = dataMap.get(key);
                if (val == null || val.isEmpty()) {
                    continue;
                }
                if (started) {
                    started = false;
                    keybuilde.append(key).append("=").append(val);
                } else {
                    keybuilde.append("&").append(key).append("=").append(val);
                }
            }
            return keybuilde.toString();
        }
        return null;
    }

    /**
     * AES
     * 解密
     */
    public static String decryptByAES(String data, String key) {
        try {
            // The length check counts characters, but the key is built from UTF-8 bytes, so a
            // non-ASCII character makes more than 16 bytes, init fails and null is returned.
            if (key == null || key.length() != 16)
                return null;
            byte[] raw = key.getBytes("utf-8");
            SecretKeySpec keySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");//"算法/模式/补码方式"
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] decoded = Base64.decode(data, Base64.DEFAULT);
            byte[] rawData = cipher.doFinal(decoded);
            return new String(rawData, "utf-8");
        } catch (Exception e) {
            return null;
        }

    }

}
