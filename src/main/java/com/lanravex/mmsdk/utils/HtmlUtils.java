/*
 * Manages the bundled HTML resources through a single shared instance. unZipAssets copies mmcy.zip
 * from the assets into MMfiles/html, and readByZipFile unpacks it there on a worker task; the
 * caller's listener is then told that the work has ended. initConfig parses html/mmcy/config.json
 * into the public config field and into MMContext. isJSSafe and readVer read that field, so they
 * depend on initConfig having run. The isConfigJsonSafe and isJSSafe checks compare local MD5
 * hashes with values from the server or the config.
 */
package com.lanravex.mmsdk.utils;

import android.net.Uri;

import com.lanravex.mmsdk.Model.MMZipConfigModel;
import com.lanravex.mmsdk.logic.MMContext;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

/**
 * Function: 解压后的获取文件.
 */
public class HtmlUtils {


    /**
     * Called once the unpacking attempt has finished, whether it succeeded or failed, so the
     * caller can go on.
     */
    public interface UnZipAssetsListener {
        public void unZipEnd();
    }

    /**
     * 本地文件名
     */
    public String localFileName = "mmcy.zip";


    /**
     * The private constructor means an instance is only obtained through getI.
     */
    private HtmlUtils() {

    }

    /**
     * 检测/data/data/包名/xxx/config.json 文件的md5是否和服务器返回回来的一致
     *
     * @return
     */
    public boolean isConfigJsonSafe() {
        // 客户端本地的md5
        String clientCreateMd5 = "";
        // If the file is missing, getMd5ByFile returns null and the exception from the comparison
        // below is not caught here.
        File filesDir = new File(FileUtils.getMMFiles(), "html");
        try {
            clientCreateMd5 = FileUtils.getMd5ByFile(new File(filesDir, "mmcy/config.json"));
        } catch (Exception e) {
        }

        // 从初始化参数获取，服务器的md5的值
        String serverMd5 = MMContext.getI().getInitModel().getSouceMd5();
        MMLog.v("cycle", "isConfigJsonSafe", "server create md5 = " + serverMd5, "client create md5 = " + clientCreateMd5);
        // The comparison ignores case, so lowercase local hex matches an uppercase server value. A
        // null server value gives false.
        return clientCreateMd5.equalsIgnoreCase(serverMd5);
    }

    /**
     * 我们的所有html文件的配置
     */
    public JSONObject config = null;

    /**
     * 检测js文件是否能使用
     * true：本地js文件的md5与配置中的一致
     * false：不一致，或者配置文件中没有配置对应的js的文件
     * @return
     */
    public boolean isJSSafe() {
        String clientCreateMd5 = "";
        File jsFile = null;
        try {
            // jsFile is set before any call that can throw, so the exists() in the log below only
            // fails if getMMFiles itself throws.
            File filesDir = new File(FileUtils.getMMFiles(), "html");
            //mmcysdk.js
            jsFile = new File(filesDir, "mmcy/js/mmcysdk.js");
            clientCreateMd5 = FileUtils.getMd5ByFile(jsFile);
        } catch (Exception e) {
        }

        String serverMd5 = "";
        try {
            // The config is expected to hold a "js" member: a JSON object as text, keyed by file
            // name and giving MD5 values. If config is null or a key is absent, serverMd5 stays
            // "".
            JSONObject js = new JSONObject(config.getString("js"));
            serverMd5 = js.getString("mmcysdk.js");
        } catch (Exception e) {
        }
        MMLog.v("cycle", "isJSSafe = ", "server create md5 = " + serverMd5, "client create md5 = " + clientCreateMd5,"js file is exist:" + jsFile.exists());
        return clientCreateMd5.equalsIgnoreCase(serverMd5);
    }

    private static HtmlUtils instance = null;

    /**
     * Lazily creates the single instance on first use.
     */
    public static HtmlUtils getI() {
        if (instance == null) {
            instance = new HtmlUtils();
        }
        return instance;
    }

    /**
     * After clear, the next getI builds a new instance whose config is null until initConfig runs
     * again.
     */
    public void clear() {
        instance = null;
    }

