/*
 * Implements every download callback as a no-op, so callers can override only the events they
 * need.
 */
package com.lanravex.hotfix.utils.download;

public class BaseDownloadListener implements onDownloadListener{
    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onProgressChange(long total, long current) {

    }
}
