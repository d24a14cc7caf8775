// Stand-in for ExoPlayer's track groups (the stand-in reports none).
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
