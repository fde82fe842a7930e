/*
 * RSA helpers that take keys as bytes or Base64 text: public keys are parsed as X.509, private
 * keys as PKCS#8, and every method uses RSA/ECB/PKCS1Padding. The single-shot methods hand the
 * whole input to one doFinal, so it must fit one block. The ForSpilt methods cut the input into
 * fixed-size chunks and join the outputs, and the two String methods wrap them with Base64 and
 * charset conversion. Each call builds its own KeyFactory and Cipher, so calls share no state.
 */
package com.lanravex.mmsdk.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * RSA加密工具：
 * </br>1.RSA加密每段最多117字节，解密每段128字节，超出时分段处理;<br>
 * </>2.由于加密和解密返回的都是字节数据，用Base64做处理转换成文本
 *
 */
public class RSAUtil {

    /**
     * PKCS#1 v1.5 padding uses 11 bytes of each block, which is why a 1024-bit (128-byte) key
     * encrypts at most 128 − 11 = 117 bytes at a time.
     */
    public static final String ECB_PKCS1_PADDING = "RSA/ECB/PKCS1Padding";

    /**
     * The algorithm name passed to KeyFactory; the Cipher uses the full transformation above
     * instead.
     */
    public static final String RSA = "RSA";

    /**
     * RSA最大加密明文大小
     */
    public static final int DEFAULT_BUFFERSIZE = 117;

    /**
     * RSA最大解密密文大小<br>
     * 这里需要注意：
     * 如果设置了DEFAULT_KEY_SIZE是1024位的话，这里是128
     * 那如果DEFAULT_KEY_SIZE是2048，这里就是256
     */
    public static final int MAX_DECRYPT_BLOCK = 128;

    /**
     * The block sizes above are literal values that match 1024 bits; they are not computed from
     * this constant.
     */
    public static final int DEFAULT_KEY_SIZE = 1024;

    /**
     * 分割符
     */
    public static final byte[] DEFAULT_SPLIT = "#PART#".getBytes();


