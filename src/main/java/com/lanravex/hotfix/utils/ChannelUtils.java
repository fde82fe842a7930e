/*
 * Reads small values encoded in the names of META-INF entries inside the installed APK. Each
 * method opens the APK at sourceDir as a zip and takes the first entry, in zip order, whose name
 * starts with a given META-INF prefix. It then derives its result from the text after the first
 * underscore in that name. Errors are printed and swallowed, the zip is closed in finally, and
 * each method has its own fallback result.
 */
package com.lanravex.hotfix.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtils {

    public static String getId(Context context) {
        // The fallback is the four-letter text "null", not a null reference, returned when no
        // entry matches or nothing follows the underscore.
        String id = "null";
        String sourceDir = context.getApplicationInfo().sourceDir;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            String entry = null;
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) entries.nextElement();
                String name = zipEntry.getName();
                //跳过含"../"的条目，防止路径穿越
                if (!name.contains("../") && name.startsWith("META-INF/MMSDK_")) {
                    // Only the first match counts; any later matching entries are ignored.
                    entry = name;
                    break;
                }
            }

            if (!TextUtils.isEmpty(entry)) {
                // For "META-INF/MMSDK_abc_1" the split gives three parts, and the result is
                // everything after "META-INF/MMSDK_", i.e. "abc_1". A bare "META-INF/MMSDK_"
                // splits into one part because trailing empty strings are dropped, so the fallback
                // stays.
                String[] entrys = entry.split("_");
                if (entrys != null && entrys.length >= 2) {
                    id = entry.substring(entrys[0].length() + 1);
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
        return id;
    }

    public static int getLog(ApplicationInfo info) {
        // -1 when no META-INF/debug entry exists or nothing follows an underscore in it.
        int log = -1;
        String sourceDir = info.sourceDir;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            String entry = null;
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) entries.nextElement();
                String name = zipEntry.getName();
                //跳过含"../"的条目，防止路径穿越
                if (!name.contains("../") && name.startsWith("META-INF/debug")) {
                    entry = name;
                    break;
                }
            }

            if (!TextUtils.isEmpty(entry)) {
                // Any name starting with META-INF/debug qualifies: "META-INF/debug_1" yields the
                // suffix "1" and so 7, while "META-INF/debug_0" or "META-INF/debugx_2" yields 0.
                String[] entrys = entry.split("_");
                if (entrys != null && entrys.length >= 2) {
                    String s = entry.substring(entrys[0].length() + 1);
                    if (s.equals("1")) {
                        log = 7;
                    } else {
                        log = 0;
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
        return log;
    }

    public static String getValueByPrefix(Context context, String prefix) {
        String sourceDir = context.getApplicationInfo().sourceDir;
        ZipFile zipfile = null;
        try {
            // The caller's prefix is matched under META-INF/, and null is returned when nothing
            // matches.
            prefix = "META-INF/" + prefix;
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();

            String entry = null;
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) entries.nextElement();
                String name = zipEntry.getName();

                //跳过含"../"的条目，防止路径穿越
                if (!name.contains("../") && name.startsWith(prefix)) {
                    entry = name;
                    break;
                }
            }
            if (!TextUtils.isEmpty(entry)) {
                // The value starts after the first underscore in the whole name, so a prefix that
                // contains one cuts early: prefix "a_b" and entry "META-INF/a_b_x" give "b_x".
                String[] entrys = entry.split("_");
                if (entrys != null && entrys.length >= 2) {
                    return entry.substring(entrys[0].length() + 1);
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
        return null;
    }
}
