// Stand-in for the multi-thread download library (com.aspsine.multithreaddownload, not served): downloads with OkHttp.
package com.aspsine.multithreaddownload;

import java.io.File;

/**
 * Stand-in for the multi-thread download library: a download request (title, the file's name;
 * url; folder), made with its DownloadRequest.Builder.
 */
public class DownloadRequest {
    final CharSequence title;
    final String uri;
    final File folder;

    private DownloadRequest(CharSequence title, String uri, File folder) {
        this.title = title;
        this.uri = uri;
        this.folder = folder;
    }

    public static class Builder {
        private CharSequence title;
        private String uri;
        private File folder;

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setUri(String uri) {
            this.uri = uri;
            return this;
        }

        public Builder setFolder(File folder) {
            this.folder = folder;
            return this;
        }

        public DownloadRequest build() {
            return new DownloadRequest(title, uri, folder);
        }
    }
}
