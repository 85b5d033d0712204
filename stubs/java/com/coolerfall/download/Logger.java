// Part of the replacement for the HTTP download manager the app calls (com.coolerfall.download,
// not served by any registry): where DownloadManager writes its log lines, when one is set.
package com.coolerfall.download;

public interface Logger {

    void log(String message);
}
