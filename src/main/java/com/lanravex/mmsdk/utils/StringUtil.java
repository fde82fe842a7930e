/*
 * Holds two string helpers: a mobile number pattern check, and a reader that turns a byte stream
 * into text.
 */
package com.lanravex.mmsdk.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具类.
 */
public class StringUtil {
    /**
     * 检测是否是手机号.
     */
    public static boolean isMobile(String str) {
        // The pattern accepts 11 digits starting with 1 and a second digit from 1 to 9. A null
        // str throws.
        Pattern p = Pattern.compile("^1[1-9]\\d{9}$"); // 验证手机号
        // matches needs the whole string to fit the pattern, so 13800000000 passes while a leading
        // +86 or a trailing space fails.
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 读取字符串.
     */
    public static String getString(InputStream inputStream) {
        InputStreamReader inputStreamReader = null;
        try {
            // Bytes are decoded as GBK whatever the platform's default charset is.
            inputStreamReader = new InputStreamReader(inputStream, "gbk");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            // readLine strips each line terminator, and one \n is appended after every line, so
            // "a\r\nb" reads as "a\nb\n" and an empty stream gives an empty string. On an
            // IOException the text read so far is returned.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
