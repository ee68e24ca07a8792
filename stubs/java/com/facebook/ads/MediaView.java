// Stand-in for Facebook Audience Network (cannot be reached here): no ad network answers, so a load ends in "no fill".
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class MediaView extends RelativeLayout {
    public MediaView(Context context) {
        super(context);
    }
}
