/*
 * Static holder of the download root. init must run before BASE_PATH is read, since the field is
 * null until then.
 */
package com.lanravex.mmsdk.utils.download;

import android.content.Context;

import java.io.File;

/**
 * 下载用到的常量
 */
public class DownloadConstant {

    /** 下载根目录，未指定临时文件时临时文件放在其下的 temp/ 中 */
    public static String BASE_PATH;

    /** 设为应用私有的下载目录（files/download），无需存储权限 */
    public static void init(Context context) {
        BASE_PATH = new File(context.getFilesDir(), "download").getAbsolutePath();
    }
}
