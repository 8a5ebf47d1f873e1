/*
 * Robolectric tests of the app's smaller widgets and models: VideoFolder equality and
 * PlayerState.stripExtension, VerticalSeekBar's touch and thumb geometry, AnimationBuilder's
 * pre-draw chain, and the folder list's spin on bind and FlipItemAnimator's fades. Tests that
 * depend on timing advance the main looper through run in 10 ms steps instead of sleeping.
 */
package com.elneren.player.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.elneren.player.video.Activity.AnimationBuilder;
import com.elneren.player.video.Activity.DashboardActivity;
import com.elneren.player.video.Activity.PlayerState;
import com.elneren.player.video.StatitcDataUtils.model.VideoFolder;
import com.elneren.player.video.VideoEditorUtils.VerticalSeekBar;
import com.elneren.player.video.adapter.FolderAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * JUnit makes a new instance per test, so each test gets a fresh plain Activity to serve as
     * context and window.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    /** Runs the main looper for ms of simulated time, in frame-sized steps. */
    private static void run(long ms) {
        // Time advances in whole 10 ms steps, so a length that is not a multiple of 10 rounds up:
        // run(95) idles for 100 ms.
        for (long t = 0; t < ms; t += 10) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private static VideoFolder folder(String name, String path) {
        VideoFolder folder = new VideoFolder();
        folder.setName(name);
        folder.setPath(path);
        return folder;
    }

    @Test
    public void foldersAreEqualByNameAndStripExtensionKeepsTheBaseName() {
        VideoFolder camera = folder("Camera", "/sdcard/DCIM/Camera");
        camera.incrementVideoCount();
        // Equality goes by name only: the video count and path are ignored. Two null names are
        // equal, while a null name and a non-null name are not.
        assertEquals(camera, folder("Camera", "/sdcard/Old/Camera"));
        assertNotEquals(camera, folder("Trips", "/sdcard/DCIM/Camera"));
        assertNotEquals(camera, folder(null, null));
        assertEquals(folder(null, "/a"), folder(null, "/b"));
        assertFalse(camera.equals("Camera"));
        assertFalse(camera.equals(null));

        // The name is cut at the first dot of the file name, not the last, so trip.final.mp4 gives
        // trip; a name with no dot comes back whole, without its folders.
        assertEquals("trip", PlayerState.stripExtension("/sdcard/Movies/trip.final.mp4"));
        assertEquals("notes", PlayerState.stripExtension("/sdcard/Movies/notes"));
    }

    @Test
    public void verticalSeekBarTakesTouchHeightAndMirrorsItsXmlThumb() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.thumb, "@drawable/selected_item")
                .addAttribute(android.R.attr.mirrorForRtl, "true")
                .addAttribute(android.R.attr.max, "100").build();
        // the context of an app declaring android:supportsRtl (this one does not), so RTL shows
        Context rtlApp = new ContextWrapper(activity) {
            @Override
            public ApplicationInfo getApplicationInfo() {
                ApplicationInfo info = new ApplicationInfo(super.getApplicationInfo());
                info.flags |= ApplicationInfo.FLAG_SUPPORTS_RTL;
                return info;
            }
        };
        VerticalSeekBar bar = new VerticalSeekBar(rtlApp, attrs);
        // With height 200 and max 100, progress counts up from the bottom, as the asserts show: y
        // = 50 gives 100 - 50 * 100 / 200 = 75, y = 200 gives 0 and y = 150 gives 25.
        bar.layout(0, 0, 40, 200);
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 50, 0));
        assertEquals(75, bar.getProgress());
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 20, 200, 0));
        assertEquals(0, bar.getProgress());
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20, 150, 0));
        assertEquals(25, bar.getProgress());

        // The thumb travels over the padded height, widened by the thumb offset at both ends and
        // reduced by the thumb's own width. At progress 25 its left edge sits a quarter of the way
        // along; in RTL, mirrorForRtl puts it at travel minus that.
        int travel = 200 - bar.getPaddingTop() - bar.getPaddingBottom() + 2 * bar.getThumbOffset()
                - bar.getCustomThumb().getIntrinsicWidth();
        bar.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        assertEquals(Math.round(0.25f * travel), bar.getCustomThumb().getBounds().left);
        bar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        bar.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        assertEquals(travel - Math.round(0.25f * travel), bar.getCustomThumb().getBounds().left);

        bar.setEnabled(false);
        // A disabled bar reports the touch as not handled.
        assertFalse(bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 50, 0)));
    }

    @Test
    public void animationChainRunsOnFirstPreDrawAndEnds() {
        FrameLayout root = new FrameLayout(activity);
        View header = new View(activity);
        View bottom = new View(activity);
        root.addView(header, 100, 40);
        root.addView(bottom, 100, 60);
        activity.setContentView(root);
        final int[] calls = new int[2];
        AnimationBuilder.animate(header).addPreDrawListener(builder -> {
            calls[0]++;
            builder.builder().translate(1f, 0f).setDuration(300)
                    .thenAnimate(bottom).translate(1f, 0f).setDuration(300)
                    .setEndListener(() -> calls[1]++);
        });
        // The second pre-draw does not call the listener again, and the chain's end listener waits
        // until the animation time has passed.
        header.getViewTreeObserver().dispatchOnPreDraw();
        header.getViewTreeObserver().dispatchOnPreDraw();
        assertEquals(1, calls[0]);
        assertEquals(0, calls[1]);
        // Each part lasts 300 ms, and the end listener has fired within 400 ms of simulated time.
        run(400);
        assertEquals(1, calls[1]);
    }

    @Test
    public void folderRowsSpinWhenBoundAndFlipAnimatorFadesRemovedAndAddedRows() throws Exception {
        Library.setUp();
        Library.addVideo("Movies/Trips", "a.mp4", 100, 1_000_000_000L);
        Library.addVideo("DCIM/Camera", "b.mp4", 100, 2_000_000_000L);
        DashboardActivity dashboard = Library.launch();
        dashboard.onNavigationItemSelected(((NavigationView) dashboard.findViewById(R.id.nav_view))
                .getMenu().findItem(R.id.nav_folders));
        run(100);
        RecyclerView list = (RecyclerView) dashboard.findViewById(R.id.rv_folders);
        View removed = list.getChildAt(0);
        // After 100 ms, the bound row has finished its spin at 360 degrees about the X axis.
        assertEquals(360f, removed.getRotationX(), 0f);

        ShadowChoreographer.setPaused(true); // frames follow the clock, so a fade can be seen midway
        list.setItemAnimator(new FlipItemAnimator());
        ((FolderAdapter) list.getAdapter()).removeFolder(0);
        // Removing row 0 leaves one row; re-adding the first remaining folder to folderItems and
        // announcing position 1 gives the animator a removal and an insert in the same pass.
        DashboardActivity.folderItems.add(DashboardActivity.folderItems.get(0));
        list.getAdapter().notifyItemInserted(1);
        run(100);
        View added = list.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(list.getItemAnimator().isRunning());
        // At 100 ms, the removed row is partway faded and the added one is not yet fully shown.
        assertTrue(removed.getAlpha() > 0f && removed.getAlpha() < 1f);
        assertTrue(added.getAlpha() < 1f);
        run(500);
        assertFalse(list.getItemAnimator().isRunning());
        // Once the animator stops, the removed view has left the list and both views have their
        // alpha back at 1.
        assertEquals(-1, list.indexOfChild(removed));
        assertEquals(1f, removed.getAlpha(), 0f);
        assertEquals(1f, added.getAlpha(), 0f);
    }
}
