/*
 * Performs one HTTP download synchronously. It resumes from the temp file's length with a Range
 * header, appends the body to the temp file, then renames the temp file onto the target. Every 256
 * KiB read it reports progress, checks the exit flag, and if paused blocks on the bean's monitor
 * until start() notifies it. An optional KiB-per-second limit sleeps the loop, and all events go
 * through the bean's listener.
 */
package com.lanravex.mmsdk.utils.download;

import android.os.SystemClock;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

public class Downloader {

    public void Download(DownloadBean downloadBean) {
        if(downloadBean.isExit){
            return;
        }
        // isStart keeps a second concurrent run of the same bean out. It is cleared on every
        // return path so a later run can proceed.
        if(downloadBean.isStart){
            return;
        }
        downloadBean.isStart = true;

        InputStream ins = null;
        OutputStream outs = null;
        HttpURLConnection conn = null;
        try{
            downloadBean.listener.onStart();
            URL url = new URL(downloadBean.url);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            long downloadPos = 0;
            if(downloadBean.tempFilePath.exists()){
                downloadPos = downloadBean.tempFilePath.length();
            }
            // The resume offset is the temp file's size: a 4096-byte temp file gives
            // "bytes=4096-".
            conn.addRequestProperty("range", "bytes=" + downloadPos + "-");
            conn.setConnectTimeout(15 * 1000);
            conn.connect();
            // 判断服务器返回码是否为200或206
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_PARTIAL || code == HttpURLConnection.HTTP_OK ) {
                // For 206 the content length covers only the remaining bytes, so the total adds
                // the offset: 4096 already held plus 6000 sent gives 10096. For 200 the whole file
                // is sent.
                long leng=conn.getContentLength();
                if(code == HttpURLConnection.HTTP_PARTIAL){
                    leng += downloadPos;
                }else if(code == HttpURLConnection.HTTP_OK ){
                    // The temp file is opened in append mode below, so on a full 200 response the
                    // old partial bytes must be discarded first.
                    downloadBean.tempFilePath.delete();
                    downloadPos = 0;
                }
                // If the target already has the expected length, success is reported without
                // reading the body.
                if(downloadBean.filePath.length() == leng ){
                    downloadBean.listener.onSuccess();
                    conn.disconnect();
                    downloadBean.isStart = false;
                    return;
                }

                ins = conn.getInputStream();
                outs = new BufferedOutputStream(new FileOutputStream(downloadBean.tempFilePath, true));
                int temp = 0;
                byte[] b = new byte[1024];
                int count = 0;
                // Progress, exit and pause are checked only once per 262144 bytes read, so a pause
                // or exit waits for the next boundary.
                int preSize = 1024*256;
                long last = System.currentTimeMillis();
                int speedSize = 0;
                if(downloadBean.dlSpeed > 0){
                    // dlSpeed is in KiB: a dlSpeed of 100 gives 102400 bytes, and after each
                    // 102400 bytes the loop sleeps out the rest of that second.
                    speedSize = downloadBean.dlSpeed * 1024;
                }
                int maxSize = 0;
                while ((temp = ins.read(b)) != -1) {
                    outs.write(b, 0, temp);
                    downloadPos += temp;
                    count += temp;
                    if(count >= preSize ){
                        downloadBean.listener.onProgressChange(leng,downloadPos);
                        if (downloadBean.isExit) {
                            downloadBean.isStart = false;
                            outs.close();
                            ins.close();
                            conn.disconnect();
                            return;
                        }
                        // The thread blocks here while the bean is paused.
                        isPause(downloadBean);
                        count = 0;
                    }
                    // 限速：每读满 speedSize 字节至少耗时一秒
                    if(downloadBean.dlSpeed > 0){
                        maxSize += temp;
                        if(maxSize >= speedSize){
                            if(downloadBean.dlSpeed > 0){
                                long elapsed = System.currentTimeMillis() - last;
                                if(elapsed < 1000){
                                    SystemClock.sleep(1000-elapsed);
                                }
                                last = System.currentTimeMillis();
                            }
                            maxSize = 0;
                        }
                    }
                }
                downloadBean.listener.onProgressChange(leng,downloadPos);
                outs.close();
                ins.close();
                //用临时文件替换目标文件
                if(downloadBean.filePath.exists()) {
                    downloadBean.filePath.delete();
                }
                if(downloadBean.tempFilePath.renameTo(downloadBean.filePath)){
                    downloadBean.listener.onSuccess();
                }else{
                    downloadBean.listener.onFailure();
                }
            }else{
                downloadBean.listener.onFailure();
            }
            conn.disconnect();
        }catch (SocketTimeoutException e) {
            downloadBean.listener.onFailure();
            e.printStackTrace();
        }catch (Exception e) {
            downloadBean.listener.onFailure();
            e.printStackTrace();
        }
        // 出错时流和连接也要关闭（已关闭的再关一次无妨）
        try{
            if(outs != null) outs.close();
            if(ins != null) ins.close();
        }catch (Exception ignored){
        }
        if(conn != null) conn.disconnect();
        downloadBean.isStart = false;
    }

    /**
     * Waits once on the bean's monitor while it is paused. isCompletePause tells recover() that a
     * thread is parked and needs a notify, and on interruption the download simply continues.
     */
    protected static void isPause(DownloadBean downloadBean){
        synchronized (downloadBean) {
            if (downloadBean.isPause()) {
                try {
                    downloadBean.isCompletePause = true;
                    downloadBean.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Clears isCompletePause and wakes the thread waiting in isPause. It is called from recover()
     * after recover has released the lock.
     */
    protected static void start(DownloadBean downloadBean){
            synchronized (downloadBean) {
                try {
                    downloadBean.isCompletePause = false;
                    downloadBean.notifyAll();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
    }

}
