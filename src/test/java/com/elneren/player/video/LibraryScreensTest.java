/*
 * Drives DashboardActivity as a user would. setUp writes four videos and registers each one's
 * duration with Robolectric's MediaMetadataRetriever shadow, and only then launches the screen, so
 * its scan sees them. Helpers open a list from the home buttons or the drawer, press rows with
 * synthetic touches, click action-bar items and pick up the dialog each opens, and read rows back
 * as text, so most checks compare what a list shows. After any click that starts work, the main
 * looper is idled before the result is read.
 */
package com.elneren.player.video;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elneren.player.video.Activity.DashboardActivity;
import com.elneren.player.video.Activity.VideoSongActivity;
import com.elneren.player.video.StatitcDataUtils.FileUriUtils;
import com.elneren.player.video.StatitcDataUtils.model.VideoInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The library screens as a user drives them, from DashboardActivity. */
@RunWith(RobolectricTestRunner.class)
public class LibraryScreensTest {

    private File camera1, camera2, clip, movie;
    private DashboardActivity activity;

    @Before
    public void setUp() throws Exception {
        Library.setUp();
        // The dates give the newest-first order cake, joke, film, birthday; the durations in ms
        // show as 01:05, 00:05, 00:12 and 62:05, with minutes never rolling over into hours.
        camera1 = video("DCIM/Camera", "birthday.mp4", 3000, 1_000_000_000L, "65000");
        camera2 = video("DCIM/Camera", "cake.mp4", 1000, 4_000_000_000L, "5000");
        clip = video("WhatsApp/Media/WhatsApp Video", "joke.mp4", 200, 3_000_000_000L, "12000");
        movie = video("Movies", "film.mkv", 4000, 2_000_000_000L, "3725000");
        activity = Library.launch();
    }

    /** A video file whose decoder-read duration (ms) Robolectric's retriever gives. */
    private static File video(String folder, String name, int bytes, long modified, String ms) throws Exception {
        File file = Library.addVideo(folder, name, bytes, modified);
        // The duration is registered for the content Uri that FileUriUtils.getUri gives for the
        // file, not for its path.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                FileUriUtils.getUri(RuntimeEnvironment.getApplication(), file)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, ms);
        return file;
    }

