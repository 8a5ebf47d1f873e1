/*
 * Base activity that colors the status and navigation bars from stored preferences and the theme's
 * primary color. onCreate builds the preference and theme managers, and onResume reloads the theme
 * and the bar flags. The apply methods then read those flags. Calling an apply method before the
 * first onResume uses the field defaults, which are false for both flags.
 */
package com.elneren.player.video.VideoEditorUtils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.elneren.player.video.R;
import com.elneren.player.video.StatitcDataUtils.ColorUtils;
import com.elneren.player.video.StatitcDataUtils.PrefsManager;
import com.elneren.player.video.StatitcDataUtils.ThemeManager;
import com.mikepenz.iconics.context.IconicsContextWrapper;

public class ThemedActivity extends AppCompatActivity {

    private boolean translucentStatusBar;

    private boolean coloredNavBar;

    private PrefsManager prefsManager;

    private boolean applyThemePager;

    private ThemeManager themeManager;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Iconics before the activity uses it, so later context
        // lookups pass through the wrapper.
        super.attachBaseContext(IconicsContextWrapper.wrap(newBase));
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void applyNavigationBarColor() {
        // The runtime check keeps the API 21 window calls off older devices; the annotation only
        // quiets lint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (isNavBarColored()) {
                getWindow().setNavigationBarColor(getPrimaryColor());
            } else {
                getWindow().setNavigationBarColor(ContextCompat
                        .getColor(getApplicationContext(), R.color.md_black_1000));
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void applyStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (isTranslucentStatusBar()) {
                getWindow().setStatusBarColor(ColorUtils.getTranslucentColor(getPrimaryColor()));
            } else {
                getWindow().setStatusBarColor(getPrimaryColor());
            }
        }
    }

    public void loadPreferences() {
        // The theme loads first so getPrimaryColor reflects the current choice; missing keys
        // default to a black navigation bar and a translucent status bar.
        themeManager.loadTheme();
        coloredNavBar = prefsManager.getBoolean(getString(R.string.preference_colored_nav_bar),
                false);
        translucentStatusBar = prefsManager
                .getBoolean(getString(R.string.preference_translucent_status_bar), true);
        applyThemePager = prefsManager
                .getBoolean(getString(R.string.preference_apply_theme_pager), true);
    }

    public boolean isNavBarColored() {
        return coloredNavBar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both managers must exist before onResume, since loadPreferences and getPrimaryColor
        // dereference them.
        prefsManager = PrefsManager.getInstance(getApplicationContext());
        themeManager = new ThemeManager(getApplicationContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        loadPreferences();
    }

    public boolean isTranslucentStatusBar() {
        return translucentStatusBar;
    }

    public int getPrimaryColor() {
        return themeManager.getPrimaryColor();
    }
}
