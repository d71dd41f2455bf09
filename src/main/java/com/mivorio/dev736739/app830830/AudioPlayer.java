/*
 * Holds just the two playback states; the private constructor blocks instances.
 */
package com.mivorio.dev736739.app830830;

public final class AudioPlayer {
    private AudioPlayer() {
    }

    public enum PlaybackState {
        Playing,
        Paused
    }
}
