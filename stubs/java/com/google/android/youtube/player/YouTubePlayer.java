// Stand-in for the YouTube Android Player API's player (YouTube cannot be reached here).
package com.google.android.youtube.player;

/**
 * Declares only a subset of the player's calls and listener callbacks, with nothing here to
 * implement them.
 */
public interface YouTubePlayer {
    void loadVideo(String videoId, int timeMillis);

    void play();

    void pause();

    void seekToMillis(int milliSeconds);

    void release();

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    enum ErrorReason { NETWORK_ERROR, NOT_PLAYABLE, INTERNAL_ERROR, UNKNOWN }
}
