package com.elneren.player.video;

import android.os.Environment;
import android.os.Looper;

import com.elneren.player.video.Activity.DashboardActivity;
import com.elneren.player.video.stubs.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test host: the MediaStore stand-in holding real files of Robolectric's external storage, and
 * AsyncTasks run in place so a scan finishes before the main looper is idled.
 */
public final class Library {

    public static void setUp() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // AsyncTasks run at once on the calling thread, so their results exist before the looper
        // idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** A video file of the given size and age in a folder of external storage, scanned. */
    public static File addVideo(String folder, String name, int bytes, long modified) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Zero bytes; the tests only need the size.
            out.write(new byte[bytes]);
        }
        // Set after the stream closes, because writing the file would reset its date.
        file.setLastModified(modified);
        // Scanned last, so the row records the final size and date.
        MediaStoreProvider.scanFile(RuntimeEnvironment.getApplication(), file);
        return file;
    }

    /** DashboardActivity started as the launcher starts it, with its library scan done. */
    public static DashboardActivity launch() {
        DashboardActivity activity = Robolectric.setupActivity(DashboardActivity.class);
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * An editor of this test's default preferences, with PrefsManager made to read them: its
     * instance would otherwise keep the preferences of an earlier test's application.
     */
    public static android.content.SharedPreferences.Editor prefs() {
        // Clears the singleton so the next PrefsManager call builds one on this test's
        // application.
        org.robolectric.util.ReflectionHelpers.setStaticField(
                com.elneren.player.video.StatitcDataUtils.PrefsManager.class, "instance", null);
        return android.preference.PreferenceManager
                .getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
    }
}
