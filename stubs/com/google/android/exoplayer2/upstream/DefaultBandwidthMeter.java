// Stand-in for ExoPlayer's bandwidth meter (nothing is measured).
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {
}
