/*
 * Lazily creates one PrefsManager over the default SharedPreferences and returns that same
 * instance on every later getInstance call. Reads go straight to those preferences.
 */
package com.elneren.player.video.StatitcDataUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default SharedPreferences, shared by every caller.
 */
public class PrefsManager {

    private static PrefsManager instance;

    private final SharedPreferences preferences;

    private PrefsManager(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static synchronized PrefsManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept rather than the caller's. Only the first call's
            // context is used; contexts passed on later calls are ignored.
            instance = new PrefsManager(context.getApplicationContext());
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }
}
