/*
 * Gives themed screens access to the app-wide media data provider, which is reached through the
 * application object.
 */
package com.elneren.player.video.VideoEditorUtils;

import android.os.Bundle;

import com.elneren.player.video.Activity.MyApplication;
import com.elneren.player.video.GetData.MediaDataProvider;

public class DataActivity extends ThemedActivity {

    /**
     * Get current {@link MediaDataProvider}
     * @return {@link MediaDataProvider}
     */
    public MediaDataProvider getVideoDataManager() {
        // Casts the application context, so the manifest's application class must be MyApplication
        // or this throws ClassCastException.
        return ((MyApplication)this.getApplicationContext()).getDataProvider();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
