/*
 * File helpers for the SDK. They resolve the storage folders, create folders, format byte counts,
 * compute a file's MD5 as hex, and read the version stored in the unpacked config.json. getMMFiles
 * is the root for the html folder that HtmlUtils unzips into, and readZipVersion reads
 * html/mmcy/config.json under that root.
 */
package com.lanravex.mmsdk.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.lanravex.mmsdk.logic.MMContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.security.MessageDigest;

import org.json.JSONObject;

public class FileUtils {
    /**
     * When external storage is mounted, the result is <external>/data/<package name>, and that
     * folder is not created here. Otherwise it is the app-private "file" folder from
     * Context.getDir, which getDir creates.
     */
    public static File getSDPath(){
        Environment.getExternalStorageDirectory().getPath();
        File dir = null;
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            // 拿到sdcard文件夹的路径（目录）
            File sdcardDir = Environment.getExternalStorageDirectory();

            //数据存放
            dir = new File(sdcardDir, "data/" + MMContext.getApplicationContext().getApplicationContext().getPackageName());
        } else {
            dir = MMContext.getApplicationContext().getDir("file",
                    Context.MODE_PRIVATE);
        }
        return dir;
    }

    /**
     * The folder comes from the game activity, not the application context. Context.getDir creates
     * it if it is missing.
     */
    public static File getMMFiles() {
        return MMContext.getGameActivity().getDir("MMfiles", Context.MODE_PRIVATE);
    }

    //获取sd卡软件apk下载路径
    public static File getSDApkPath(){
        // Resolves to <external>/MMAPK when storage is mounted, and otherwise to the same private
        // "file" folder as getSDPath.
        Environment.getExternalStorageDirectory().getPath();
        File dir = null;
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            // 拿到sdcard文件夹的路径（目录）
            File sdcardDir = Environment.getExternalStorageDirectory();
            dir = new File(sdcardDir,"MMAPK");
        } else {
            dir = MMContext.getApplicationContext().getDir("file",
                    Context.MODE_PRIVATE);
        }
        return dir;
    }

    /**
     * 判断路径是否存在，不存在就创建
     */
    public static void judeDirExists(File file) {

        // The boolean from mkdirs is not checked, so a folder that could not be created is not
        // reported.
        if (!file.exists()) {
            file.mkdirs();
        }

    }

    /**
     * 转换文件大小
     *
     * @param fileS
     * @return B/KB/MB/GB
     */
    public static String convertFileSize(long fileS) {
        // The thresholds are 1024, 1024² and 1024³. For example, 1536 gives "1.5 KB", 153600 gives
        // "150 KB" because above 100 the decimal is dropped, and 512 gives "512 B". String.format
        // uses the default locale, so the decimal mark can differ.
        String fileSizeString = "";
        if (fileS >= 1073741824) {
            float fsf = (float) fileS / 1073741824;
            fileSizeString = String.format("%.1f GB", fsf);
        } else if (fileS >= 1048576) {
            float fsf = (float) fileS / 1048576;
            if (fsf > 100) {
                fileSizeString = String.format("%.0f MB", fsf);
            } else {
                fileSizeString = String.format("%.1f MB", fsf);
            }
        } else if (fileS >= 1024) {
            float fsf = (float) fileS / 1024;
            if (fsf > 100) {
                fileSizeString = String.format("%.0f KB", fsf);
            } else {
                fileSizeString = String.format("%.1f KB", fsf);
            }
        } else {
            fileSizeString = String.format("%d B", fileS);
        }
        return fileSizeString;
    }

    /**
     * 获取文件的md5
     *
     * @param file
     * @return
     */
    public static String getMd5ByFile(File file) {
        FileInputStream fis = null;
        MessageDigest md5;

        // Returns null for a missing path or a directory, and also when the digest or the read
        // throws.
        if (!file.isFile()) {
            return null;
        }

        // The file is fed to MD5 in 1024-byte blocks, so it is never held in memory whole.
        byte[] buffer = new byte[1024];
        int length = -1;
        try {
            md5 = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(file);
            while ((length = fis.read(buffer, 0, 1024)) != -1) {
                md5.update(buffer, 0, length);
            }
            fis.close();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bytesToHexString(md5.digest());
    }

    /*
     * 将二进制转换成字符串
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        // Returns null, not "", for a null or empty array.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF turns the signed byte into 0–255. A value below 16 gets a leading
            // 0, so each byte becomes exactly two lowercase hex digits: 0x0A becomes "0a", and an
            // MD5 digest becomes 32 characters.
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * 读取更新zip内部的 config.json 里面的更新包的版本
     * @return
     */
    public static String readZipVersion() {
        // The version is "1.0.00" when the file is missing, reading or parsing fails, or the
        // version field is empty.
        String version = "";
        BufferedReader bufferedReader = null;
        try {
            File file = new File(getMMFiles(), "html/mmcy/config.json");
            if (file.exists()) {
                bufferedReader = new BufferedReader(new FileReader(file));
                StringBuffer stringBuffer = new StringBuffer();
                String line = null;
                while ((line = bufferedReader.readLine()) != null) {
                    // Lines are joined without line breaks, which still leaves valid JSON text.
                    stringBuffer.append(line);
                }
                bufferedReader.close();
                JSONObject jsonObject = new JSONObject(stringBuffer.toString());
                version = jsonObject.getString("version");
            }
        } catch (Exception e) {
        }
            // "1.0.00" is the same literal that HtmlUtils.unZipAssets compares against to decide
            // whether to unpack the bundled zip.
            if (TextUtils.isEmpty(version)) {
                version = "1.0.00";
            }
            return version;
    }

}
