/*
 * Tests how DataActivity colours the status and navigation bars from shared preferences, through a
 * subclass that applies both colours on each resume. They also check that it hands out the
 * application's data provider.
 */
package com.elneren.player.video;

import com.elneren.player.video.Activity.MyApplication;
import com.elneren.player.video.VideoEditorUtils.DataActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class ThemedActivityTest {

    /** A screen as the app's own would be: it colours its bars once its preferences are read. */
    public static class Screen extends DataActivity {
        @Override
        public void onResume() {
            super.onResume();
            // These run after super.onResume, so each resume reads the preferences afresh; the
            // second test needs this to see a changed setting.
            applyStatusBarColor();
            applyNavigationBarColor();
        }
    }

    @Test
    public void preferencesColourTheBarsAndTheAppHandsOutItsData() {
        // With translucent_status_bar off, the status bar takes primary_color unchanged, and
        // colored_nav_bar makes the navigation bar take it too.
        Library.prefs().putInt("primary_color", 0xFF336699).putBoolean("colored_nav_bar", true)
                .putBoolean("translucent_status_bar", false).commit();
        Screen screen = Robolectric.setupActivity(Screen.class);

        assertEquals(0xFF336699, screen.getWindow().getStatusBarColor());
        assertEquals(0xFF336699, screen.getWindow().getNavigationBarColor());
        assertNotNull(screen.getVideoDataManager());
        assertSame(((MyApplication) RuntimeEnvironment.getApplication()).getDataProvider(),
                screen.getVideoDataManager());
    }

    @Test
    public void defaultsGiveATranslucentPrimaryAndABlackNavBarUntilResumedWithNewPreferences() {
        Library.prefs().clear().commit();
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        // With no preferences, the status bar gets the default primary 0xFF3F51B5 with alpha 0xB3,
        // and the navigation bar stays black.
        assertEquals(0xB33F51B5, screen.getWindow().getStatusBarColor());
        assertEquals(0xFF000000, screen.getWindow().getNavigationBarColor());

        controller.pause();
        Library.prefs().putBoolean("colored_nav_bar", true).commit();
        controller.resume();
        // The new preference shows only after resume, and the navigation bar takes the primary at
        // full alpha.
        assertEquals(0xFF3F51B5, screen.getWindow().getNavigationBarColor());
    }
}
