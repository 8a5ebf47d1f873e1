/*
 * Robolectric tests that drive DashboardActivity through its home buttons, navigation drawer, back
 * key, Rate us and About entries, and its ads, on a library holding one video in a Trips folder.
 * On each switch, assertScreen checks three things that must change together: the fragment tag in
 * flyt_show_frag, the action bar title and the checked drawer item. Taps go through the views as a
 * user's would, and the main looper is idled after each one so posted work runs.
 */
package com.elneren.player.video;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.elneren.player.video.Activity.AboutActvity;
import com.elneren.player.video.Activity.DashboardActivity;
import com.elneren.player.video.StatitcDataUtils.FileUriUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home's buttons, the drawer, back, Rate us, About and the ads, on a library of one folder. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    private static final String MARKET = "market://details?id=com.elneren.player.video";
    private static final String WEB = "http://play.google.com/store/apps/details?id=com.elneren.player.video";
    private DashboardActivity activity;

    @Before
    public void setUp() throws Exception {
        Library.setUp();
        // One video in Movies/Trips, added through Library; the folder name Trips is the title
        // expected later.
        File video = Library.addVideo("Movies/Trips", "beach.mp4", 3000, 1_000_000_000L);
        // A duration of 5000 ms is registered under the Uri that FileUriUtils.getUri returns for
        // the file.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                FileUriUtils.getUri(RuntimeEnvironment.getApplication(), video)), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        activity = Library.launch();
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        activity.findViewById(R.id.llAllvideo).performClick();
        Library.idle();
        assertScreen("videos", "All videos", R.id.nav_all_videos);
        // Back from a list screen returns home rather than leaving the activity.
        activity.onBackPressed();
        Library.idle();
        assertScreen("home", "Video Player", R.id.nav_home);
        activity.findViewById(R.id.llFolder).performClick();
        Library.idle();
        assertScreen("folders", "Folders", R.id.nav_folders);
    }

    @Test
    public void drawerEntriesReachTheirScreens() {
        tapDrawer("Folders");
        assertScreen("folders", "Folders", R.id.nav_folders);
        tapDrawer("All videos");
        assertScreen("videos", "All videos", R.id.nav_all_videos);
        tapDrawer("Home");
        assertScreen("home", "Video Player", R.id.nav_home);
        tapDrawer("About");
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActvity.class.getName(), about.getComponent().getClassName());
        // Building About from that intent checks that it sets up.
        Robolectric.buildActivity(AboutActvity.class, about).setup();
    }

    @Test
    public void rateUsFallsBackToTheWebPageWithoutAStoreApp() {
        // With checkActivities on, starting an activity that nothing resolves throws instead of
        // being recorded.
        shadowOf(activity.getApplication()).checkActivities(true);
        // At first only the web address resolves, so Rate us falls back to it.
        answer(WEB);
        tapDrawer("Rate us");
        assertEquals(WEB, shadowOf(activity).getNextStartedActivity().getDataString());
        // Once the store address resolves as well, Rate us uses it instead.
        answer(MARKET);
        tapDrawer("Rate us");
        assertEquals(MARKET, shadowOf(activity).getNextStartedActivity().getDataString());
        // Each tap started exactly one activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backClosesDrawerLeavesFolderReturnsHomeThenLeaves() {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // Opened without animation so the drawer is open immediately.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // as the next frame drawn would: the slide ends
        Library.idle();
        // Back closed the drawer and left the home screen in place.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertScreen("home", "Video Player", R.id.nav_home);
        activity.findViewById(R.id.llFolder).performClick();
        Library.idle();
        tapRow((RecyclerView) activity.findViewById(R.id.rv_folders));
        // Tapping a folder shows its list, titled with the folder's name.
        assertEquals("Trips", activity.getSupportActionBar().getTitle());
        activity.onBackPressed();
        Library.idle();
        assertScreen("folders", "Folders", R.id.nav_folders);
        activity.onBackPressed();
        Library.idle();
        assertScreen("home", "Video Player", R.id.nav_home);
        // Back presses so far only moved between screens; the activity is still running.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // A back press on home leaves.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void everyAdReportsNoFillAndShowsNothing() {
        activity.findViewById(R.id.llAllvideo).performClick(); // AdMob interstitial
        Library.idle();
        tapDrawer("Home"); // AdMob interstitial, Facebook native ads
        // No native ad filled, so the horizontal container holds no views.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.hscrollContainer)).getChildCount());
        activity.findViewById(R.id.llFolder).performClick(); // Facebook interstitial
        Library.idle();
        tapRow((RecyclerView) activity.findViewById(R.id.rv_folders)); // Facebook interstitial
        tapDrawer("About"); // Facebook interstitial
        // Idling for five seconds lets any delayed ad callback run before checking that no dialog
        // appeared.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(AboutActvity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // About was the only activity started; no interstitial started one.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private void assertScreen(String tag, String title, int checkedItem) {
        assertEquals(tag, activity.getFragmentManager().findFragmentById(R.id.flyt_show_frag).getTag());
        assertEquals(title, activity.getSupportActionBar().getTitle());
        NavigationView navigation = (NavigationView) activity.findViewById(R.id.nav_view);
        assertTrue(navigation.getMenu().findItem(checkedItem).isChecked());
    }

    /** Taps the drawer's entry with that text, as a finger on its row would. */
    private void tapDrawer(String entry) {
        ArrayList<View> found = new ArrayList<>();
        activity.findViewById(R.id.nav_view).findViewsWithText(found, entry, View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        Library.idle();
    }

    /** A single tap on the list's first row: down, up, and the double-tap timeout passing. */
    private static void tapRow(RecyclerView list) {
        View row = list.getChildAt(0);
        // Targets the centre of the first row, in the list's coordinates.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling past the double-tap timeout lets the tap count as a single tap.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** An app that answers VIEW of that address, as a store app or browser would. */
    private void answer(String address) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "answer";
        info.activityInfo.name = "Answer";
        // The entry is registered for a VIEW intent carrying exactly that address, so only that
        // address resolves.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(address)), info);
    }
}
