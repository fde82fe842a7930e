/*
 * A no-op onDownloadListener that callers can subclass to override only the callbacks they need.
 */
package com.lanravex.mmsdk.utils.download;

public class BaseDownloadListener implements onDownloadListener {

    @Override
    public void onProgressChange(long total, long current) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure() {

    }
}
