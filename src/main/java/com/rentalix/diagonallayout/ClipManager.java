/*
 * Declares how a layout sets up its clip by size, whether it needs a bitmap, and its paint, shadow
 * path and mask.
 */
package com.rentalix.diagonallayout;

import android.graphics.Paint;
import android.graphics.Path;

public interface ClipManager {
    void setupClipLayout(int width, int height);

    boolean requiresBitmap();

    Paint getPaint();

    Path getShadowConvexPath();

    Path createMask(int width, int height);
}
