// Stand-in for Tencent Shiply's upgrade SDK: a downloader the app supplies for new versions.
package com.tencent.upgrade.download;

import java.io.File;

public interface IDownloader {
    /** Fetches url into target, in the background. */
    void download(String url, File target);
}
