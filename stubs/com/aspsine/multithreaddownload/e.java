// Stand-in for the multi-thread download library (com.aspsine.multithreaddownload, not served): downloads with OkHttp.
package com.aspsine.multithreaddownload;

import java.io.File;

/**
 * Stand-in for the multi-thread download library: a download request (file name, url, folder),
 * made with its builder e.a_2.
 */
public class e {
    final CharSequence name;
    final String uri;
    final File folder;

    private e(CharSequence name, String uri, File folder) {
        this.name = name;
        this.uri = uri;
        this.folder = folder;
    }

    public static class a_2 {
        private CharSequence name;
        private String uri;
        private File folder;

        public a_2 a(CharSequence name) {
            this.name = name;
            return this;
        }

        public a_2 a(String uri) {
            this.uri = uri;
            return this;
        }

        public a_2 a(File folder) {
            this.folder = folder;
            return this;
        }

        public e a() {
            return new e(name, uri, folder);
        }
    }
}
