/*
 * Finds the app's promotion channel inside its own installed APK. The APK is opened as a zip file,
 * and its entries are scanned for the first name that starts with META-INF/MMSDK_; names
 * containing "../" are skipped. The text after the first underscore of that name is returned. The
 * zip is closed in finally.
 */
package com.lanravex.mmsdk.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 推广渠道类
 */
public class Channel {

    public static String getId(Context act) {

        // Application的数据信息
        String dir = act.getApplicationInfo().sourceDir;
        // The literal string "null", not a null reference, is returned when no entry matches or
        // reading fails.
        String key = "null";
        String channelEntry = null;
        String startsWith = "META-INF/MMSDK_";
        ZipFile zipfile = null;
        try {
            // APK包文件
            zipfile = new ZipFile(dir);
            // 获取APK包中文件目录
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                //检测是否含有风险字符串../
                if (entryName.contains("../")) {
                    continue;
                }
                //检测是否以META-INF/MMSDK_开始
                if (entryName.startsWith(startsWith)) {
                    channelEntry = entryName;
                    break;// 一个APK包中理论上不会有多个mmsdk渠道文件，如有相同渠道的文件，取首位，提高效率
                }
            }
            if (!TextUtils.isEmpty(channelEntry)) {
                String[] entrys = channelEntry.split("_");
                if (entrys != null) {
                    if (entrys.length >= 2) {
                        // With "META-INF/MMSDK_abc", the first split part is "META-INF/MMSDK" (14
                        // characters), so the substring from 15 gives "abc". With
                        // "META-INF/MMSDK_a_b", the result is "a_b", because later underscores are
                        // kept.
                        key = channelEntry.substring(entrys[0].length() + 1);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return key;
    }
}
