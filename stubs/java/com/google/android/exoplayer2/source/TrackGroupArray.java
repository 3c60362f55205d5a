// Stand-in for the old ExoPlayer 2.x API (no served version has it): a plain stand-in with no renderer.
package com.google.android.exoplayer2.source;

/** The track groups of a source. */
public class TrackGroupArray {
}
