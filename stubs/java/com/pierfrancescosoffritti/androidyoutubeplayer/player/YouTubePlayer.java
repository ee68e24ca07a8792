// Stand-in for android-youtube-player's player (YouTube cannot be reached here).
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerListener;

public interface YouTubePlayer {
    void loadVideo(String videoId, float startSeconds);

    void play();

    void pause();

    void setVolume(int volumePercent);

    boolean addListener(YouTubePlayerListener listener);
}
