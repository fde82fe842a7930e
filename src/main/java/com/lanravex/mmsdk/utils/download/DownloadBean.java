/*
 * Holds one download task: its URL, target and temp files, progress, optional speed limit, and
 * pause and exit flags shared by the download thread and callers. The inner listener forwards
 * events to the attached listener. Pausing works by the download thread waiting on this object in
 * Downloader.isPause, and recover() waking it through Downloader.start.
 */
package com.lanravex.mmsdk.utils.download;

import java.io.File;

public class DownloadBean {
    public String url;
    public File filePath;
    public File tempFilePath ;
    public onDownloadListener mOnDownloadListener;
    public long total;
    public long current;
    public int id;


    public int dlSpeed = 0;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isPause() {
        return isPause;
    }

    /**
     * Volatile because callers write it while the download thread reads it at each checkpoint.
     */
    private volatile boolean isPause = false;
    protected boolean isCompletePause = false;

    public DownloadBean(String url, File filePath){
        this(url,filePath,null,0);
    }
    public DownloadBean(String url, File filePath,  int dlSpeed) {
        this(url, filePath, null, dlSpeed);
    }
    public DownloadBean(String url, File filePath, File tempFilePath){
        this(url,filePath,tempFilePath,0);
    }
    public DownloadBean(String url, File filePath, File tempFilePath, int dlSpeed){
        this.url = url;
        this.filePath = filePath;
        // With no temp path given, the temp file is named from the URL's hashCode under
        // DownloadConstant.BASE_PATH, so the same URL reuses one temp file.
        if(tempFilePath == null && DownloadConstant.BASE_PATH != null){
            tempFilePath = new File(DownloadConstant.BASE_PATH, "temp/"+url.hashCode()+".temp");
        }

        // Parent directories are created up front so the download can open the temp file for
        // appending and then rename it onto the target.
        new File(tempFilePath.getParent()).mkdirs();
        new File(filePath.getParent()).mkdirs();
        this.tempFilePath = tempFilePath;
        this.dlSpeed = dlSpeed;
    }
    protected volatile boolean isExit = false;
    protected boolean isStart = false;

    /** 暂停 */
    protected void pause(){
        this.isPause = true;
    }
    protected void recover(){
        // If the download thread has not yet parked, clearing the flag is enough, because it
        // rechecks isPause at its next checkpoint. Only a thread that is already waiting needs the
        // notify from Downloader.start.
        synchronized (this){
            isPause = false;
            if(!isCompletePause) {
                return;
            }
        }
        Downloader.start(this);
    }
    protected void Exit() {
        // Recovering first wakes a parked thread, which then sees isExit at its next checkpoint
        // and stops.
        recover();
        isExit = true;
    }

    protected void setOnDownloadListener(onDownloadListener onDownloadListener) {
        this.mOnDownloadListener = onDownloadListener;
    }

    protected onDownloadListener listener = new onDownloadListener() {
        @Override
        public void onProgressChange(long total, long current) {
            if(mOnDownloadListener != null){
                mOnDownloadListener.onProgressChange(total,current);
                // total and current are recorded only when an outer listener is attached.
                DownloadBean.this.total = total;
                DownloadBean.this.current = current;
            }
        }

        @Override
        public void onStart() {
            if(mOnDownloadListener != null){
                mOnDownloadListener.onStart();
            }
        }

        @Override
        public void onSuccess() {
            if(mOnDownloadListener != null){
                mOnDownloadListener.onSuccess();
            }
        }

        @Override
        public void onFailure() {
            if(mOnDownloadListener != null){
                mOnDownloadListener.onFailure();
            }
        }
    };

}
