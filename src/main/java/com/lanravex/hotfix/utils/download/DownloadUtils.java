/*
 * Starts, pauses, resumes and cancels downloads keyed by URL. Two static maps, shared by all
 * instances, hold the beans in progress and each URL's current listener. start registers both and
 * runs Downloader on a new thread; the wrapper listener removes the bean from the in-progress map
 * on success or failure. Each callback looks the listener up by URL when it fires, so
 * upDateDownloadListener can switch listeners during a download.
 */
package com.lanravex.hotfix.utils.download;

import android.content.Context;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 以url作为任务标识,同一url在任务结束前不会重复发起下载
 *
 */
public class DownloadUtils {
    private int downloadTotal = 5;
    private Downloader mDownloader;
    private static ConcurrentHashMap<String, DownloadBean> mDownloadMap = new ConcurrentHashMap<String, DownloadBean>();//正在下载的任务
    private static ConcurrentHashMap<String, onDownloadListener> mDownloadListenerHashMap = new ConcurrentHashMap<String, onDownloadListener>();

    /**
     * @param nContext
     */
    public DownloadUtils(Context nContext) {
        super();
        DownloadConstant.init(nContext.getApplicationContext());
    }

    /**
     * 启动下载
     *
     * @return true 开启任务 ，false  任务正在进行 返回后调用获取任务类进行后续操作
     */
    public boolean start(final DownloadBean downloadBean, onDownloadListener downloadListener) {
        if (mDownloader == null) {
            mDownloader = new Downloader();
        }
        // A URL already in progress is refused; upDateDownloadListener can attach to it instead.
        if (mDownloadMap.get(downloadBean.url) != null) {
            return false;
        }
        // Stored before the file check so the already-downloaded case below can report through it.
        mDownloadListenerHashMap.put(downloadBean.url, downloadListener);
        // An existing target file counts as done: onSuccess fires at once on the calling thread
        // and nothing enters the in-progress map.
        if (isDownloadSuccess(downloadBean)) {
            if (mDownloadListenerHashMap.get(downloadBean.url) != null) {
                mDownloadListenerHashMap.get(downloadBean.url).onSuccess();
            }
            return true;
        }
        mDownloadMap.put(downloadBean.url, downloadBean);
        downloadBean.setOnDownloadListener(new onDownloadListener() {
            @Override
            public void onStart() {
                if (mDownloadListenerHashMap.get(downloadBean.url) != null) {
                    mDownloadListenerHashMap.get(downloadBean.url).onStart();
                }
            }

            @Override
            public void onProgressChange(long total, long current) {
                if (mDownloadListenerHashMap.get(downloadBean.url) != null) {
                    mDownloadListenerHashMap.get(downloadBean.url).onProgressChange(total, current);
                }
            }

            @Override
            public void onFailure() {
                if (mDownloadListenerHashMap.get(downloadBean.url) != null) {
                    mDownloadListenerHashMap.get(downloadBean.url).onFailure();
                }
                mDownloadMap.remove(downloadBean.url);
            }

            @Override
            public void onSuccess() {
                if (mDownloadListenerHashMap.get(downloadBean.url) != null) {
                    mDownloadListenerHashMap.get(downloadBean.url).onSuccess();
                }
                mDownloadMap.remove(downloadBean.url);
            }

        });
        // Download blocks for the whole transfer, including pauses, so it runs on its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mDownloader.Download(downloadBean);
            }
        }).start();
        return true;
    }

    /**
     * 暂停下载
     *
     * @param downloadBean
     */
    public boolean pause(DownloadBean downloadBean) {
        // isDownloadTask is true when the URL has no bean in progress, so these guards return
        // false for unknown or finished downloads.
        if (isDownloadTask(downloadBean)) return false;
        downloadBean.pause();
        return true;
    }

    /**
     * 恢复下载
     *
     * @param downloadBean
     */
    public boolean recover(DownloadBean downloadBean) {
        if (isDownloadTask(downloadBean)) return false;
        downloadBean.recover();
        return true;
    }

    /**
     * 清除下载
     *
     * @param downloadBean
     */
    public boolean clear(DownloadBean downloadBean) {
        // Exit sets isExit, and the running loop stops at its next progress point. The Download
        // call below returns at once because isExit is already set, and the URL is freed for a new
        // start.
        if (isDownloadTask(downloadBean)) return false;
        downloadBean.Exit();
        mDownloader.Download(downloadBean);
        mDownloadMap.remove(downloadBean.url);
        return true;
    }

    /**
     * 目标文件是否已存在
     *
     * @param bean
     * @return
     */
    public boolean isDownloadSuccess(DownloadBean bean) {
        // Only checks that a regular file exists at the target path, not its size or content.
        File file = bean.filePath;
        if (file.isFile()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * true 该url当前没有进行中的下载任务， false 下载中
     *
     * @param bean
     * @return
     */
    public boolean isDownloadTask(DownloadBean bean) {
        if (mDownloadMap.get(bean.url) == null) {
            return true;
        }
        return false;
    }

    /**
     * 更新该url对应的回调接口
     *
     * @param downloadBean
     * @param downloadListener
     */
    public void upDateDownloadListener(DownloadBean downloadBean, onDownloadListener downloadListener) {
        mDownloadListenerHashMap.put(downloadBean.url, downloadListener);
    }
}
