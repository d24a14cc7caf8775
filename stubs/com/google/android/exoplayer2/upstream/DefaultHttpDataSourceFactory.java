// Stand-in for ExoPlayer's HTTP data source factory: its sources read the media over HTTP (with
// the user agent and the default request properties) through MediaMetadataRetriever.
package com.google.android.exoplayer2.upstream;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DefaultHttpDataSourceFactory implements DataSource.Factory {
    private final Map<String, String> headers = new HashMap<>();

    public DefaultHttpDataSourceFactory(String userAgent, DefaultBandwidthMeter bandwidthMeter) {
        headers.put("User-Agent", userAgent);
    }

    public void setDefaultRequestProperty(String name, String value) {
        headers.put(name, value);
    }

    @Override
    public DataSource createDataSource() {
        final Map<String, String> requestHeaders = new HashMap<>(headers);
        return new DataSource() {
            @Override
            public void retrieve(MediaMetadataRetriever retriever, Uri uri) throws IOException {
                try {
                    retriever.setDataSource(uri.toString(), requestHeaders);
                } catch (RuntimeException e) {
                    throw new IOException(e);
                }
            }
        };
    }
}
