// Stand-in for the YouTube Android Player API's view (YouTube cannot be reached here): its player
// plays nothing, but reports loading, loaded and started for each video it is given.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // Unlike the YouTube API, which binds to the YouTube app and can report
        // onInitializationFailure, this stub always reports success and ignores the developer key.
        handler.post(() -> listener.onInitializationSuccess(this, new Player(), false));
    }

    private final class Player implements YouTubePlayer {
        private PlayerStateChangeListener listener;
        private int positionMillis;
        private boolean playing;

        @Override
        public void loadVideo(String videoId, int timeMillis) {
            positionMillis = timeMillis;
            playing = true;
            handler.post(() -> {
                if (listener == null) return;
                listener.onLoading();
                listener.onLoaded(videoId);
                listener.onVideoStarted();
            });
        }

        @Override
        public void play() {
            playing = true;
        }

        @Override
        public void pause() {
            playing = false;
        }

        @Override
        public void seekToMillis(int milliSeconds) {
            positionMillis = milliSeconds;
        }

        @Override
        public void release() {
            playing = false;
            listener = null;
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            this.listener = listener;
        }
    }
}
