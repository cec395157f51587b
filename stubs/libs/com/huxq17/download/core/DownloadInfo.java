// Stand-in for com.huxq17.download.core.DownloadInfo (Pump download library, not served by any
// registry): the state of one download as its listener sees it.
package com.huxq17.download.core;

import java.util.Locale;

public class DownloadInfo {
    final String id;
    volatile long completedSize;
    volatile long contentLength = -1;
    volatile long bytesPerSecond;

    DownloadInfo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public long getCompletedSize() {
        return completedSize;
    }

    /** -1 when the server sent no length. */
    public long getContentLength() {
        return contentLength;
    }

    public String getSpeed() {
        long b = bytesPerSecond;
        if (b >= 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB/s", b / (1024f * 1024f));
        }
        return String.format(Locale.US, "%.1fKB/s", b / 1024f);
    }
}
