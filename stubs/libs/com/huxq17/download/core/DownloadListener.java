// Stand-in for com.huxq17.download.core.DownloadListener (Pump download library, not served by
// any registry). Its callbacks run on the main looper.
package com.huxq17.download.core;

public abstract class DownloadListener {
    DownloadInfo info;

    public void onProgress(int progress) {
    }

    public void onSuccess() {
    }

    public void onFailed() {
    }

    public DownloadInfo getDownloadInfo() {
        return info;
    }
}
