// Stand-in for the YouTube Android Player API's base activity (YouTube cannot be reached here).
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
