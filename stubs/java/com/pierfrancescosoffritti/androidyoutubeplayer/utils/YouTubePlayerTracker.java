// Stand-in for android-youtube-player's tracker (YouTube cannot be reached here): keeps the last
// second the player reported.
package com.pierfrancescosoffritti.androidyoutubeplayer.utils;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.AbstractYouTubePlayerListener;

public class YouTubePlayerTracker extends AbstractYouTubePlayerListener {
    private float currentSecond;

    @Override
    public void onCurrentSecond(float second) {
        currentSecond = second;
    }

    public float getCurrentSecond() {
        return currentSecond;
    }
}
