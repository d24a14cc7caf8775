// Stand-in for the multi-thread download library (com.aspsine.multithreaddownload, not served): downloads with OkHttp.
package com.aspsine.multithreaddownload;

/**
 * Stand-in for the multi-thread download library: the download callback, called on the main
 * thread in this order: a() started, b() connecting, a(long, boolean) connected, a(long, long, int)
 * progress, then c() completed, d() paused, e() canceled or a(DownloadException) failed.
 */
public interface a_2 {

    void a();

    void b();

    void a(long contentLength, boolean isSupportRange);

    void a(long finished, long length, int progress);

    void c();

    void d();

    void e();

    void a(DownloadException e);
}
