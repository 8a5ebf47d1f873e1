/*
 * Robolectric tests of the app's first screen. One fills the media library through the Library
 * helper and checks the folder and video lists DashboardActivity builds on launch. The other holds
 * back the background scan until the screen has been stopped and checks that the home fragment
 * still appears on return.
 */
package com.elneren.player.video;

import android.os.Bundle;

import com.elneren.player.video.Activity.DashboardActivity;
import com.elneren.player.video.fragments.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        Library.setUp();
    }

    @Test
    public void launchScansLibraryAndShowsHome() throws Exception {
        // Trips gets two videos of sizes 3000 and 2000 and Camera one of 500; the last argument
        // sets the order of videoItems, largest first.
        File old = Library.addVideo("Movies/Trips", "beach.mp4", 3000, 1_000_000_000L);
        File newest = Library.addVideo("Movies/Trips", "hills.mp4", 2000, 3_000_000_000L);
        File middle = Library.addVideo("DCIM/Camera", "party.mp4", 500, 2_000_000_000L);

        DashboardActivity activity = Library.launch();

        assertTrue(activity.getFragmentManager().findFragmentByTag("home") instanceof HomeFragment);
        assertEquals(2, DashboardActivity.folderItems.size());
        assertEquals("Camera", DashboardActivity.folderItems.get(0).getName());
        assertEquals(middle.getParent(), DashboardActivity.folderItems.get(0).getPath());
        assertEquals(1, DashboardActivity.folderItems.get(0).getVideoCount());
        assertEquals(500, DashboardActivity.folderItems.get(0).getTotalSize());
        assertEquals("Trips", DashboardActivity.folderItems.get(1).getName());
        assertEquals(2, DashboardActivity.folderItems.get(1).getVideoCount());
        // Trips' total is the sum of its sizes, 3000 + 2000 = 5000.
        assertEquals(5000, DashboardActivity.folderItems.get(1).getTotalSize());
        assertEquals(3, DashboardActivity.videoItems.size());
        // getTitle holds the full path and getFolderName the file name, as these asserts show.
        assertEquals(newest.getPath(), DashboardActivity.videoItems.get(0).getTitle());
        assertEquals(middle.getPath(), DashboardActivity.videoItems.get(1).getTitle());
        assertEquals(old.getPath(), DashboardActivity.videoItems.get(2).getTitle());
        assertEquals("hills.mp4", DashboardActivity.videoItems.get(0).getFolderName());
    }

    @Test
    public void leavingDuringTheFirstScanStillShowsHomeOnReturn() {
        List<Runnable> scan = new ArrayList<>();
        // AsyncTask work is queued in scan instead of being run, so the scan finishes only after
        // the screen is paused, its state saved and stopped.
        ShadowPausedAsyncTask.overrideExecutor(scan::add);
        ActivityController<DashboardActivity> screen = Robolectric.buildActivity(DashboardActivity.class).setup();
        screen.pause().saveInstanceState(new Bundle()).stop();
        // The queued scan runs and its result is delivered while the activity is stopped; restart
        // and resume must still end with the HomeFragment tagged home.
        scan.forEach(Runnable::run);
        Library.idle();
        screen.restart().resume();
        Library.idle();
        assertTrue(screen.get().getFragmentManager().findFragmentByTag("home") instanceof HomeFragment);
    }
}
