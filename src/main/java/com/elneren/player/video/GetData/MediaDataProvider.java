package com.elneren.player.video.GetData;

import android.content.Context;

/**
 * The app-wide media data holder, created once by MyApplication and handed out by DataActivity.
 */
public class MediaDataProvider {

    private final Context context;

    public MediaDataProvider(Context context) {
        this.context = context;
    }
}