    /**
     * 只有当前zip版本是初始版本时才从assets解压资源，否则直接回调结束
     * @param unZipAssetsListener
     */
    public void unZipAssets(UnZipAssetsListener unZipAssetsListener) {
        //如果不等于初始化加载时候的版本号，就不需要解压
        boolean flag = "1.0.00".equalsIgnoreCase(MMContext.getI().getZipVersion());
        MMLog.v("cycle", "unZipAssets = " + flag);
        // Any version other than "1.0.00" means resources were already installed, so the listener
        // is called right away on the calling thread and nothing is copied.
        if(!flag) {
            if(unZipAssetsListener != null) {
                unZipAssetsListener.unZipEnd();
            }
            return;
        }
        // The archive is copied to MMfiles/html/mmcy.zip. Its parent folder is created first,
        // because FileOutputStream does not create folders.
        final File filesDir = new File(FileUtils.getMMFiles(), "html");
        final File zipFile = new File(filesDir, localFileName);
        //判断存储根路径是否存在
        FileUtils.judeDirExists(zipFile.getParentFile());
        ThreadUtil.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // On this worker task the asset is copied byte for byte, and then
                    // readByZipFile schedules the actual unpacking as a further task. An
                    // IOException during the copy calls the listener here.
                    InputStream is = MMContext.getGameActivity().getResources().getAssets().open(localFileName);
                    FileOutputStream fos = new FileOutputStream(zipFile);
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    fos.close();
                    is.close();
                    //读取解压zip
                    readByZipFile(zipFile, filesDir.toString() + "/", unZipAssetsListener);

                } catch (IOException e) {
                    e.printStackTrace();
                    if (unZipAssetsListener != null) {
                        unZipAssetsListener.unZipEnd();
                    }
                }
            }
        });
    }


    /**
     * Same path that unZipAssets copies the asset archive to.
     */
    public File getHtmlZipDir() {
        return new File(FileUtils.getMMFiles(), "html/" + localFileName);
    }

    /**
     * 资源是否安全，当前总是返回true
     * @return
     */
    public boolean isResourceSafe() {
        // Always returns true.
        return true;
    }

    /**
     * 读取config中的版本号
     */
    public String readVer() {
        // Returns null when config has not been loaded or has no version.
        String version = null;
        if (config != null) {
            try {
                version = config.getString("version");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return version;
    }


    /**
     * 读取解压目录中的config.json并保存配置
     */
    public void initConfig() {
        // The path matches where an archive entry mmcy/config.json lands after unpacking into
        // html.
        File filesDir = new File(FileUtils.getMMFiles(), "html");
        File zioConfig = new File(filesDir, "mmcy/config.json");
        try {
            // On any failure the exception goes to MMLog, and config, and the model in MMContext,
            // keep their earlier values.
            String src = StringUtil.getString(new FileInputStream(zioConfig));
            config = new JSONObject(src);
            MMZipConfigModel zipConfigModel = new MMZipConfigModel();
            zipConfigModel.createModelFromJsonObject(config);
            MMContext.getI().setZipConfigModel(zipConfigModel);
            MMLog.v("cycle","initConfig","config = " + config);
        } catch (Exception e) {
            MMLog.isExceptionInfo(e);
        }
    }


    /**
     * 使用java.util.zip.ZipFile解压文件
     *
     * @param zipFile 要解压的zip文件
     * @param unZipDir 解压目录
     */
    public void readByZipFile(final File zipFile, final String unZipDir, final UnZipAssetsListener unZipAssetsListener) {

        // Unpacks on a worker task, and the listener is called after the last entry or after the
        // first exception.
        ThreadUtil.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    BufferedInputStream bi;
                    ZipFile zf = new ZipFile(zipFile);
                    // The canonical base folder is resolved once and reused for every entry check.
                    File baseDir = new File(unZipDir).getCanonicalFile();
                    for (Enumeration e = zf.entries(); e
                            .hasMoreElements(); ) {
                        ZipEntry zipEntry = (ZipEntry) e.nextElement();
                        String entryName = zipEntry.getName();
                        // unZipDir from unZipAssets already ends in "/", so this gives a double
                        // slash, which Java's File handling collapses.
                        String path = unZipDir + "/" + entryName;
                        // Entries that resolve outside the target folder are skipped. For example,
                        // "../x" resolves beside html and is dropped, while "mmcy/config.json"
                        // stays inside.
                        if (!isInsideDir(baseDir, new File(path))) {
                            continue;
                        }
                        if (zipEntry.isDirectory()) {
                            File decompressDirFile = new File(path);
                            if (!decompressDirFile.exists()) {
                                decompressDirFile.mkdirs();
                            }
                        } else {
                            // The parent folder of a file entry is created from the text before
                            // the last "/", since zip files need not list folder entries.
                            String fileDir = path.substring(0, path.lastIndexOf("/"));
                            File fileDirFile = new File(fileDir);
                            if (!fileDirFile.exists()) {
                                fileDirFile.mkdirs();
                            }
                            BufferedOutputStream bos = new BufferedOutputStream(
                                    new FileOutputStream(unZipDir + "/" + entryName));
                            bi = new BufferedInputStream(zf.getInputStream(zipEntry));
                            byte[] readContent = new byte[1024];
                            int readCount = bi.read(readContent);
                            while (readCount != -1) {
                                bos.write(readContent, 0, readCount);
                                readCount = bi.read(readContent);
                            }
                            // Only bos is closed; bi stays open until zf.close releases the entry
                            // streams. Any exception skips zf.close and the remaining entries, and
                            // the listener is then told the unzip has ended.
                            bos.close();
                        }
                    }
                    // Closing the ZipFile also closes the entry input streams opened from it.
                    zf.close();
                    if (unZipAssetsListener != null) {
                        unZipAssetsListener.unZipEnd();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (unZipAssetsListener != null) {
                        unZipAssetsListener.unZipEnd();
                    }
                }
            }
        });

    }

    private static boolean isInsideDir(File baseDir, File target) throws IOException {
        String base = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // Adding the separator stops a sibling such as /data/html2/x from passing as being inside
        // /data/html.
        return targetPath.equals(base) || targetPath.startsWith(base + File.separator);
    }

    /**
     * 返回ui目录下html文件的uri，缺少 .html 后缀时自动补上
     * @param relativeFile
     * @return
     */
    public String getHtmlUiDir(String relativeFile) {
        File filesDir = FileUtils.getMMFiles();
        File html = null;
        if (relativeFile.endsWith(".html")) {
            html = new File(filesDir, "html/mmcy/ui/html/" + relativeFile);
        } else {
            html = new File(filesDir, "html/mmcy/ui/html/" + relativeFile + ".html");
        }

        MMLog.d("HtmlUtils", "\u25a0\u25a0\u25a0\u25a0\u25a0\u25a0\u25a0\u25a0\u25a0\u25a0\u25a0\u25a0\u25a0getHtmlUiDir\u25a0\u25a0\u25a0\u25a0\u25a0\u25a0\u25a0\u25a0\u25a0\u25a0\u25a0\u25a0\u25a0\u25a0\u25a0 \n" + Uri.fromFile(html).toString());
        return Uri.fromFile(html).toString();
    }
}
