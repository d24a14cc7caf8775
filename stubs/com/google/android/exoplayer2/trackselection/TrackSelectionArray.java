// Stand-in for ExoPlayer's track selections (the stand-in reports none).
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
