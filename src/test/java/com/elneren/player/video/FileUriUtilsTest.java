/*
 * Checks FileUriUtils against the media provider that Library registers, with real files written
 * under Robolectric's external storage. Each test adds videos, reads them back through the library
 * and deletes them by folder or by id. It then checks both the files on disk and the rows still
 * listed, and expects getTitle to carry each video's full path.
 */
package com.elneren.player.video;

import com.elneren.player.video.StatitcDataUtils.FileUriUtils;
import com.elneren.player.video.StatitcDataUtils.model.VideoInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The library's rules (grouping and newest-first order are checked by StartTest). */
@RunWith(RobolectricTestRunner.class)
public class FileUriUtilsTest {

    private FileUriUtils library;

    @Before
    public void setUp() {
        Library.setUp();
        // A fresh instance for each test, built after Library.setUp has registered the provider
        // and made AsyncTasks run in place.
        library = new FileUriUtils(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aFolderHoldsAndLosesOnlyItsOwnVideos() throws Exception {
        File older = Library.addVideo("Clips_2020", "a.mp4", 100, 1_000_000_000L);
        File newer = Library.addVideo("Clips_2020", "b.mp4", 200, 2_000_000_000L);
        // "Clips 2020" differs from the target folder only by a space, and "Clips_2020/Old" lies
        // inside it, so both must stay out of the folder's list and survive its deletion.
        File lookalike = Library.addVideo("Clips 2020", "c.mp4", 400, 3_000_000_000L);
        File nested = Library.addVideo("Clips_2020/Old", "d.mp4", 800, 4_000_000_000L);

        List<VideoInfo> videos = library.getVideosInFolder(older.getParent());
        assertEquals(2, videos.size());
        // Newest first: b.mp4 (2,000,000,000) comes before a.mp4 (1,000,000,000).
        assertEquals(newer.getPath(), videos.get(0).getTitle());
        assertEquals(older.getPath(), videos.get(1).getTitle());

        library.deleteFolders(Collections.singletonList(older.getParent()));
        assertFalse(older.exists() || newer.exists());
        assertTrue(lookalike.exists() && nested.exists());
        // Only the lookalike and the nested video are left in the whole library.
        assertEquals(2, library.getVideoInfoList().size());
    }

    @Test
    public void deleteByIdDropsTheChosenRowsEvenOfGoneFilesAndLeavesTheOthers() throws Exception {
        File gone = Library.addVideo("Movies", "gone.mp4", 100, 1_000L);
        File chosen = Library.addVideo("Movies", "chosen.mp4", 100, 2_000L);
        File kept = Library.addVideo("Movies", "kept.mp4", 100, 3_000L);
        // Removed by another app: its row stays until the media scanner runs again.
        gone.delete();

        List<VideoInfo> videos = library.getVideoInfoList();
        // Newest first, the list reads kept (3,000), chosen (2,000), gone (1,000), so indices 1
        // and 2 pick chosen and the row whose file is already missing.
        library.deleteVideos(Arrays.asList(videos.get(1).getId(), videos.get(2).getId()));
        assertFalse(chosen.exists());
        assertTrue(kept.exists());
        videos = library.getVideoInfoList();
        assertEquals(1, videos.size());
        assertEquals(kept.getPath(), videos.get(0).getTitle());
    }
}
