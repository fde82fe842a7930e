/*
 * Downloads a bean's URL over HTTP GET into its temp file, resuming from the temp file's length
 * with a Range header, then renames the temp file onto the target. Every 256 KiB the loop reports
 * progress, honours Exit and blocks while paused; isPause and start form the wait/notify pair that
 * DownloadBean.recover relies on. An optional per-second byte budget throttles the transfer.
 */
package com.lanravex.hotfix.utils.download;

import android.os.SystemClock;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {

    /**下载文件,支持断点续传*/
    public void Download(DownloadBean bean) {
        // isStart stops a second call on the same bean while one run is active; each path that
        // ends a started run resets it.
        if (bean.isExit)
            return;
        if (bean.isStart)
            return;
        bean.isStart = true;
        OutputStream out = null;
        InputStream in = null;
        HttpURLConnection conn = null;
        try {
            bean.listener.onStart();
            URL url = new URL(bean.url);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // 设置范围，格式为Range：bytes x-y;
            long startPos = 0;
            if (bean.tempFilePath.exists()) {
                startPos = bean.tempFilePath.length();
            }
            // Example: a 500-byte temp file sends bytes=500-; with no temp file it sends bytes=0-.
            conn.addRequestProperty("range", "bytes=" + startPos+ "-");
            conn.connect();
            // 部分数据请求成功，返回码为206；服务器忽略范围时返回200和完整内容，从头写起
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_PARTIAL || code == HttpURLConnection.HTTP_OK) {
                if (code == HttpURLConnection.HTTP_OK) {
                    bean.tempFilePath.delete();
                    startPos = 0;
                }
                // Remaining length plus bytes already held, e.g. 1500 more after 500 gives 2000;
                // if the target already has exactly that length, success is reported without
                // reading the body.
                long total = conn.getContentLength() + startPos;
                if (bean.filePath.length() == total) {
                    bean.listener.onSuccess();
                    conn.disconnect();
                    bean.isStart = false;
                    return;
                }

                in = conn.getInputStream();
                // Append mode makes resumed bytes follow those already in the temp file.
                out = new BufferedOutputStream(new FileOutputStream(
                        bean.tempFilePath, true));

                int len;
                int dLen = 0;
                if (bean.dlSpeed > 0) {
                    // Budget per one-second window: dlSpeed 100 gives 102400 bytes.
                    dLen = bean.dlSpeed * 1024;
                } else {
                    dLen = 1024;
                }

                // 限速周期内已下载的字节数
                int currentBytes = 0;
                byte buffer[] = new byte[1024];
                int finished = 0;

                long nTime = System.currentTimeMillis();
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    startPos += len;
                    finished += len;
                    // Progress, exit and pause are only checked after each 262144 bytes, so a
                    // pause or Exit can take effect up to that much later.
                    if (finished >= 262144) {
                        bean.listener.onProgressChange(total, startPos);
                        finished = 0;

                        if (bean.isExit) {
                            bean.isStart = false;
                            out.close();
                            in.close();
                            conn.disconnect();
                            return;
                        }

                        isPause(bean);
                    }

                    if (bean.dlSpeed > 0) {
                        currentBytes += len;
                        // Once the budget is used, sleeps out the rest of the second: 102400 bytes
                        // read in 300 ms means a 700 ms sleep.
                        if (currentBytes >= dLen) {
                            if (bean.dlSpeed > 0) {
                                long sTime = System.currentTimeMillis();
                                long dTime = sTime - nTime;
                                if (dTime < 1000) {
                                    SystemClock.sleep(1000-dTime);
                                }
                                nTime = System.currentTimeMillis();
                            }
                            currentBytes = 0;
                        }
                    }
                }

                bean.listener.onProgressChange(total, startPos);
                out.close();
                in.close();

                // Any old target is removed before the rename; if renaming fails, onFailure is
                // reported.
                if (bean.filePath.exists()) {
                    bean.filePath.delete();
                }

                if (bean.tempFilePath.renameTo(bean.filePath)) {
                    bean.listener.onSuccess();
                } else {
                    bean.listener.onFailure();
                }
            } else {
                bean.listener.onFailure();
            }
            conn.disconnect();
        } catch (Exception e) {
            // The temp file is kept on failure, so a later run resumes from its length.
            try {
                if (out != null) out.close();
                if (in != null) in.close();
            } catch (Exception ignored) {
            }
            if (conn != null) conn.disconnect();
            bean.listener.onFailure();
            e.printStackTrace();
        }
        bean.isStart = false;
    }

    protected static void isPause(DownloadBean bean) {
        // 暂停时阻塞下载线程,直到恢复
        synchronized (bean) {
            if (bean.isPause()) {
                try {
                    // Set under the lock before waiting, so recover knows a notify is needed.
                    bean.isCompletePause = true;
                    bean.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Clears isCompletePause and wakes the thread waiting in isPause; DownloadBean.recover calls
     * this.
     */
    protected static void start(DownloadBean bean) {
        synchronized (bean) {
            try {
                bean.isCompletePause = false;
                bean.notifyAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
