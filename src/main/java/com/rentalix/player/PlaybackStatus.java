/*
 * String constants that identify player states, plus the NEXT and PREVIOUS values, each with a
 * shared prefix.
 */
package com.rentalix.player;

/**
 * Helper class to host playback status constants.
 */
public class PlaybackStatus {
    public static final String IDLE = "PlaybackStatus_IDLE";
    public static final String PLAYING = "PlaybackStatus_PLAYING";
    /**
     * MediaNotificationManager.setListeners compares with this value to decide whether the play
     * button gets a resume intent.
     */
    public static final String PAUSED = "PlaybackStatus_PAUSED";
    public static final String ENDED = "PlaybackStatus_ENDED";
    public static final String STOPPED = "PlaybackStatus_STOPPED";
    public static final String ERROR = "PlaybackStatus_ERROR";
    public static final String LOADING = "PlaybackStatus_LOADING";

    public static final String NEXT = "PlaybackStatus_NEXT";
    public static final String PREVIOUS = "PlaybackStatus_PREVIOUS";
}
