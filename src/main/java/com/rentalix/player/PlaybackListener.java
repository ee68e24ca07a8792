/*
 * Contract for a playback engine: commands such as play, pause, stop, seekTo and start, plus
 * accessors for state, connection, stream position and media id. The engine reports completion,
 * status changes, errors and the current media id through the nested Callback, which a caller
 * registers with setCallback.
 */
package com.rentalix.player;

public interface PlaybackListener {

    public interface Callback {
        /**
         * On current media completed.
         */
        void onCompletion();

        /**
         * On playback status changed.
         */
        void onPlaybackStatusChanged(int state);

        /**
         * @param error playback error message
         */
        void onError(String error);

        /**
         * @param mediaId being currently played
         */
        void setCurrentMediaId(String mediaId);
    }
    int getState();
    boolean isConnected();
    boolean isPlaying();
    int getCurrentStreamPosition();
    void updateLastKnownStreamPosition();
    void play(String mediaId);
    void pause();
    void stop(boolean notifyListeners);
    void seekTo(int position);
    void setCallback(Callback callback);
    void setCurrentMediaId(String mediaId);
    String getCurrentMediaId();
    void setState(int state);
    void setCurrentStreamPosition(int pos);
    void start();
}
