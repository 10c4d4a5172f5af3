package com.mivorio.dev680484.app732642;

/**
 * Various playback state definitions.
 */
public final class PlaybackStates {

    /**
     * Package-private, so only code in this package can use these states.
     */
    enum State {
        Stopped,
        Preparing,
        Playing,
        Paused,
    }
}
