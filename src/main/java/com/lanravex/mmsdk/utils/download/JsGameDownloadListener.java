/*
 * The same four download events as onDownloadListener, each given the DownloadBean it concerns, so
 * a handler can tell downloads apart.
 */
package com.lanravex.mmsdk.utils.download;

/**
 * 游戏下载回调，带上对应的下载任务，用于通知H5页面
 */
public interface JsGameDownloadListener {

    void onStart(DownloadBean downBean);

    void onProgressChange(DownloadBean downBean, long total, long current);

    void onSuccess(DownloadBean downBean);

    void onFailure(DownloadBean downBean);
}
