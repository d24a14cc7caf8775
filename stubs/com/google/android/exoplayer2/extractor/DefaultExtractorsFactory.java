// Stand-in for ExoPlayer's extractors factory (the stand-in extracts nothing).
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {
}
