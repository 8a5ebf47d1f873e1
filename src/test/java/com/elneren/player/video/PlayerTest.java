/*
 * Runs every test twice, once against VideoSongActivity and once against VideoActivity, on three
 * clips in Movies/Trips whose sizes and dates are set in setUp. open builds each screen's own
 * intent extras and starts it through an ActivityController. prepared fires the screen's
 * OnPreparedListener on the VideoView, and tick advances the main looper so posted progress
 * updates and timeouts run. Touches go straight to the VideoView through finger, tap and drag.
 * Checks read views, the VideoView shadow, window brightness and the AudioManager music volume.
 */
package com.elneren.player.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.elneren.player.video.Activity.PlayerState;
import com.elneren.player.video.Activity.VideoActivity;
import com.elneren.player.video.Activity.VideoSongActivity;
import com.elneren.player.video.StatitcDataUtils.FileUriUtils;
import com.elneren.player.video.StatitcDataUtils.model.VideoInfo;
import com.elneren.player.video.VideoEditorUtils.EditorSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Both player screens, each through its own code, on three videos of one folder. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class PlayerTest {

    /**
     * The screen name, passed to the constructor, also names each test run.
     */
    @Parameters(name = "{0}")
    public static List<Object[]> screens() {
        return Arrays.asList(new Object[] {"VideoSongActivity"}, new Object[] {"VideoActivity"});
    }

    private final boolean song;
    /** Newest first: the order of the library list and of the players' cursor. */
    private final File[] videos = new File[3];
    private Activity activity;
    private ActivityController<? extends Activity> controller;

    public PlayerTest(String screen) {
        song = screen.equals("VideoSongActivity");
    }

    @Before
    public void setUp() throws Exception {
        Library.setUp();
        // userPaused is static, so it keeps its value from an earlier test unless it is reset.
        EditorSettings.userPaused = 0;
        for (int i = 0; i < 3; i++) {
            // The sizes 3 << 19, 2 << 19 and 1 << 19 are 1.5 MB, 1 MB and 512 KB; the dates
            // 3,000,000,000 down to 1,000,000,000 make clip0 the newest.
            videos[i] = Library.addVideo("Movies/Trips", "clip" + i + ".mp4", (3 - i) << 19, (3 - i) * 1_000_000_000L);
        }
    }

    /** The screen opened on a video: from its folder's list (VideoSongActivity) or by intent. */
    private void open(File video) {
        Class<? extends Activity> screen = song ? VideoSongActivity.class : VideoActivity.class;
        FileUriUtils store = new FileUriUtils(RuntimeEnvironment.getApplication());
        // VideoSongActivity gets the clip's folder list and VideoActivity the whole library, so
        // the index can differ between the two.
        ArrayList<VideoInfo> list = song ? store.getVideosInFolder(video.getParent()) : store.getVideoInfoList();
        int i = 0;
        // Finds the clip's index by matching getTitle against its path; a clip missing from the
        // list ends in an IndexOutOfBoundsException.
        while (!list.get(i).getTitle().equals(video.getPath())) {
            i++;
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (song) {
            Bundle bundle = new Bundle();
            bundle.putInt("video_index", i);
            bundle.putSerializable("video_list", list);
            intent.putExtra("video_info", bundle);
        } else {
            // VideoActivity takes the index and the path in these two extras instead of a bundle.
            intent.putExtra("songpostion", i).putExtra("videofilename", video.getPath());
        }
        // setup() runs the activity through create, start and resume before the test touches it.
        controller = Robolectric.buildActivity(screen, intent).setup();
        activity = controller.get();
    }

    /** The device's VideoView once it has opened its file: not yet playing, at 0, of that length. */
    private void prepared(int durationMs) {
        // Stopping and seeking first leaves the view paused at 0 even after earlier playback; then
        // the registered OnPreparedListener gets a new MediaPlayer.
        video().stopPlayback();
        video().seekTo(0);
        shadowOf(video()).setDuration(durationMs);
        shadowOf(video()).getOnPreparedListener().onPrepared(new MediaPlayer());
    }

    private VideoView video() {
        return (VideoView) activity.findViewById(R.id.vodView1);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(int id) {
        view(id).performClick();
    }

    private void tick(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void playing(int i) {
        assertEquals(videos[i].getPath(), shadowOf(video()).getVideoPath());
        assertEquals(videos[i].getName(), text(R.id.tvSongName));
    }

    private int image(int id) {
        return shadowOf(view(id).getBackground()).getCreatedFromResId();
    }

    private void finger(int action, float x, float y, long atMs) {
        // Only the event times are shifted by atMs; the looper is not advanced, so nothing posted
        // runs in between.
        long t = SystemClock.uptimeMillis() + atMs;
        video().dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    private void tap(long atMs) {
        finger(MotionEvent.ACTION_DOWN, 100, 100, atMs);
        finger(MotionEvent.ACTION_UP, 100, 100, atMs + 50);
    }

    private void drag(float x0, float y0, float x1, float y1) {
        finger(MotionEvent.ACTION_DOWN, x0, y0, 0);
        // A single move 500 ms after the down, with no up, so the gesture stays open.
        finger(MotionEvent.ACTION_MOVE, x1, y1, 500);
    }

    @Test
    public void playsTheFileWithItsNameClockDurationAndProgress() {
        open(videos[1]);
        playing(1);
        prepared(65_000);
        assertTrue(video().isPlaying());
        // 65,000 ms shows as "01:05"; tvTime holds a clock time with AM or PM.
        assertEquals("01:05", text(R.id.tvTimeEnd));
        assertTrue(text(R.id.tvTime).matches("\\d\\d:\\d\\d .M"));

        video().seekTo(5_000);
        // One second of looper time lets the progress update copy the duration and position to the
        // bar and the start label.
        tick(1);
        SeekBar bar = (SeekBar) view(R.id.seekBarPlay);
        assertEquals(65_000, bar.getMax());
        assertEquals(5_000, bar.getProgress());
        assertEquals("00:05", text(R.id.tvTimeStart));

        long t = SystemClock.uptimeMillis();
        // A down at half the bar's width jumps progress past 20,000 of 65,000, and the screen
        // seeks the video to that same position.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2, 5, 0));
        assertTrue(bar.getProgress() > 20_000);
        assertEquals(bar.getProgress(), video().getCurrentPosition());
    }

    @Test
    public void playPausesAndSteps() {
        open(videos[0]);
        prepared(10_900);
        // The test expects 9,990 ms (9 whole seconds, against 10 in 10,900) to keep clip0 playing,
        // while 10,000 ms, also 10 whole seconds, must end it.
        video().seekTo(9_990);
        tick(1);
        playing(0);
        video().seekTo(10_000); // the last second: the end of the video
        tick(1);
        playing(1);
        prepared(10_000);
        click(R.id.imgPlayPush);
        assertFalse(video().isPlaying());
        assertEquals(R.drawable.ic_music_player_play, image(R.id.imgPlayPush));
        // Two seconds of looper time must not restart a paused video.
        tick(2);
        assertFalse(video().isPlaying());
        // The layout around the button plays the video just as the button does.
        click(R.id.llPlayPush);
        assertTrue(video().isPlaying());
        assertEquals(R.drawable.ic_play_black_24dp, image(R.id.imgPlayPush));
        tap(0);
        tap(100);
        // Two taps 100 ms apart form a double tap, which pauses the video.
        assertFalse(video().isPlaying());

        click(R.id.imgNext);
        playing(2);
        click(R.id.imgPrevise);
        // Both the icon and its layout step back, two steps in all, from clip2 to clip0.
        click(R.id.llPrevise);
        playing(0);
    }

    @Test
    public void pausingAndPlayingAgainKeepsOneProgressLoop() {
        open(videos[0]);
        prepared(10_000);
        click(R.id.imgPlayPush);
        click(R.id.imgPlayPush);
        // After a pause and a play, one tick at the end must step exactly one clip, to clip1, and
        // no further.
        video().seekTo(10_000);
        tick(1);
        playing(1);
    }

    @Test
    public void leavingPausesAndReturningPlaysUnlessTheUserPaused() {
        open(videos[0]);
        prepared(10_000);
        controller.pause();
        tick(2);
        assertFalse(video().isPlaying());
        controller.resume();
        assertTrue(video().isPlaying());
        video().seekTo(5_000);
        tick(1);
        assertEquals("00:05", text(R.id.tvTimeStart));

        // Once the user has paused, a pause and resume of the activity must not start playback
        // again; progress updates return with the next play.
        click(R.id.imgPlayPush);
        controller.pause();
        controller.resume();
        tick(2);
        assertFalse(video().isPlaying());
        assertEquals(R.drawable.ic_music_player_play, image(R.id.imgPlayPush));
        click(R.id.imgPlayPush);
        video().seekTo(7_000);
        tick(1);
        assertEquals("00:07", text(R.id.tvTimeStart));
    }

    @Test
    public void barsLockRotationAndSizes() {
        open(videos[0]);
        prepared(10_000);
        tap(0);
        // The tick outlasts the double-tap timeout, so the tap counts as a single tap that hides
        // both bars; the next tap shows them again.
        tick(1);
        assertEquals(View.GONE, view(R.id.llHeader).getVisibility());
        assertEquals(View.GONE, view(R.id.llBottomLayout).getVisibility());
        tap(0);
        tick(1);
        assertEquals(View.VISIBLE, view(R.id.llHeader).getVisibility());

        click(R.id.imgScreenlock);
        assertEquals(View.GONE, view(R.id.llBottomLayout).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.imgUnsreecnlock).getVisibility());
        click(R.id.imgUnsreecnlock);
        assertEquals(View.VISIBLE, view(R.id.llBottomLayout).getVisibility());
        assertEquals(View.GONE, view(R.id.imgUnsreecnlock).getVisibility());

        // Rotation 1 is ROTATION_90, a landscape display, from which the rotate button asks for
        // portrait.
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(1);
        click(R.id.imgRotate);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        // The params are read once and checked after each click, so the screen is expected to
        // change this LayoutParams object in place rather than replace it.
        ViewGroup.LayoutParams size = view(R.id.root_view).getLayoutParams();
        click(R.id.imgCrop);
        assertEquals("CROP", text(R.id.textScreenSize));
        assertEquals(270, size.width);
        click(R.id.imgHundred);
        assertEquals("100 %", text(R.id.textScreenSize));
        assertEquals(370, size.height);
        click(R.id.imgFullScreen);
        assertEquals("FIT TO SCREEN", text(R.id.textScreenSize));
        assertEquals(470, size.height);
        // The size label hides itself within a second.
        tick(1);
        assertEquals(View.GONE, view(R.id.textScreenSize).getVisibility());
    }

    @Test
    public void pinchSwipesSeekAndSetBrightnessAndVolume() {
        open(videos[0]);
        prepared(10_000);
        long t = SystemClock.uptimeMillis();
        PointerProperties[] fingers = {new PointerProperties(), new PointerProperties()};
        PointerCoords[] at = {new PointerCoords(), new PointerCoords()};
        fingers[1].id = 1;
        // Pointer 0 goes down, then pointer 1 at index 1, then two moves follow. The fingers stay
        // centred on y 235 while their distance grows from 100 to 400, a pinch outward.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
        int[] spans = {100, 100, 200, 400};
        for (int i = 0; i < 4; i++) {
            at[0].y = 235 - spans[i] / 2;
            at[1].y = 235 + spans[i] / 2;
            video().dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], i == 0 ? 1 : 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        assertEquals(640, view(R.id.root_view).getLayoutParams().width);

        video().seekTo(4_000);
        drag(100, 200, 200, 200);
        // A 100 px drag to the right from 4,000 ms lands at 4,500 ms.
        assertEquals(4_500, video().getCurrentPosition());
        assertEquals(" + 00:04", text(R.id.textScreenSize));
        view(R.id.llHeader).getViewTreeObserver().dispatchOnPreDraw();
        // The header is expected to be fully opaque on the next pre-draw.
        assertEquals(1f, view(R.id.llHeader).getAlpha(), 0f);

        drag(50, 300, 50, 100);
        // A 200 px upward drag at x 50 sets brightness; 0.4355 shows as 43, with the fraction
        // dropped.
        assertEquals(0.4355f, activity.getWindow().getAttributes().screenBrightness, 0.0001f);
        assertEquals("43", text(R.id.textbrightness));
        assertEquals(43, ((SeekBar) view(R.id.SeekBarBrightness)).getProgress());

        drag(250, 300, 250, 100);
        // At x 250 the same drag sets the volume: 6 of the 15 steps the stream reaches at most is
        // 6 × 100 / 15 = 40.
        assertEquals(6, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("40", text(R.id.textvolume));
        assertEquals(View.VISIBLE, view(R.id.SeekbarVolume).getVisibility());
    }

    private AudioManager audio() {
        return (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    private void settings(int button) {
        click(R.id.imgAdditionfuncanality);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    @Test
    public void settingsPauseMuteAndShowProperties() throws Exception {
        File party = Library.addVideo("DCIM/Camera", "party.mp4", 1 << 20, 500_000_000L);
        open(party);
        prepared(10_000);
        click(R.id.imgAdditionfuncanality);
        // Opening the additional-functions dialog pauses playback and shows the play icon.
        assertFalse(video().isPlaying());
        assertEquals(R.drawable.ic_music_player_play, image(R.id.imgPlayPush));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        settings(R.id.btnaudio);
        // In the audio dialog, item 1 mutes the music stream and item 0 unmutes it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(audio().isStreamMute(AudioManager.STREAM_MUSIC));
        settings(R.id.btnaudio);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertFalse(audio().isStreamMute(AudioManager.STREAM_MUSIC));

        settings(R.id.btnpro);
        AlertDialog properties = ShadowAlertDialog.getLatestAlertDialog();
        String shown = ((TextView) ((ViewGroup) shadowOf(properties).getView()).getChildAt(1)).getText().toString();
        // 1 << 20 bytes = 1,048,576 bytes, shown as "1.0 MB"; the date uses this pattern in the
        // default locale and time zone.
        assertEquals("\t\tFile\t\t\t\t\tparty.mp4\n\t\tLocation\t\t\t" + party.getParent() + "\n\t\tSize\t\t\t\t\t1.0 MB\n\t\tDate\t\t\t\t\t"
                + new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(party.lastModified()), shown);
    }

    @Test
    public void screenshotOfTheCurrentFrameAndBack() throws Exception {
        open(videos[0]);
        if (song) { // the screenshot button has code in VideoSongActivity only
            click(R.id.imgNext);
            prepared(65_000);
            Bitmap frame = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.RED);
            // An 8×6 red frame is registered for clip1's path at 12,000,000 µs, twelve seconds,
            // while playback sits at 12,345 ms.
            ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(videos[1].getPath()), 12_000_000L, frame);
            video().seekTo(12_345);
            tick(1);
            click(R.id.imgScreenShot);
            File file = new File(Environment.getExternalStorageDirectory(), "VideoPlayer/" + PlayerState.snapFolderName + "/IMG0.jpg");
            BufferedImage saved = ImageIO.read(file);
            assertEquals(8, saved.getWidth());
            // getRGB gives 0xAARRGGBB. Shifting by 8 and masking with 0xF0F0 keeps the high
            // nibbles of red and green, so 0xF000 means strong red and almost no green despite
            // JPEG loss.
            assertEquals(0xF000, saved.getRGB(4, 3) >> 8 & 0xF0F0);
            ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(videos[1].getPath()), 0L, frame);
            video().seekTo(50);
            tick(1);
            click(R.id.imgScreenShot);
            // The next screenshot is numbered one higher, IMG1.jpg, in the same folder.
            assertEquals(8, ImageIO.read(new File(file.getParent(), "IMG1.jpg")).getWidth());
        }
        click(R.id.imgBack);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void formatTimeGivesMinutesAndSeconds() {
        String[] expected = {"02:05", "2:05", "62:05", "00:00", "10:00"};
        // At index 1 the second argument is false, which drops the leading zero of the minutes.
        // 3,725,999 ms is 62 minutes 5 seconds with the 999 ms dropped, and 999 ms shows as 00:00.
        int[] times = {125_000, 125_000, 3_725_999, 999, 600_000};
        for (int i = 0; i < times.length; i++) {
            String shown = song ? VideoSongActivity.formatTime(times[i], i != 1) : VideoActivity.formatTime(times[i], i != 1);
            assertEquals(expected[i], shown);
        }
    }

    @Test
    public void brightnessAndVolumeStayInRange() {
        open(videos[0]);
        // A 200 px downward drag clamps brightness at 0.01, shown as 1; two 300 px upward drags
        // clamp it at 1, shown as 100.
        drag(50, 100, 50, 300);
        assertEquals(0.01f, activity.getWindow().getAttributes().screenBrightness, 0f);
        assertEquals("1", text(R.id.textbrightness));
        drag(50, 400, 50, 100);
        drag(50, 400, 50, 100);
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0f);
        assertEquals("100", text(R.id.textbrightness));

        drag(250, 100, 250, 300);
        // The volume clamps the same way, at 0 and at the stream's 15, shown as 0 and 100.
        assertEquals(0, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("0", text(R.id.textvolume));
        drag(250, 400, 250, 100);
        drag(250, 400, 250, 100);
        assertEquals(15, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("100", text(R.id.textvolume));
    }

    @Test
    public void stepsAtBothEndsOfTheList() {
        open(videos[0]);
        click(R.id.imgPrevise);
        // VideoSongActivity stays put at either end of its folder list, while VideoActivity wraps
        // round: back from clip0 to clip2, and on from clip2 to clip0.
        playing(song ? 0 : 2);
        open(videos[2]);
        click(R.id.imgNext);
        playing(song ? 2 : 0);
    }
}
