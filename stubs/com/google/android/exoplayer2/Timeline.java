// Stand-in for ExoPlayer's timeline (the stand-in reports none).
package com.google.android.exoplayer2;

public abstract class Timeline {
}
