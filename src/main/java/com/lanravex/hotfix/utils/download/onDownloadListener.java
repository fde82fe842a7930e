package com.lanravex.hotfix.utils.download;

/**
 * 下载回调
 */
public interface onDownloadListener {

    /** 开始下载 */
    void onStart();

    /** 下载进度 */
    void onProgressChange(long total, long current);

    /** 下载成功，文件已在目标位置 */
    void onSuccess();

    /** 下载失败 */
    void onFailure();
}
