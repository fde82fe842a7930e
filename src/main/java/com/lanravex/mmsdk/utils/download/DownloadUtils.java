/*
 * Starts downloads on new threads and tracks active tasks by URL in static maps, so the maps are
 * shared by every instance and each URL has at most one active task. Listeners are looked up in
 * the map on every event, so upDateDownloadListener can redirect the callbacks of a download that
 * is already running. A task leaves the active map when it succeeds or fails.
 */
package com.lanravex.mmsdk.utils.download;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

/**<p>具体下载类</p>*/
public class DownloadUtils {
    private int downloadTotal = 5;
    /** 下载List */
    private static ConcurrentHashMap<String, DownloadBean> mDownloadMap = new ConcurrentHashMap<>();
    /** 下载List */
    private static ConcurrentHashMap<String, onDownloadListener> mDownloadListenerHashMap = new ConcurrentHashMap<>();
    private Downloader mDownloader;

    public DownloadUtils(Context context){
        DownloadConstant.init(context.getApplicationContext());
    }

    /** 开始下载*/
    public boolean start(final DownloadBean downloadBean , onDownloadListener listener){
        if(mDownloader == null){
            mDownloader = new Downloader();
        }
        //已在下载中 返回
        if(mDownloadMap.get(downloadBean.url) != null ) return false;
        mDownloadListenerHashMap.put(downloadBean.url, listener);

        // An existing target file counts as complete. The listener gets onSuccess synchronously,
        // no task is registered and no thread is started.
        if(isDownloadSuccess(downloadBean)){
            if(mDownloadListenerHashMap.get(downloadBean.url) != null ){
                mDownloadListenerHashMap.get(downloadBean.url).onSuccess();
            }
            return true;
        }

        //添加任务
        mDownloadMap.put(downloadBean.url, downloadBean);

        // This wrapper resolves the listener by URL on each event and frees the URL slot on
        // success or failure, so the same URL can be started again.
        downloadBean.setOnDownloadListener(new onDownloadListener() {
            @Override
            public void onProgressChange(long total, long current) {
                if(mDownloadListenerHashMap.get(downloadBean.url) != null ){
                    mDownloadListenerHashMap.get(downloadBean.url).onProgressChange(total,current);
                }
            }

            @Override
            public void onStart() {
                if(mDownloadListenerHashMap.get(downloadBean.url) != null ){
                    mDownloadListenerHashMap.get(downloadBean.url).onStart();
                }
            }

            @Override
            public void onSuccess() {
                if(mDownloadListenerHashMap.get(downloadBean.url) != null ){
                    mDownloadListenerHashMap.get(downloadBean.url).onSuccess();
                }
                mDownloadMap.remove(downloadBean.url);
            }

            @Override
            public void onFailure() {
                if(mDownloadListenerHashMap.get(downloadBean.url) != null ){
                    mDownloadListenerHashMap.get(downloadBean.url).onFailure();
                }
                mDownloadMap.remove(downloadBean.url);
            }
        });

        // Download blocks until the transfer ends, so it runs on its own thread and start returns
        // true immediately.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mDownloader.Download(downloadBean);
            }
        }).start();


        return true;
    }
    /** 暂停*/
    public boolean pause(DownloadBean tag){
        // isDownloadTask returns true when the URL is not active, so pause, recover and clear
        // return false for tasks that are not running.
        if(isDownloadTask(tag)) return false;
        tag.pause();
        return true;
    }
    /** 继续*/
    public boolean recover(DownloadBean tag){
        if(isDownloadTask(tag)) return false;
        tag.recover();
        return true;
    }
    /** 清除*/
    public boolean clear(DownloadBean tag){
        if(isDownloadTask(tag)) return false;
        mDownloader.Download(tag);
        // The task is removed from the active map and then Exit() sets isExit, so a running
        // transfer stops at its next 256 KiB checkpoint.
        mDownloadMap.remove(tag.url);
        tag.Exit();
        return true;
    }


    /** 是否不在下载队列中 */
    public boolean isDownloadTask(DownloadBean downloadBean){
        return mDownloadMap.get(downloadBean.url) == null;
    }
    /** 是否下载成功 */
    public boolean isDownloadSuccess(DownloadBean downloadBean){
        // Success is judged only by whether the target path is an existing file.
        return downloadBean.filePath.isFile();
    }
    /** 更新listener */
    public void upDateDownloadListener(DownloadBean downloadBean, onDownloadListener onDownloadListener){
        mDownloadListenerHashMap.put(downloadBean.url, onDownloadListener);
    }

}
