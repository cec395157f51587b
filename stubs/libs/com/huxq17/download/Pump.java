// Stand-in for com.huxq17.download.Pump (Pump download library, not served by any registry):
// newRequest builds a download of url into path; shutdown stops every running download.
package com.huxq17.download;

import com.huxq17.download.core.DownloadRequest;

public class Pump {

    public static DownloadRequest newRequest(String url, String path) {
        return new DownloadRequest(url, path);
    }

    public static void shutdown() {
        DownloadRequest.shutdown();
    }
}
