// Stand-in for ExoPlayer's raw resource data source: opens a res/raw resource and points a
// MediaMetadataRetriever at it.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.IOException;

public final class RawResourceDataSource implements DataSource {
    private static final String SCHEME = "rawresource";
    private final Context context;
    private Uri uri;
    private AssetFileDescriptor descriptor;

    public RawResourceDataSource(Context context) {
        this.context = context;
    }

    public static Uri buildRawResourceUri(int rawResourceId) {
        return Uri.parse(SCHEME + ":///" + rawResourceId);
    }

    public long open(DataSpec dataSpec) throws RawResourceDataSourceException {
        uri = dataSpec.uri;
        try {
            int id = Integer.parseInt(uri.getLastPathSegment());
            descriptor = context.getResources().openRawResourceFd(id);
        } catch (Exception e) {
            throw new RawResourceDataSourceException(e);
        }
        if (descriptor == null) {
            throw new RawResourceDataSourceException(new IOException("compressed resource: " + uri));
        }
        return descriptor.getLength();
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public void retrieve(MediaMetadataRetriever retriever, Uri uri) throws IOException {
        if (descriptor == null) {
            throw new IOException("not opened: " + uri);
        }
        try {
            retriever.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
        } catch (RuntimeException e) {
            throw new IOException(e);
        }
    }

    public static class RawResourceDataSourceException extends IOException {
        public RawResourceDataSourceException(Throwable cause) {
            super(cause);
        }
    }
}
