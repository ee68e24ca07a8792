/*
 * Plays one YouTube video full screen from an offset passed in the launching intent, with an HTML
 * title and a close button. onCreate reads the extras, sets the title and starts player
 * initialization. When that succeeds, onInitializationSuccess stores the player, loads and plays
 * the video unless the player state was restored, and attaches the state listener. The listener's
 * onLoaded then seeks to the same offset and plays again. The stored player is shared by the
 * listener, onPause and onDestroy, and stays null until initialization succeeds.
 */
package com.rentalix;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.rentalix.helpers.CommonUtilities;

public class Youtube_FullScreen_Activity extends YouTubeFailureRecoveryActivity implements
		YouTubePlayer.OnInitializedListener {
	private YouTubePlayerView youtubePlayerView;
	private String videoId;
	private float seekTo;
	private String cTitle;
	private Integer iSeekTo;
	private TextView tv_title;
	private YouTubePlayer youTubePlayer;
	private String TAG = Youtube_FullScreen_Activity.class.getSimpleName();
	private ImageButton ib_close;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.youtube_fullscreen);
			CommonUtilities.changeStatusbarColor(getWindow());
			ib_close = (ImageButton)findViewById(R.id.ib_close);

			Bundle extras = getIntent().getExtras();
			videoId = extras.getString("videoid");
			seekTo = extras.getFloat("seekto");
			// Math.round gives the nearest whole number, e.g. a "seekto" of 12.6 becomes 13;
			// onLoaded multiplies it by 1000 for seekToMillis, giving 13000 ms.
			iSeekTo = Math.round(seekTo);
			cTitle = getIntent().getStringExtra("title");

			youtubePlayerView = (YouTubePlayerView)findViewById(R.id.youtube_view);
			tv_title = (TextView)findViewById(R.id.tv_title);


			// Html.fromHtml turns any markup in the title into styled text instead of showing the
			// tags.
			tv_title.setText(Html.fromHtml(cTitle));


			// Initialization finishes asynchronously, and the result arrives through the
			// OnInitializedListener callbacks of this activity.
			youtubePlayerView.initialize("YOUR_YOUTUBE_API_KEY", this);

			ib_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
				}
			});



		}catch(Exception e){
			// Any failure while building the screen is only logged, and the activity stays open.
			Log.e(TAG,e.toString());
		}

	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer
			youTubePlayer, boolean wasRestored) {

		this.youTubePlayer = youTubePlayer;
		// When wasRestored is true the player has kept its own video and position, so the video is
		// not loaded again from the start offset.
		if (!wasRestored) {
			youTubePlayer.loadVideo(videoId, iSeekTo);
			this.youTubePlayer.play();
		}

		// The listener is attached in both branches, so the seek in onLoaded also runs for
		// restored players whenever a video loads.
		this.youTubePlayer.setPlayerStateChangeListener(playerStateChangeListener);

	}


	private YouTubePlayer.PlayerStateChangeListener playerStateChangeListener = new YouTubePlayer.PlayerStateChangeListener() {
		@Override
		public void onAdStarted() {
			Log.e("on", "ad");
		}

		@Override
		public void onLoaded(String id) {
			// seekToMillis takes milliseconds, so the rounded offset is treated as seconds here,
			// e.g. 13 becomes 13000.
			youTubePlayer.seekToMillis(iSeekTo * 1000);
			youTubePlayer.play();
			Log.e("on", "loaded");
		}

		@Override
		public void onLoading() {
			Log.e("on", "loading");
		}

		@Override
		public void onVideoEnded() {
			Log.e("on", "vidEnd");
			// When the video ends, play() is called again on the same player.
			youTubePlayer.play();

		}

		@Override
		public void onError(YouTubePlayer.ErrorReason arg0) {
			Log.e("on", "Error");
		}

		@Override
		public void onVideoStarted() {
			Log.e("on", "vidStart");

		}
	};


	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {

			youtubePlayerView.removeAllViews();
			youtubePlayerView.destroyDrawingCache();
			youtubePlayerView = null;
			// If initialization never succeeded, youTubePlayer is still null here, and the
			// exception is caught and logged below.
			youTubePlayer.release();
			System.gc();
			Runtime.getRuntime().gc();

		}
		catch(Exception e){
			Log.d("YoutubeFullScreen", e.toString());
		}
	}

	@Override
	protected YouTubePlayer.Provider getYouTubePlayerProvider() {

		// Returns the player view from the layout as the provider that the superclass asks for.
		return (YouTubePlayerView) findViewById(R.id.youtube_view);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Null until the player has started, e.g. when the user leaves first or it failed.
		if (youTubePlayer != null) {
			youTubePlayer.pause();
		}
	}




}