    /**
     * 公钥分段加密
     *
     * @param data      数据明文
     * @param publicKey Base64编码的公钥
     * @return 返回Base64的密文
     */
    public static String encryptByPublicKey(String data, String publicKey) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // 此处使用BASE64做转码功能
        byte[] keys = Base64.decode(publicKey, Base64.DEFAULT);
        // data.getBytes() uses the platform default charset and decryptByPrivateKey reads UTF-8;
        // on Android the default is UTF-8, so the round trip matches.
        byte[] encryptCrypt = encryptByPublicKeyForSpilt(data.getBytes(), keys);
        // Base64.DEFAULT wraps lines at 76 characters and ends with a newline; Base64.decode on
        // the other side accepts these.
        return new String(Base64.encode(encryptCrypt, Base64.DEFAULT));
    }

    /**
     * 私钥分段解密
     *
     * @param data       Base64编码的密文
     * @param privateKey Base64编码的私钥
     * @return 返回字符明文
     */
    public static String decryptByPrivateKey(String data, String privateKey) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] keys = Base64.decode(privateKey, Base64.DEFAULT);
        // The ciphertext text is Base64-decoded, split into 128-byte blocks, and the joined
        // plaintext bytes are read as UTF-8.
        return new String(decryptByPrivateKeyForSpilt(Base64.decode(data, Base64.DEFAULT), keys), "UTF-8");
    }

    /**
     * 公钥加密
     */
    public static byte[] encryptByPublicKey(byte[] data, byte[] publicKey) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // One doFinal over all of data, so the input must fit a single block: at most 117 bytes
        // with a 1024-bit key and this padding, or doFinal throws.
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKey);
        KeyFactory keyFactory = KeyFactory.getInstance(RSA);
        Key publicK = keyFactory.generatePublic(keySpec);
        Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
        cipher.init(Cipher.ENCRYPT_MODE, publicK);
        return cipher.doFinal(data);
    }

    /**
     * 私钥加密
     */
    public static byte[] encryptByPrivateKey(byte[] data, byte[] privateKey) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The output can be read back with decryptByPublicKey; the same one-block limit of 117
        // bytes applies.
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(privateKey);
        KeyFactory keyFactory = KeyFactory.getInstance(RSA);
        Key privateK = keyFactory.generatePrivate(keySpec);
        Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
        cipher.init(Cipher.ENCRYPT_MODE, privateK);
        return cipher.doFinal(data);
    }

    /**
     * 公钥解密
     */
    public static byte[] decryptByPublicKey(byte[] data, byte[] publicKey) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The input must be exactly one key-size block, 128 bytes for a 1024-bit key.
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKey);
        KeyFactory keyFactory = KeyFactory.getInstance(RSA);
        Key publicK = keyFactory.generatePublic(keySpec);
        Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
        cipher.init(Cipher.DECRYPT_MODE, publicK);
        return cipher.doFinal(data);
    }

    /**
     * 私钥解密
     */
    public static byte[] decryptByPrivateKey(byte[] data, byte[] privateKey) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The input must be exactly one key-size block; decryptByPrivateKeyForSpilt handles longer
        // ciphertext.
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(privateKey);
        KeyFactory keyFactory = KeyFactory.getInstance(RSA);
        Key privateK = keyFactory.generatePrivate(keySpec);
        Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
        cipher.init(Cipher.DECRYPT_MODE, privateK);
        return cipher.doFinal(data);
    }

    /**
     * 使用公钥分段加密大数据
     *
     * @param data      待加密明文
     * @param publicKey 公钥
     */
    public static byte[] encryptByPublicKeyForSpilt(byte[] data, byte[] publicKey) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The key is parsed once and one Cipher serves every chunk; each doFinal resets the
        // cipher, so every chunk becomes an independent padded block.
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKey);
        KeyFactory keyFactory = KeyFactory.getInstance(RSA);
        Key publicK = keyFactory.generatePublic(keySpec);
        // 加密时超过117字节就报错。为此采用分段加密的办法来加密
        Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
        cipher.init(Cipher.ENCRYPT_MODE, publicK);
        int inputLen = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // 对数据分段加密
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > DEFAULT_BUFFERSIZE) {
                cache = cipher.doFinal(data, offSet, DEFAULT_BUFFERSIZE);
            } else {
                cache = cipher.doFinal(data, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            // offSet counts input bytes consumed, not output written: it advances by 117 per chunk
            // while each output block is 128 bytes.
            offSet = i * DEFAULT_BUFFERSIZE;
        }
        byte[] encryptedData = out.toByteArray();
        // Closing a ByteArrayOutputStream has no effect; toByteArray has already copied the bytes.
        out.close();
        return encryptedData;
    }

    /**
     * 使用私钥分段加密大数据
     *
     * @param data       待加密明文
     * @param privateKey 私钥
     */
    public static byte[] encryptByPrivateKeyForSpilt(byte[] data, byte[] privateKey) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Same chunking as encryptByPublicKeyForSpilt but with a PKCS#8 private key;
        // decryptByPublicKeyForSpilt reads the result back.
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(privateKey);
        KeyFactory keyFactory = KeyFactory.getInstance(RSA);
        Key privateK = keyFactory.generatePrivate(keySpec);
        // 加密时超过117字节就报错。为此采用分段加密的办法来加密
        Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
        cipher.init(Cipher.ENCRYPT_MODE, privateK);
        int inputLen = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // 对数据分段加密
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > DEFAULT_BUFFERSIZE) {
                cache = cipher.doFinal(data, offSet, DEFAULT_BUFFERSIZE);
            } else {
                cache = cipher.doFinal(data, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            offSet = i * DEFAULT_BUFFERSIZE;
        }
        byte[] encryptedData = out.toByteArray();
        out.close();
        return encryptedData;
    }

    /**
     * 使用公钥分段解密大数据
     *
     * @param data       待解密密文
     * @param publicKey  公钥
     */
    public static byte[] decryptByPublicKeyForSpilt(byte[] data, byte[] publicKey) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Cuts the ciphertext into 128-byte blocks. A length that is not a multiple of 128 leaves
        // a short last block, which doFinal rejects.
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKey);
        KeyFactory keyFactory = KeyFactory.getInstance(RSA);
        Key publicK = keyFactory.generatePublic(keySpec);
        Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
        cipher.init(Cipher.DECRYPT_MODE, publicK);
        int inputLen = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // 对数据分段解密
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > MAX_DECRYPT_BLOCK) {
                cache = cipher.doFinal(data, offSet, MAX_DECRYPT_BLOCK);
            } else {
                cache = cipher.doFinal(data, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            offSet = i * MAX_DECRYPT_BLOCK;
        }
        byte[] decryptedData = out.toByteArray();
        out.close();
        return decryptedData;
    }

    /**
     * 使用私钥分段解密大数据
     *
     * @param data       待解密密文
     * @param privateKey 私钥
     */
    public static byte[] decryptByPrivateKeyForSpilt(byte[] data, byte[] privateKey) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Reverses encryptByPublicKeyForSpilt; decryptByPrivateKey(String, String) reaches it
        // after Base64-decoding both arguments.
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(privateKey);
        KeyFactory keyFactory = KeyFactory.getInstance(RSA);
        Key privateK = keyFactory.generatePrivate(keySpec);
        Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
        cipher.init(Cipher.DECRYPT_MODE, privateK);
        int inputLen = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // 对数据分段解密
        while (inputLen - offSet > 0) {
            // Every block except possibly the last is a full 128 bytes; the last takes whatever
            // remains.
            if (inputLen - offSet > MAX_DECRYPT_BLOCK) {
                cache = cipher.doFinal(data, offSet, MAX_DECRYPT_BLOCK);
            } else {
                cache = cipher.doFinal(data, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            offSet = i * MAX_DECRYPT_BLOCK;
        }
        byte[] decryptedData = out.toByteArray();
        out.close();
        return decryptedData;
    }

}