    @Test
    public void foldersListOpensAFolderAndComesBack() {
        RecyclerView list = home(R.id.llFolder, R.id.rv_folders);
        assertEquals("Camera / 2 Video, Movies / 1 Video, WhatsApp Video / 1 Video", rows(list));

        // A hold of 0 ms is a plain tap, which opens the Camera folder.
        tap(list, 0, 0);
        // Within the folder, cake.mp4 (4,000,000,000) comes before birthday.mp4 (1,000,000,000).
        assertEquals("cake.mp4 / 00:05, birthday.mp4 / 01:05", rows(list(R.id.rv_videos)));
        assertEquals("Camera", activity.getSupportActionBar().getTitle());

        activity.onBackPressed();
        Library.idle();
        assertEquals(3, list(R.id.rv_folders).getChildCount());
        assertEquals("Folders", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void foldersSelectionDetailsAndDelete() {
        RecyclerView list = drawer(R.id.nav_folders, R.id.rv_folders);
        // Holding for 1000 ms outlasts the long-press timeout, which starts a selection on the
        // Camera row.
        tap(list, 0, 1000);
        assertEquals("1 selected", text(activity, R.id.action_bar_title));
        Dialog details = menu(R.id.menu_details);
        assertEquals("Camera", text(details, R.id.folder_name));
        assertEquals(camera1.getParent(), text(details, R.id.folder_path));
        assertEquals("2", text(details, R.id.total_videos));
        // 3000 + 1000 bytes = 4000 bytes, and 4000 / 1024 ≈ 3.906, shown as "3.9 KB".
        assertEquals("3.9 KB", text(details, R.id.size));
        details.findViewById(R.id.btn_ok).performClick();

        // While selecting, a plain tap adds the WhatsApp Video row instead of opening it.
        tap(list, 2, 0);
        assertEquals("2 selected", text(activity, R.id.action_bar_title));
        details = menu(R.id.menu_details);
        // Two folders are counted, not their three videos; 4000 + 200 = 4200 bytes, and 4200 /
        // 1024 ≈ 4.10, shown as "4.1 KB".
        assertEquals("2", text(details, R.id.total_selected));
        assertEquals("4.1 KB", text(details, R.id.video_size));
        details.findViewById(R.id.btn_ok).performClick();

        menu(R.id.menu_delete).findViewById(R.id.btn_ok).performClick();
        // Lets the delete and the list reload finish before the rows are read.
        Library.idle();
        assertEquals("Movies / 1 Video", rows(list));
        assertFalse(camera1.exists() || camera2.exists() || clip.exists());
        assertTrue(movie.exists());
        assertEquals(1, new FileUriUtils(activity).getVideoInfoList().size());
        // The static folderItems list is expected to shrink along with the store.
        assertEquals(1, DashboardActivity.folderItems.size());
    }

    @Test
    public void videosPlayAndDelete() {
        RecyclerView list = home(R.id.llAllvideo, R.id.rv_videos);
        assertEquals("cake.mp4 / 00:05, joke.mp4 / 00:12, film.mkv / 62:05, birthday.mp4 / 01:05", rows(list));

        // Tapping joke.mp4 starts the player with its index and the whole four-video list.
        tap(list, 1, 0);
        assertPlays(1, 4);
        tap(list, 2, 1000);
        // With one video selected, the play action shows and plays it at index 2.
        assertTrue(activity.findViewById(R.id.menu_play).isShown());
        activity.findViewById(R.id.menu_play).performClick();
        assertPlays(2, 4);
        tap(list, 0, 0);
        assertEquals("2 selected", text(activity, R.id.action_bar_title));
        // With two videos selected, the play item is gone from the view tree.
        assertNull(activity.findViewById(R.id.menu_play));

        menu(R.id.menu_delete).findViewById(R.id.btn_ok).performClick();
        Library.idle();
        // cake.mp4 and film.mkv, the two selected, are removed from both disk and list.
        assertEquals("joke.mp4 / 00:12, birthday.mp4 / 01:05", rows(list));
        assertFalse(camera2.exists() || movie.exists());
        assertTrue(camera1.exists() && clip.exists());
        assertEquals(2, new FileUriUtils(activity).getVideoInfoList().size());
        assertEquals("joke.mp4 / 00:12, birthday.mp4 / 01:05", rows(drawer(R.id.nav_all_videos, R.id.rv_videos)));
        assertEquals("All videos", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void aVideoWithoutADurationIsListedWithoutOne() throws Exception {
        // No duration is registered for this file, and its date makes it the first row, with an
        // empty duration text.
        Library.addVideo("Movies", "broken.mp4", 10, 5_000_000_000L);
        activity.loadVideoList(true);
        Library.idle();
        assertEquals("broken.mp4 / , cake.mp4 / 00:05, joke.mp4 / 00:12, film.mkv / 62:05, birthday.mp4 / 01:05",
                rows(home(R.id.llAllvideo, R.id.rv_videos)));
    }

    private void assertPlays(int index, int count) {
        // Reads the Intent that the screen started last, whose "video_info" bundle holds the index
        // and the list.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoSongActivity.class.getName(), intent.getComponent().getClassName());
        Bundle info = intent.getBundleExtra("video_info");
        assertEquals(index, info.getInt("video_index"));
        assertEquals(count, ((List<VideoInfo>) info.getSerializable("video_list")).size());
    }

    /** Taps an item of the selection's action bar; returns the dialog it opens. */
    private Dialog menu(int id) {
        activity.findViewById(id).performClick();
        Library.idle();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Object screen, int id) {
        // Accepts either a Dialog or the activity and reads a TextView's text from it.
        View view = screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((DashboardActivity) screen).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private RecyclerView home(int button, int list) {
        activity.findViewById(button).performClick();
        Library.idle();
        return list(list);
    }

    private RecyclerView drawer(int item, int list) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        Library.idle();
        return list(list);
    }

    private RecyclerView list(int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    /** What a list shows: each row's texts joined by " / ", the rows by ", ". */
    private static String rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's first child holds the texts. Only its direct TextView children are read,
            // and only rows the RecyclerView has laid out are counted.
            ViewGroup row = (ViewGroup) ((ViewGroup) list.getChildAt(i)).getChildAt(0);
            List<String> texts = new ArrayList<>();
            for (int j = 0; j < row.getChildCount(); j++) {
                if (row.getChildAt(j) instanceof TextView) {
                    texts.add(((TextView) row.getChildAt(j)).getText().toString());
                }
            }
            rows.add(String.join(" / ", texts));
        }
        return String.join(", ", rows);
    }

    /** A finger on a row for holdMs, then lifted; the gesture detector's timeouts run out. */
    private static void tap(RecyclerView list, int position, long holdMs) {
        // The row must already be laid out; touches go to its centre, in the list's coordinates.
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs));
        // The up event keeps the down time, so the framework sees one gesture lasting holdMs.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
