/*
 * Static entry point for game downloads. downloadHtml fetches the HTML zip to HtmlUtils' path.
 * downloadGame downloads an APK named from the URL's hash and keeps one bean per URL in
 * sDownloadBeanHashMap, so calling it again for that URL resumes the task instead of restarting
 * it. Game events are forwarded to jsGmaeDownloadListener, and pause and cancel find the bean by
 * URL.
 */
package com.lanravex.mmsdk.utils.download;

import android.util.Log;

import com.lanravex.mmsdk.logic.MMContext;
import com.lanravex.mmsdk.utils.FileUtils;
import com.lanravex.mmsdk.utils.HtmlUtils;

import java.io.File;
import java.util.HashMap;

public class MMDownload {

    public final static int NORMAL_DOWNLOAD_STATE = 0;
    public final static int START_DOWNLOAD_STATE = 1;
    public final static int PAUSE_DOWNLOAD_STATE = 2;
    public final static int SUCCEED_DOWNLOAD_STATE = 3;
    public final static int FAILURE_DOWNLOAD_STATE = 4;

    public static DownloadUtils mDownloadUtils;

    /**
     * Keyed by URL. An entry is removed on failure or cancel but kept after success.
     */
    public static HashMap<String, DownloadBean> sDownloadBeanHashMap = new HashMap<>();

    public static JsGameDownloadListener jsGmaeDownloadListener;
    //下载游戏图片和html 页面
    public static void downloadHtml(final String url,onDownloadListener onDownloadListener) {
        if (mDownloadUtils == null) {
            mDownloadUtils = new DownloadUtils(MMContext.getGameActivity().getApplication());
        }

        File file =  HtmlUtils.getI().getHtmlZipDir();
        // The old zip is deleted first, because DownloadUtils.start treats an existing target file
        // as already downloaded.
        if (file.exists()) {
            file.delete();
        }
        DownloadBean mDownloadBean = new DownloadBean(url, HtmlUtils.getI().getHtmlZipDir());
        mDownloadUtils.start(mDownloadBean, onDownloadListener);
    }
    //下载游戏
    public static void downloadGame(final int id, final String url,int dlSpeed) {
        final DownloadUtils downloadUtils = getDownloadUtils();
        // The names come from url.hashCode, so the same URL always maps to the same APK and temp
        // files and can resume from the partial temp file.
        final File filePath = new File(FileUtils.getSDApkPath(), "apk/"+url.hashCode()+".apk");
        File tempFilePath = new File(FileUtils.getSDApkPath(), "temp/"+url.hashCode()+".temp");

        // An unknown URL gets a new bean and download. A known one is resumed through recover().
        if (sDownloadBeanHashMap.get(url) == null) {
            final DownloadBean downloadBean;
            // A dlSpeed of 0 means no throttle, so this branch is equivalent to passing 0 to the
            // four-argument constructor.
            if (dlSpeed == 0) {
                downloadBean = new DownloadBean(url, filePath, tempFilePath);
                downloadBean.setId(id);
            } else {
                downloadBean = new DownloadBean(url, filePath, tempFilePath, dlSpeed);
                downloadBean.setId(id);
            }
            sDownloadBeanHashMap.put(url, downloadBean);

            downloadUtils.start(downloadBean, new onDownloadListener() {
                @Override
                public void onProgressChange(long total, long current) {
                    if (jsGmaeDownloadListener != null) {
                        jsGmaeDownloadListener.onProgressChange(downloadBean, total, current);
                    }

                }

                @Override
                public void onStart() {
                    if (jsGmaeDownloadListener != null) {
                        jsGmaeDownloadListener.onStart(downloadBean);
                    }
                }

                @Override
                public void onSuccess() {
                    if (jsGmaeDownloadListener != null) {
                        jsGmaeDownloadListener.onSuccess(downloadBean);
                    }
                }

                @Override
                public void onFailure() {
                    // Dropping the bean means the next downloadGame for this URL builds a fresh
                    // task, which resumes from the temp file's length.
                    sDownloadBeanHashMap.remove(url);
                    Log.e("MMDownload", "■■■■■■■■■■■■■onProgressChange■■■■■■■■■■■■■■■■ \n下载失败");
                    if (jsGmaeDownloadListener != null) {
                        jsGmaeDownloadListener.onFailure(downloadBean);
                    }
                }
            });
        } else {
            // If the download is not paused, recover only clears the flag.
            sDownloadBeanHashMap.get(url).recover();
        }
    }


    public static DownloadUtils getDownloadUtils() {
        if (mDownloadUtils == null) {
            mDownloadUtils = new DownloadUtils(MMContext.getGameActivity());
        }
        return mDownloadUtils;
    }

    public static void clear() {
        // Only the DownloadUtils reference is dropped; the static task maps here and in
        // DownloadUtils keep their entries.
        mDownloadUtils = null;
    }

    //暂停游戏
    public static void pauseDownGame(String url) {
        // The pause takes effect at the download thread's next 256 KiB checkpoint.
        sDownloadBeanHashMap.get(url).pause();
    }

    //取消游戏
    public static void cancelDownGame(String url) {
        // Exit runs before clear, so the Download call inside clear sees isExit and returns at
        // once.
        sDownloadBeanHashMap.get(url).Exit();
        getDownloadUtils().clear(sDownloadBeanHashMap.remove(url));
    }

    public static DownloadBean getDownBean(String url){
       return sDownloadBeanHashMap.get(url);
    }
}
