// Stand-in for ExoPlayer's data source. In the stand-in a source only points a
// MediaMetadataRetriever at the media, so the player can read its duration and size.
package com.google.android.exoplayer2.upstream;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.IOException;

public interface DataSource {
    void retrieve(MediaMetadataRetriever retriever, Uri uri) throws IOException;

    interface Factory {
        DataSource createDataSource();
    }
}
