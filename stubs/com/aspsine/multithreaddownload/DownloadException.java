// Stand-in for the multi-thread download library (com.aspsine.multithreaddownload, not served): downloads with OkHttp.
package com.aspsine.multithreaddownload;

/**
 * Stand-in for the multi-thread download library (not served by a registry): a failed download.
 */
public class DownloadException extends Exception {

    public DownloadException(String message, Throwable cause) {
        super(message, cause);
    }
}
