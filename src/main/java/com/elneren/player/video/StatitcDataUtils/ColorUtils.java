package com.elneren.player.video.StatitcDataUtils;

import android.graphics.Color;

public class ColorUtils {

    /**
     * The same colour at 70 % of its alpha, for a translucent status bar.
     */
    public static int getTranslucentColor(int color) {
        // Example: alpha 100 gives 70. The result never exceeds 179, and red, green and blue stay
        // the same.
        return Color.argb(Math.round(Color.alpha(color) * 0.7f), Color.red(color), Color.green(color), Color.blue(color));
    }
}
