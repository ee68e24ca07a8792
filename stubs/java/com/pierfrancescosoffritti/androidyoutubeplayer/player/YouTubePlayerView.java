// Stand-in for android-youtube-player's view (YouTube cannot be reached here): its player plays
// nothing, but reports to its listeners what a player would: ready, the video id, the start
// second and the state each call leads to; it pauses when its lifecycle stops.
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerListener;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class YouTubePlayerView extends FrameLayout implements LifecycleObserver {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<YouTubePlayerListener> listeners = new LinkedHashSet<>();
    private final Set<YouTubePlayerFullScreenListener> fullScreenListeners = new LinkedHashSet<>();
    private final Player player = new Player();
    private View customPlayerUi;
    private boolean fullScreen;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public View inflateCustomPlayerUI(int layoutId) {
        if (customPlayerUi != null) removeView(customPlayerUi);
        customPlayerUi = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        addView(customPlayerUi);
        return customPlayerUi;
    }

    /**
     * The handleNetworkEvents flag is ignored and no web player loads: init success, then onReady,
     * come on two successive main-thread messages.
     */
    public void initialize(final YouTubePlayerInitListener initListener, boolean handleNetworkEvents) {
        handler.post(() -> {
            initListener.onInitSuccess(player);
            handler.post(() -> {
                for (YouTubePlayerListener listener : new ArrayList<>(listeners)) listener.onReady();
            });
        });
    }

    public boolean addFullScreenListener(YouTubePlayerFullScreenListener listener) {
        return fullScreenListeners.add(listener);
    }

    /**
     * Only the flag and the listeners change; unlike the library, the view is not resized to fill
     * its parent.
     */
    public void enterFullScreen() {
        if (fullScreen) return;
        fullScreen = true;
        for (YouTubePlayerFullScreenListener listener : new ArrayList<>(fullScreenListeners)) {
            listener.onYouTubePlayerEnterFullScreen();
        }
    }

    public void exitFullScreen() {
        if (!fullScreen) return;
        fullScreen = false;
        for (YouTubePlayerFullScreenListener listener : new ArrayList<>(fullScreenListeners)) {
            listener.onYouTubePlayerExitFullScreen();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop() {
        player.pause();
    }

    private final class Player implements YouTubePlayer {
        private PlayerConstants.PlayerState state = PlayerConstants.PlayerState.UNSTARTED;

        /**
         * The state changes are reported at once on the caller's thread, and no duration, progress
         * or error is ever reported.
         */
        @Override
        public void loadVideo(String videoId, float startSeconds) {
            for (YouTubePlayerListener listener : new ArrayList<>(listeners)) {
                listener.onVideoId(videoId);
                listener.onCurrentSecond(startSeconds);
            }
            setState(PlayerConstants.PlayerState.BUFFERING);
            setState(PlayerConstants.PlayerState.PLAYING);
        }

        @Override
        public void play() {
            setState(PlayerConstants.PlayerState.PLAYING);
        }

        @Override
        public void pause() {
            if (state == PlayerConstants.PlayerState.PLAYING || state == PlayerConstants.PlayerState.BUFFERING) {
                setState(PlayerConstants.PlayerState.PAUSED);
            }
        }

        @Override
        public void setVolume(int volumePercent) {
        }

        @Override
        public boolean addListener(YouTubePlayerListener listener) {
            return listeners.add(listener);
        }

        private void setState(PlayerConstants.PlayerState newState) {
            state = newState;
            for (YouTubePlayerListener listener : new ArrayList<>(listeners)) listener.onStateChange(newState);
        }
    }
}
