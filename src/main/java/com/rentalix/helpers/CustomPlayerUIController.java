/*
 * Keeps a custom control bar in step with an inline YouTube player: the constructor binds the
 * play/pause button, spinner, time label and full-screen button, and the player's listener
 * callbacks update them. The playing flag, set on each state change, decides whether a tap pauses
 * or plays, and the duration string stored by onVideoDuration is shown after each current-second
 * update. The full-screen listener callbacks do nothing.
 */
package com.rentalix.helpers;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerFullScreenListener;

import com.rentalix.R;

import java.util.Locale;

/**
 * Binds the inline player's own controls (custom_player_ui): play/pause, a loading spinner, the
 * time played of the total, and a full-screen button, kept in step with the player's state.
 */
public class CustomPlayerUIController extends AbstractYouTubePlayerListener implements YouTubePlayerFullScreenListener {

    private final Context mContext;
    private final YouTubePlayer youTubePlayer;
    private final YouTubePlayerView youTubePlayerView;
    private ImageView playPauseButton;
    private ProgressBar progressBar;
    private TextView videoTime;
    /**
     * Starts false, so a tap before any state change asks the player to play.
     */
    private boolean playing = false;
    /**
     * Shown as the total until the player reports the real duration.
     */
    private String duration = "0:00";

    public CustomPlayerUIController(Context context, View customPlayerUI, YouTubePlayer youTubePlayer, YouTubePlayerView youTubePlayerView) {
        this.mContext = context;
        this.youTubePlayer = youTubePlayer;
        this.youTubePlayerView = youTubePlayerView;
        initViews(customPlayerUI);
    }

    private void initViews(View playerUI) {
        playPauseButton = playerUI.findViewById(R.id.play_pause_button);
        progressBar = playerUI.findViewById(R.id.progressbar);
        videoTime = playerUI.findViewById(R.id.video_time);
        View fullScreenButton = playerUI.findViewById(R.id.enter_fullscreen_button);

        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Relies on the flag from the last state change, not on the button's icon, to pick
                // the action.
                if (playing) {
                    youTubePlayer.pause();
                } else {
                    youTubePlayer.play();
                }
            }
        });
        fullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                youTubePlayerView.enterFullScreen();
            }
        });
    }

    @Override
    public void onReady() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onStateChange(PlayerConstants.PlayerState state) {
        // Only PLAYING counts as playing; paused, buffering, ended and other states all show the
        // play icon.
        playing = state == PlayerConstants.PlayerState.PLAYING;
        // The spinner is visible only while buffering and hidden in every other state.
        progressBar.setVisibility(state == PlayerConstants.PlayerState.BUFFERING ? View.VISIBLE : View.GONE);
        playPauseButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    @Override
    public void onError(PlayerConstants.PlayerError error) {
        // On an error the spinner is hidden so it does not keep spinning; the controls are left as
        // they were.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onCurrentSecond(float second) {
        // Called as playback advances, e.g. 75 seconds into a 210 second video shows "1:15 /
        // 3:30".
        videoTime.setText(formatTime(second) + " / " + duration);
    }

    @Override
    public void onVideoDuration(float seconds) {
        duration = formatTime(seconds);
    }

    @Override
    public void onYouTubePlayerEnterFullScreen() {
    }

    @Override
    public void onYouTubePlayerExitFullScreen() {
    }

    /**
     * Fractions are cut off, not rounded, and minutes are not split into hours: 125.7 gives "2:05"
     * and 3725 gives "62:05". Locale.ENGLISH keeps the digits Western whatever the device locale.
     */
    private static String formatTime(float seconds) {
        int total = (int) seconds;
        return String.format(Locale.ENGLISH, "%d:%02d", total / 60, total % 60);
    }
}
