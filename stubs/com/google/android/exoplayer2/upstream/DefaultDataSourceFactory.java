// Stand-in for ExoPlayer's default data source factory (files, content and resource uris): its
// sources read the media through MediaMetadataRetriever.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.IOException;

public class DefaultDataSourceFactory implements DataSource.Factory {
    private final Context context;

    public DefaultDataSourceFactory(Context context, String userAgent, DefaultBandwidthMeter bandwidthMeter) {
        this.context = context.getApplicationContext();
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
            @Override
            public void retrieve(MediaMetadataRetriever retriever, Uri uri) throws IOException {
                try {
                    retriever.setDataSource(context, uri);
                } catch (RuntimeException e) {
                    throw new IOException(e);
                }
            }
        };
    }
}
