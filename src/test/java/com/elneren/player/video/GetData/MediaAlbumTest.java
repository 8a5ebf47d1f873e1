/*
 * Loads MediaAlbum contents from the test media provider, either by bucket id or, with a bucket of
 * -1, straight from a folder. The tests check which files an album keeps, their newest-first
 * order, the include-video preference, re-sorting by a MediaSource and a Media parcel round trip.
 * Preferences are cleared before each test through Library.prefs, which also drops the cached
 * PrefsManager instance so the preference is read from this test's application.
 */
package com.elneren.player.video.GetData;

import android.content.Context;
import android.os.Parcel;

import com.elneren.player.video.Library;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MediaAlbumTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Library.setUp();
        Library.prefs().clear().commit();
    }

    /**
     * Joins the album's names in list order with single spaces; an empty album gives "".
     */
    private static String names(MediaAlbum album) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < album.getMediaCount(); i++) {
            names.append(album.getMedia(i).getName()).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void bucketAlbumReloadsItsImagesAndVideosNewestFirst() throws Exception {
        File clip = Library.addVideo("DCIM/Trip", "clip.mp4", 300, 2_000_000_000L);
        Library.addVideo("DCIM/Trip", "photo.jpg", 100, 3_000_000_000L);
        Library.addVideo("DCIM/Trip", "old.png", 50, 1_000_000_000L);
        Library.addVideo("DCIM/Other", "elsewhere.jpg", 10, 4_000_000_000L);
        // The test expects a folder's bucket id to be the hash of its lower-cased path.
        long bucket = clip.getParent().toLowerCase(Locale.ROOT).hashCode();
        MediaAlbum album = new MediaAlbum(context, "Trip", bucket, clip.getParent(), 0);

        album.reload(context);
        // photo.jpg (3,000,000,000), clip.mp4 (2,000,000,000), old.png (1,000,000,000);
        // elsewhere.jpg is newer still but lies in another bucket.
        assertEquals("photo.jpg clip.mp4 old.png", names(album));
        assertEquals(clip.getPath(), album.getMedia(1).getPath());
        assertEquals(300, album.getMedia(1).getSize());

        // With set_include_video false, the next reload keeps images only, so clip.mp4 drops out.
        Library.prefs().putBoolean("set_include_video", false).commit();
        album.reload(context);
        assertEquals("photo.jpg old.png", names(album));
    }

    /** A reloaded folder album of three files: 300 bytes, 100 bytes and newest, 200 bytes and oldest. */
    private MediaAlbum folderAlbum(String folder, String... names) throws Exception {
        long[] dates = {2_000_000_000L, 3_000_000_000L, 1_000_000_000L};
        File file = null;
        for (int i = 0; i < 3; i++) {
            file = Library.addVideo(folder, names[i], new int[]{300, 100, 200}[i], dates[i]);
        }
        // All three files share one folder, so the last file's parent is the album's folder.
        MediaAlbum album = new MediaAlbum(context, file.getParent(), -1, file.getParent(), 0);
        album.reload(context);
        return album;
    }

    @Test
    public void folderAlbumLoadsItsFolderAndMediaSurviveAParcel() throws Exception {
        MediaAlbum album = folderAlbum("Movies/Own", "clip.mp4", "shot.PNG", "notes.txt");
        // notes.txt is left out, and shot.PNG is kept despite its upper-case extension, ahead of
        // the older clip.mp4.
        assertEquals("shot.PNG clip.mp4", names(album));

        Parcel parcel = Parcel.obtain();
        album.getMedia(1).writeToParcel(parcel, 0);
        byte[] written = parcel.marshall();
        // Rewinding to 0 lets the same parcel be read back; writing the copy again must give byte
        // for byte what the original wrote.
        parcel.setDataPosition(0);
        Media back = Media.CREATOR.createFromParcel(parcel);
        assertEquals(album.getPath() + "/clip.mp4", back.getPath());
        assertEquals(2_000_000_000L, (long) back.getLastModified());
        Parcel again = Parcel.obtain();
        back.writeToParcel(again, 0);
        assertArrayEquals(written, again.marshall());
    }

    @Test
    public void sortFollowsTheSourceTypeAndOrder() throws Exception {
        MediaAlbum album = folderAlbum("Movies/Sort", "c.mp4", "a.jpg", "B.png");
        // After a reload the order is by date, newest first: a.jpg, c.mp4, B.png.
        assertEquals("a.jpg c.mp4 B.png", names(album));

        album.source = new MediaSource(album.getPath(), "Sort", 0, 0, 1);
        album.sortMedias();
        // Name order ignores case: a plain char comparison would put "B.png" before "a.jpg".
        assertEquals("a.jpg B.png c.mp4", names(album));
        album.source = new MediaSource(album.getPath(), "Sort", 2, 1, 1);
        album.sortMedias();
        // These values give size order, largest first: 300, 200 and 100 bytes.
        assertEquals("c.mp4 B.png a.jpg", names(album));
        // unknown stored values read as by name, ascending
        album.source = new MediaSource(album.getPath(), "Sort", 7, 5, 1);
        album.sortMedias();
        assertEquals("a.jpg B.png c.mp4", names(album));
    }

    @Test
    public void emptyOrMissingFolderLoadsNothing() throws Exception {
        File notes = Library.addVideo("Movies/Notes", "readme.txt", 10, 1_000_000_000L);
        File empty = new File(notes.getParentFile().getParent(), "Empty");
        empty.mkdirs();
        // A folder holding only a text file, an empty folder, and a path that does not exist.
        for (String folder : new String[]{notes.getParent(), empty.getPath(), empty + "/gone"}) {
            MediaAlbum album = new MediaAlbum(context, folder, -1, folder, 5);
            album.reload(context);
            assertEquals(folder, 0, album.getMediaCount());
        }
    }
}
