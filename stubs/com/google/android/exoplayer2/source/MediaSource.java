// Stand-in for ExoPlayer's media source.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
