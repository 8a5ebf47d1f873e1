package com.elneren.player.video.StatitcDataUtils;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;

import com.elneren.player.video.R;

/**
 * Holds the primary colour chosen in the preferences, or the app's colorPrimary when none is set.
 */
public class ThemeManager {

    private final Context context;
    /**
     * Stays 0 until loadTheme runs.
     */
    private int primaryColor;

    public ThemeManager(Context context) {
        this.context = context;
    }

    /**
     * Reads the preference once; a colour changed later is not seen until loadTheme runs again.
     */
    public void loadTheme() {
        primaryColor = PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("primary_color", ContextCompat.getColor(context, R.color.colorPrimary));
    }

    public int getPrimaryColor() {
        return primaryColor;
    }
}
