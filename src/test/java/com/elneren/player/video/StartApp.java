package com.elneren.player.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.elneren.player.video.Activity.DashboardActivity;
import com.elneren.player.video.Activity.MoreApps;
import com.elneren.player.video.StatitcDataUtils.model.VideoFolder;
import com.elneren.player.video.StatitcDataUtils.model.VideoInfo;
import com.elneren.player.video.stubs.CatalogueServer;
import com.elneren.player.video.stubs.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on the Robolectric host (README): every video file below -Dvideos=DIR goes into
 * the MediaStore stand-in as the media scanner would add it, DashboardActivity starts as the
 * launcher starts it, and the screen is saved to target/start-home.png. With -Dcatalogue=DIR the
 * promo catalogue stand-in serves the icons in DIR/max_editor, and the exit screen (MoreApps) is
 * started too and saved to target/start-moreapps.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Library.setUp();
        // Paths.get throws on a null name, so -Dvideos must be given. Files.walk also descends
        // into subfolders, and the try closes the directory handles it holds open.
        try (Stream<Path> files = Files.walk(Paths.get(System.getProperty("videos")))) {
            // matches() needs the whole path to end in one of these extensions, in any case:
            // "a/Clip.MP4" passes, while "clip.mp4.part" does not.
            files.filter(p -> p.toString().matches("(?i).*\\.(mp4|m4v|3gp|mkv|webm|avi|mov)"))
                    .forEach(p -> MediaStoreProvider.scanFile(RuntimeEnvironment.getApplication(), p.toFile()));
        }
        String catalogue = System.getProperty("catalogue");
        // The proxy is set before the dashboard starts, so requests made during launch already
        // reach this server.
        CatalogueServer server = catalogue == null ? null : new CatalogueServer(new File(catalogue)).useAsProxy();
        DashboardActivity activity = Library.launch();
        // These are real sleeps, not only simulated time: work on other threads needs wall-clock
        // time before its results can be idled onto the main thread. 30 × 100 ms gives it about 3
        // s.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            Library.idle();
        }
        for (VideoFolder folder : DashboardActivity.folderItems) {
            System.out.println("folder " + folder.getName() + "  " + folder.getPath() + "  " + folder.getVideoCount() + " video(s)");
        }
        for (VideoInfo video : DashboardActivity.videoItems) {
            System.out.println("video  " + video.getTitle());
        }
        save(activity, "target/start-home.png");
        if (server != null) {
            // the exit screen, started by an intent as the app would start it
            activity.startActivity(new Intent(activity, MoreApps.class));
            // Robolectric only records the started intent and does not launch it, so the screen is
            // built here from that intent.
            MoreApps exit = Robolectric.buildActivity(MoreApps.class, shadowOf(activity).getNextStartedActivity()).setup().get();
            for (int i = 0; i < 30; i++) {
                Thread.sleep(100);
                Library.idle();
            }
            save(exit, "target/start-moreapps.png");
            // close() clears the proxy properties only while they still name this server's port.
            server.close();
        }
    }

    private static void save(Activity activity, String png) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // The decor view's size comes from the layout done during setup, and createBitmap throws
        // if either side is 0.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // The class runs in NATIVE graphics mode, so draw paints real pixels into the bitmap.
        screen.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to " + png);
    }
}
