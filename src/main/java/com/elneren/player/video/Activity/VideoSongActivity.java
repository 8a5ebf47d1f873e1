/*
 * Plays a list of videos passed in through the launching intent, with touch gestures for seeking,
 * brightness, volume and pinch zoom, next and previous buttons, and frame screenshots. onCreate
 * reads the list and the start index, binds every view and starts the first video; each prepared
 * listener sets the seek bar range and posts progressUpdater. progressUpdater then ticks once a
 * second, copies the position into PlayerState.position and calls playNext when the shown time
 * reaches the end time. Play state is shared through static fields of EditorSettings
 * (controlsShown, userPaused, screenLock, layoutMode) and PlayerState (position, url,
 * snapFolderName). Screenshots read the last ticked position on the UI thread, and a background
 * task pulls that frame and writes it as a JPEG into a per-launch folder. onPause stops the loop
 * and saves the position, and onResume seeks back and restarts it.
 */
package com.elneren.player.video.Activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elneren.player.video.R;
import com.elneren.player.video.StatitcDataUtils.model.VideoInfo;
import com.elneren.player.video.VideoEditorUtils.EditorSettings;
import com.elneren.player.video.VideoEditorUtils.NamedValue;
import com.elneren.player.video.VideoEditorUtils.VerticalSeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class VideoSongActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Bottom control bar. Taps, double taps, lock and unlock toggle its visibility with slide
     * animations, and hideControls animates it during a horizontal seek drag.
     */
    LinearLayout bottomLayout;
    LinearLayout headerLayout;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    /**
     * Holds the path of the video now playing as its name. onCreate, playNext and the previous
     * button set it. The properties dialog and ScreenshotTask read it back.
     */
    private NamedValue videoSource = new NamedValue();
    private VodView videoView;
    ImageButton rotateButton;
    ImageButton cropButton;
    ImageButton fullScreenButton;
    ImageButton hundredPercentButton;
    ImageButton backButton;
    private TextView volumeText;
    private TextView brightnessText;
    SeekBar playSeekBar;
    TextView clockText;
    TextView startTimeText;
    TextView endTimeText;
    ImageButton unlockButton;
    TextView songNameText;
    ImageButton settingsButton;
    ImageButton lockButton;
    ImageButton playButton;

    ImageButton zoomButton;
    /**
     * Last target in milliseconds computed by seekByStep, 500 ms ahead of or behind the position
     * at that moment.
     */
    private int seekTarget;
    /**
     * Row count of the MediaStore query in onCreate. It is the upper bound that cursorIndex wraps
     * against when moving to the next or previous item.
     */
    private int cursorCount;
    /**
     * Row position kept in step with playlistIndex. It moves by one on next and previous, and
     * wraps to 0 or to cursorCount - 1 at the ends of the cursor.
     */
    private int cursorIndex;
    private AudioManager audioManager;
    ImageButton previousButton;
    ImageButton nextButton;
    /**
     * Index into videoItems of the video now playing. The next and previous checks keep it between
     * 0 and videoItems.size() - 1.
     */
    private int playlistIndex;
    /**
     * Frame width and height reported by the player, recorded only on the first prepare in
     * onCreate.
     */
    private int videoWidth;
    private int videoHeight;
    private VerticalSeekBar brightnessSeekBar;
    private VerticalSeekBar volumeSeekBar;
    private RelativeLayout rootLayout;
    private TextView sizeText;
    private ProgressBar centerProgress;
    /**
     * Index of the last choice in the audio dialog: 0 for the unmuted entry and 1 for the muted
     * one. The dialog pre-checks it when it opens, so the first opening shows the first entry
     * checked.
     */
    private int audioTrackIndex;
    private Activity activity;
    /**
     * Stream volume captured at the start of a vertical drag. -1 means not captured yet. onDown,
     * onFling and onSingleTapConfirmed reset it, so each drag changes the volume relative to the
     * level at its own start.
     */
    private int baseVolume;
    private int maxVolume;
    /**
     * Window brightness captured at the start of a drag, with -1 as the not-captured marker. It
     * follows the same reset rule as baseVolume.
     */
    private float baseBrightness;
    Cursor mediaCursor;
    /**
     * Layout params of root_view. The crop, fit, 100% and pinch code write its width and height
     * directly.
     */
    private FrameLayout.LayoutParams videoLayoutParams;
    /**
     * Title of the starting playlist item. It is used as the file path of the first video.
     */
    String initialPath;
    String filePath = "";
    /**
     * True between a lock click and an unlock click. While true, a double tap does not play or
     * pause, and a pinch does not resize.
     */
    boolean screenLocked = false;
    /**
     * Seek bar progress saved in onPause and put back in onResume.
     */
    int savedProgress = 0;
    /**
     * Number used in the next screenshot's file name, giving IMG0.jpg, IMG1.jpg and so on. It is
     * incremented before the write, so a failed capture still uses up its number.
     */
    int imageCounter = 0;

    /**
     * Copy of PlayerState.snapFolderName from onCreate. ScreenshotTask lists this folder again
     * after each save.
     */
    String snapshotName;
    /**
     * Capture time in seconds as decimal text, set on the UI thread when the screenshot button is
     * clicked.
     */
    String screenshotTimeText;
    /**
     * Playback position in milliseconds saved in onPause. onResume seeks back to it, and
     * progressUpdater uses it to resume after playback stops without a user pause. Before any
     * pause it is 0.
     */
    private int savedPosition;
    /**
     * Playlist taken from the intent. Each item's getTitle() is treated as a file path, both for
     * playing and for the name shown in the header.
     */
    private List<VideoInfo> videoItems = new ArrayList<>();

    /**
     * Declared as ImageView but assigned an ImageButton, which is a subclass, so the cast in
     * onCreate works.
     */
    ImageView screenShotButton;

    /**
     * Width of the default display in pixels. onScroll uses half of it to split the screen into a
     * brightness side and a volume side.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Height of the default display in pixels. onScroll divides the vertical drag distance by it,
     * so a full-height drag maps to a change of 1.0.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * Opens the file, grabs the frame nearest the given time in microseconds, releases the
     * retriever and returns the frame. OPTION_CLOSEST may pick a frame between key frames rather
     * than the nearest sync frame. The result is null when no frame can be decoded.
     */
    private Bitmap extractFrame(String videoPath, long timeMicros) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath);
        Bitmap frame = retriever.getFrameAtTime(timeMicros, MediaMetadataRetriever.OPTION_CLOSEST);
        try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
        return frame;
    }

    /**
     * Receives every touch event from the video view's touch listener. Down, fling and confirmed
     * single tap all reset the gesture base values and hide the brightness, volume and seek
     * overlays. Scroll drives seeking, brightness and volume.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent arg0) {
            // Setting the bases to -1 makes the next adjustBrightness or adjustVolume call read
            // the current level again, instead of reusing the level from an earlier drag.
            baseVolume = -1;
            baseBrightness = -1;
            volumeSeekBar.setVisibility(View.GONE);
            volumeText.setVisibility(View.GONE);
            brightnessSeekBar.setVisibility(View.GONE);
            brightnessText.setVisibility(View.GONE);
            sizeText.setVisibility(View.GONE);
            System.out.println("MotionEvent...........................onDown");
            return super.onDown(arg0);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            System.out.println("MotionEvent...........................onFling");
            baseVolume = -1;
            baseBrightness = -1;
            volumeSeekBar.setVisibility(View.GONE);
            volumeText.setVisibility(View.GONE);
            brightnessSeekBar.setVisibility(View.GONE);
            brightnessText.setVisibility(View.GONE);
            sizeText.setVisibility(View.GONE);
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        // event when double tap occurs
        @Override
        @SuppressLint("NewApi")
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public boolean onDoubleTap(MotionEvent e) {
            // controlsShown flips between 0 and 1 on each tap and decides which pair of slide
            // animations is played. The visibility of each bar is toggled on its own, so the two
            // bars can end up out of step.
            if (EditorSettings.controlsShown == 0) {
                Animation animFadeIn = AnimationUtils
                        .loadAnimation(getApplicationContext(), R.anim.translate_animation);
                bottomLayout.startAnimation(animFadeIn);

                if (bottomLayout.getVisibility() == View.VISIBLE) {
                    bottomLayout.setVisibility(View.GONE);

                } else {

                    bottomLayout.setVisibility(View.VISIBLE);

                }
                Animation animFadeIn1 = AnimationUtils
                        .loadAnimation(getApplicationContext(), R.anim.top_slide_animation);
                headerLayout.startAnimation(animFadeIn1);
                if (headerLayout.getVisibility() == View.VISIBLE) {
                    headerLayout.setVisibility(View.GONE);
                    // The rotate button follows the header, so it hides and shows together with
                    // it.
                    rotateButton.setVisibility(View.GONE);
                } else {

                    headerLayout.setVisibility(View.VISIBLE);
                    rotateButton.setVisibility(View.VISIBLE);
                }
                EditorSettings.controlsShown = 1;

            } else {
                Animation animFadeIn = AnimationUtils
                        .loadAnimation(getApplicationContext(), R.anim.side_di_animation);
                bottomLayout.startAnimation(animFadeIn);
                if (bottomLayout.getVisibility() == View.VISIBLE) {
                    bottomLayout.setVisibility(View.GONE);
                } else {

                    bottomLayout.setVisibility(View.VISIBLE);
                }
                Animation animFadeIn1 = AnimationUtils
                        .loadAnimation(getApplicationContext(), R.anim.top_slide_up_animation);
                headerLayout.startAnimation(animFadeIn1);

                if (headerLayout.getVisibility() == View.VISIBLE) {
                    headerLayout.setVisibility(View.GONE);
                    rotateButton.setVisibility(View.GONE);
                } else {

                    headerLayout.setVisibility(View.VISIBLE);
                    rotateButton.setVisibility(View.VISIBLE);
                }
                EditorSettings.controlsShown = 0;
            }
            // While locked, a double tap only toggles the bars; playback is left as it is.
            if (!screenLocked) {
                // This is the same play and pause switch as the play button in onClick. userPaused
                // 1 records a user pause, so progressUpdater and onResume keep playback stopped.
                // The tick posted after pausing updates the seek bar once, then does not repost
                // because nothing is playing.
                if (videoView.isPlaying()) {

                    if (videoView != null) {
                        EditorSettings.userPaused = 1;
                        videoView.pause();
                        playSeekBar.postDelayed(progressUpdater, 1000);
                        playButton.setBackground(activity.getResources().getDrawable(R.drawable.ic_music_player_play));
                    }


                } else {
                    if (videoView != null) {
                        EditorSettings.userPaused = 0;
                        // Starting again reposts progressUpdater, which keeps reposting itself
                        // each second while playback continues.
                        videoView.start();
                        playSeekBar.postDelayed(progressUpdater, 1000);
                        playButton.setBackground(activity.getResources().getDrawable(R.drawable.ic_play_black_24dp));
                    }
                }
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            System.out.println("MotionEvent...........................onScroll");
            isScrolling = true;
            // Positive when the finger has moved left or up from where it went down. For example,
            // a drag 100 px right and 20 px down gives distX -100 and distY -20, so the horizontal
            // branch runs and seeks forward.
            float distX = e1.getRawX() - e2.getRawX();
            float distY = e1.getRawY() - e2.getRawY();
            if (Math.abs(distX) > Math.abs(distY)) {

                if (Math.abs(distX) > 60) {
                    // Runs on every scroll callback past the threshold while seeking horizontally.
                    hideControls();
                    sizeText.setVisibility(View.VISIBLE);

                    // Each qualifying scroll callback seeks once by 500 ms, so a long drag steps
                    // many times. The label shows the new position with "+" for a rightward drag
                    // and "-" for a leftward one.
                    seekByStep(distX < 0);
                    if (distX < 0) {
                        sizeText.setText(" + " + formatTime(videoView.getCurrentPosition(), true));
                    } else {
                        sizeText.setText(" - " + formatTime(videoView.getCurrentPosition(), true));
                    }
                }
            } else {
                // Upward drags give a positive fraction of the screen height. For example, a 960
                // px upward drag on a 1920 px tall display passes 0.5, which raises brightness by
                // 0.5 or volume by half of maxVolume.
                if (Math.abs(distY) > 60) {
                    // A drag starting left of the display's midline changes brightness and one
                    // starting right of it changes volume. A start exactly on the midline matches
                    // neither branch.
                    if (e1.getX() < getScreenWidth(activity) * 0.5) {
                        adjustByGesture(distY / getScreenHeight(activity), 1);    // brightness adjust
                    } else if (e1.getX() > getScreenWidth(activity) * 0.5) {
                        adjustByGesture(distY / getScreenHeight(activity), 2);     // volume adjust
                    }
                }
            }
            return true;
        }

        // event when single tap occurs
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            // GestureDetector only confirms a single tap when no second tap follows, so a double
            // tap does not also run this toggle.
            baseVolume = -1;
            baseBrightness = -1;
            volumeSeekBar.setVisibility(View.GONE);
            volumeText.setVisibility(View.GONE);
            brightnessSeekBar.setVisibility(View.GONE);
            brightnessText.setVisibility(View.GONE);
            sizeText.setVisibility(View.GONE);

            // Toggles the bars with the same animation pair as onDoubleTap and flips
            // controlsShown, but never changes playback. There is no screenLocked check in this
            // method.
            if (EditorSettings.controlsShown == 0) {
                Animation animFadeIn = AnimationUtils
                        .loadAnimation(getApplicationContext(), R.anim.translate_animation);
                bottomLayout.startAnimation(animFadeIn);
                if (bottomLayout.getVisibility() == View.VISIBLE) {
                    bottomLayout.setVisibility(View.GONE);

                } else {

                    bottomLayout.setVisibility(View.VISIBLE);
                }
                Animation animFadeIn1 = AnimationUtils
                        .loadAnimation(getApplicationContext(), R.anim.top_slide_animation);
                headerLayout.startAnimation(animFadeIn1);
                if (headerLayout.getVisibility() == View.VISIBLE) {
                    headerLayout.setVisibility(View.GONE);
                    rotateButton.setVisibility(View.GONE);
                } else {

                    headerLayout.setVisibility(View.VISIBLE);
                    rotateButton.setVisibility(View.VISIBLE);
                }
                EditorSettings.controlsShown = 1;

            } else {
                Animation animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.side_di_animation);
                bottomLayout.startAnimation(animFadeIn);
                if (bottomLayout.getVisibility() == View.VISIBLE) {
                    bottomLayout.setVisibility(View.GONE);
                } else {

                    bottomLayout.setVisibility(View.VISIBLE);
                }
                Animation animFadeIn1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_slide_up_animation);
                headerLayout.startAnimation(animFadeIn1);

                if (headerLayout.getVisibility() == View.VISIBLE) {
                    headerLayout.setVisibility(View.GONE);
                    rotateButton.setVisibility(View.GONE);
                } else {

                    headerLayout.setVisibility(View.VISIBLE);
                    rotateButton.setVisibility(View.VISIBLE);
                }
                EditorSettings.controlsShown = 0;
            }
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before any findViewById call below.
        setContentView(R.layout.activity_video);
        this.activity = this;
        // imagePaths is static, so this starts it empty for each new activity instance; loadImages
        // fills it later.
        imagePaths = new ArrayList<>();
        screenShotButton = (ImageButton) this.findViewById(R.id.imgScreenShot);
        screenShotButton.setOnClickListener(this);
        this.rootLayout = (RelativeLayout) this.findViewById(R.id.mRelativeLayout);
        // The intent needs a "video_info" bundle holding a serializable "video_list" of VideoInfo
        // and an int "video_index". These reads sit outside the try block, so a missing bundle or
        // an index outside the list throws out of onCreate.
        Bundle videoBundle = getIntent().getBundleExtra("video_info");
        videoItems = (List<VideoInfo>) videoBundle.getSerializable("video_list");
        cursorIndex = videoBundle.getInt("video_index");
        // The playlist index and the cursor row start at the same value.
        playlistIndex = videoBundle.getInt("video_index");
        initialPath = videoItems.get(playlistIndex).getTitle();
        // The folder name is the title passed through PlayerState.stripExtension, followed by
        // "_Snap_" and the current epoch milliseconds, so each launch gets its own folder. It is
        // rebuilt a few lines down from PlayerState.url with a fresh timestamp.
        PlayerState.snapFolderName = PlayerState.stripExtension(initialPath) + "_Snap_" + System.currentTimeMillis();
        snapshotName = PlayerState.snapFolderName;
        // Landscape is requested first. The display orientation check below can then switch it to
        // portrait when the rotation reports 180 degrees.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Any exception from here to the end of onCreate is printed and swallowed. The activity
        // then stays open with only the views bound up to that point.
        try {
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // getOrientation is the older name of getRotation. ROTATION_0 and ROTATION_270 fall
            // through to default and keep the landscape request made above.
            int rotation = display.getOrientation();
            switch (rotation) {
                case Surface.ROTATION_90:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case Surface.ROTATION_180:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                default:
                    break;
            }
            rotateButton = (ImageButton) findViewById(R.id.imgRotate);
            rotateButton.setOnClickListener(this);
            // These columns are requested, but the code below reads only the cursor's count and
            // moves its position; no column values are read.
            String[] projection = new String[]{
                    MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.SIZE,
                    MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Media.DATE_ADDED
            };
            // The pattern matches any MediaStore video whose path contains outputPath. Results are
            // newest first, and the cursor rows are only used for index wrapping.
            String[] all_vids = new String[]{"%" + EditorSettings.outputPath + "%"};

            // Sorted by DATE_TAKEN newest first, with the pattern bound to the "like?"
            // placeholder. managedQuery ties the cursor's lifetime to this activity.
            this.mediaCursor = this.managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Video.Media.DATA + " like?", all_vids, MediaStore.Video.Media.DATE_TAKEN + " DESC");
            // cursorCount bounds the wrapping of cursorIndex in playNext and the previous-button
            // branch.
            this.cursorCount = this.mediaCursor.getCount();

            // If cursorIndex is beyond the rows, the cursor is left outside them; no row data is
            // read afterwards.
            this.mediaCursor.moveToPosition(cursorIndex);
            filePath = initialPath;
            videoSource.setName(filePath);

            songNameText = (TextView) findViewById(R.id.tvSongName);
            zoomButton = (ImageButton) findViewById(R.id.imgZoomInOut);
            File file = new File(this.filePath);
            // The header shows only the last segment of the path, for example "clip.mp4" for a
            // path ending in "/Movies/clip.mp4".
            this.songNameText.setText(file.getName());

            this.unlockButton = (ImageButton) this.findViewById(R.id.imgUnsreecnlock);
            // root_view has to sit inside a FrameLayout for this cast. A failure is caught by the
            // surrounding try.
            videoLayoutParams = (FrameLayout.LayoutParams) this.findViewById(R.id.root_view).getLayoutParams();

            videoView = (VodView) findViewById(R.id.vodView1);
            // Sizes the video from the display and EditorSettings.layoutMode; videoView has to be
            // bound just before this call.
            this.updateVideoLayout();

            this.scaleDetector = new ScaleGestureDetector(this, new ScaleListener());
            this.gestureDetector = new GestureDetector(this, new VideoSongActivity.GestureListener());
            // Every event goes to both detectors, and returning true consumes ACTION_DOWN, so the
            // view keeps receiving the rest of each gesture.
            videoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    gestureDetector.onTouchEvent(event);
                    scaleDetector.onTouchEvent(event);
                    return true;
                }
            });
            playSeekBar = (SeekBar) findViewById(R.id.seekBarPlay);
            // Progress is in milliseconds, because the max is set to the duration. Only user drags
            // seek; progressUpdater's own setProgress calls arrive with fromUser false, so they do
            // not feed back into seekTo.
            this.playSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        videoView.seekTo(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            clockText = (TextView) findViewById(R.id.tvTime);
            this.startTimeText = (TextView) findViewById(R.id.tvTimeStart);
            this.endTimeText = (TextView) findViewById(R.id.tvTimeEnd);

            // Prepare listener for the first video only. playNext and the previous button replace
            // it with listeners that resize the video instead of reading its size and the clock.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // If the player is already playing when prepared, it is paused instead.
                    // Otherwise it records the frame size, marks the bars as shown, sets the clock
                    // text and starts playback.
                    if (videoView.isPlaying()) {
                        videoView.pause();
                    } else {
                        videoWidth = mp.getVideoWidth();
                        videoHeight = mp.getVideoHeight();
                        EditorSettings.controlsShown = 1;
                        long currentTimestamp = System.currentTimeMillis();
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(currentTimestamp);
                        // Twelve-hour wall time with an AM/PM marker, such as "03:07 PM",
                        // formatted in the default locale.
                        SimpleDateFormat df = new SimpleDateFormat("hh:mm a");
                        String date = df.format(calendar.getTime());
                        clockText.setText(date);
                        videoView.start();
                    }

                    // The seek bar range becomes the duration in milliseconds. For example, 125000
                    // ms makes the end label "02:05".
                    playSeekBar.setMax(videoView.getDuration());
                    endTimeText.setText(formatTime(videoView.getDuration(), true));
                    // First post of the one-second progress loop.
                    playSeekBar.postDelayed(progressUpdater, 1000);
                }
            });
            // Publishes the current path in PlayerState.url and regenerates the snapshot folder
            // name with a new timestamp, replacing the name built near the top of onCreate.
            PlayerState.url = videoSource.getName();
            PlayerState.snapFolderName = PlayerState.stripExtension(PlayerState.url) + "_Snap_" + System.currentTimeMillis();
            snapshotName = PlayerState.snapFolderName;

            // Starts preparing the file; the prepare listener set above runs once it is ready.
            videoView.setVideoPath(videoSource.getName());

            ((LinearLayout) findViewById(R.id.llPlayPush)).setOnClickListener(this);
            this.playButton = (ImageButton) findViewById(R.id.imgPlayPush);
            playButton.setOnClickListener(this);

            ((LinearLayout) findViewById(R.id.llNext)).setOnClickListener(this);
            this.nextButton = (ImageButton) findViewById(R.id.imgNext);
            nextButton.setOnClickListener(this);

            ((LinearLayout) findViewById(R.id.llPrevise)).setOnClickListener(this);
            this.previousButton = (ImageButton) findViewById(R.id.imgPrevise);
            previousButton.setOnClickListener(this);

            bottomLayout = (LinearLayout) findViewById(R.id.llBottomLayout);
            this.headerLayout = (LinearLayout) findViewById(R.id.llHeader);
            // A click on the bar itself only makes it visible, so the bar does not hide when it is
            // tapped.
            bottomLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    bottomLayout.setVisibility(View.VISIBLE);
                }
            });
            this.headerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clicking the header keeps it and the rotate button visible.
                    headerLayout.setVisibility(View.VISIBLE);
                    rotateButton.setVisibility(View.VISIBLE);
                }
            });

            lockButton = (ImageButton) findViewById(R.id.imgScreenlock);
            lockButton.setOnClickListener(new View.OnClickListener() {
                // Locking toggles each bar rather than forcing it hidden, so bars that were
                // already hidden become visible. The unlock button appears, and
                // EditorSettings.screenLock is set to 55, which unlock resets to 0.
                @Override
                public void onClick(View v) {
                    screenLocked = true;
                    Animation animFadeIn = AnimationUtils
                            .loadAnimation(getApplicationContext(), R.anim.side_di_animation);
                    bottomLayout.startAnimation(animFadeIn);
                    if (bottomLayout.getVisibility() == View.VISIBLE) {
                        bottomLayout.setVisibility(View.GONE);
                    } else {

                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                    Animation animFadeIn1 = AnimationUtils
                            .loadAnimation(getApplicationContext(), R.anim.top_slide_up_animation);
                    headerLayout.startAnimation(animFadeIn1);
                    if (headerLayout.getVisibility() == View.VISIBLE) {
                        headerLayout.setVisibility(View.GONE);
                        rotateButton.setVisibility(View.GONE);
                    } else {
                        headerLayout.setVisibility(View.VISIBLE);
                        rotateButton.setVisibility(View.VISIBLE);
                    }
                    unlockButton.setVisibility(View.VISIBLE);
                    EditorSettings.screenLock = 55;
                }
            });

            // Binds the same view id as the earlier unlockButton assignment in onCreate, then
            // attaches the unlock handler.
            unlockButton = (ImageButton) findViewById(R.id.imgUnsreecnlock);
            unlockButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the lock, hides the unlock button and toggles both bars using the
                    // show animations. controlsShown is set to 1 so that the next tap takes the
                    // hide-animation branch.
                    screenLocked = false;
                    unlockButton.setVisibility(View.GONE);
                    Animation animFadeIn = AnimationUtils
                            .loadAnimation(getApplicationContext(), R.anim.translate_animation);
                    bottomLayout.startAnimation(animFadeIn);
                    if (bottomLayout.getVisibility() == View.VISIBLE) {
                        bottomLayout.setVisibility(View.GONE);
                    } else {
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                    Animation animFadeIn1 = AnimationUtils
                            .loadAnimation(getApplicationContext(), R.anim.top_slide_animation);
                    headerLayout.startAnimation(animFadeIn1);
                    if (headerLayout.getVisibility() == View.VISIBLE) {
                        headerLayout.setVisibility(View.GONE);
                        rotateButton.setVisibility(View.GONE);
                    } else {
                        headerLayout.setVisibility(View.VISIBLE);
                        rotateButton.setVisibility(View.VISIBLE);
                    }
                    EditorSettings.screenLock = 0;
                    EditorSettings.controlsShown = 1;
                }
            });

            backButton = (ImageButton) findViewById(R.id.imgBack);
            backButton.setOnClickListener(this);

            // Shared overlay text for seek offsets and the fit, crop and 100% labels. The gesture
            // callbacks hide it.
            this.sizeText = (TextView) this.findViewById(R.id.textScreenSize);
            cropButton = (ImageButton) this.findViewById(R.id.imgCrop);
            this.cropButton.setOnClickListener(this);

            this.fullScreenButton = (ImageButton) this.findViewById(R.id.imgFullScreen);
            this.fullScreenButton.setOnClickListener(this);
            this.hundredPercentButton = (ImageButton) this.findViewById(R.id.imgHundred);
            this.hundredPercentButton.setOnClickListener(this);

            this.volumeText = (TextView) this.findViewById(R.id.textvolume);
            volumeText.setVisibility(View.INVISIBLE);
            brightnessText = (TextView) this.findViewById(R.id.textbrightness);
            brightnessText.setVisibility(View.INVISIBLE);
            this.brightnessSeekBar = (VerticalSeekBar) this.findViewById(R.id.SeekBarBrightness);
            this.volumeSeekBar = (VerticalSeekBar) this.findViewById(R.id.SeekbarVolume);
            // Center progress bar that mirrors the current brightness or volume percentage during
            // a drag.
            centerProgress = (ProgressBar) this.findViewById(R.id.progress_center);
            this.audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            // Maximum index of the music stream. adjustVolume scales drags by it and divides by it
            // to get a percentage.
            this.maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            settingsButton = (ImageButton) findViewById(R.id.imgAdditionfuncanality);
            // Pauses playback the same way the play button does, marking it as a user pause, then
            // opens a translucent dialog with audio and properties buttons.
            settingsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditorSettings.userPaused = 1;
                    videoView.pause();
                    playSeekBar.postDelayed(progressUpdater, 1000);
                    playButton.setBackground(activity.getResources().getDrawable(R.drawable.ic_music_player_play));

                    final Dialog settingsDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
                    settingsDialog.setCancelable(true);
                    settingsDialog.setContentView(R.layout.setting_dialog);

                    ImageButton audioButton = (ImageButton) settingsDialog.findViewById(R.id.btnaudio);
                    audioButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {

                            settingsDialog.dismiss();

                            // The first choice unmutes STREAM_MUSIC and the second mutes it. The
                            // mute applies to the device's whole music stream, not only to this
                            // video.
                            final CharSequence[] choices = {"Enabled", "Disable"};
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle("audio track");
                            builder.setSingleChoiceItems(choices, -1, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int item) {

                                    if (choices[item].equals("Enabled")) {
                                        audioTrackIndex = item;
                                        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                                        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                                        dialog.dismiss();

                                    } else {
                                        audioTrackIndex = item;
                                        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                                        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);

                                        dialog.dismiss();
                                    }
                                }
                            });
                            AlertDialog alertaudiodialog = builder.create();
                            alertaudiodialog.show();
                            // The list view exists only after show(), so the previously chosen
                            // item is checked here.
                            alertaudiodialog.getListView().setItemChecked(audioTrackIndex, true);


                        }
                    });
                    ImageButton propertiesButton = (ImageButton) settingsDialog.findViewById(R.id.btnpro);
                    propertiesButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            settingsDialog.dismiss();
                            // Reads size, folder and modification time from the file on disk. Size
                            // is rounded to two decimals: 3,500,000 bytes gives 3417.97 KB, then
                            // 3.33786 MB, then 333.786 rounded to 334, shown as 3.34 MB. A missing
                            // file reports 0 bytes and a modification time of 0.
                            String mediaPathStr = videoSource.getName();
                            File file = new File(mediaPathStr);
                            String filename = file.getName();

                            String directory = file.getParent();

                            double bytes = file.length();
                            double kilobytes = (bytes / 1024);
                            double megabytes = (kilobytes / 1024);

                            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
                            builder1.setTitle("Properties List");

                            LinearLayout ll = new LinearLayout(activity);
                            ll.setOrientation(LinearLayout.VERTICAL);

                            TextView headerText = new TextView(getApplicationContext());
                            headerText.setTextSize(20);
                            headerText.setTextColor(Color.parseColor("#000000"));

                            ll.addView(headerText);

                            TextView tv = new TextView(getApplicationContext());
                            tv.setText("\t\tFile\t\t\t\t\t" + filename + "\n"
                                    + "\t\tLocation\t\t\t" + directory + "\n"
                                    + "\t\tSize\t\t\t\t\t" + Math.round(megabytes * 100.0) / 100.0 + " MB" + "\n"
                                    + "\t\tDate\t\t\t\t\t" + sdf.format(file.lastModified()));
                            tv.setTextSize(15);
                            tv.setTextColor(Color.parseColor("#000000"));
                            ll.addView(tv);

                            // Not cancelable, so only the Ok button closes the properties dialog.
                            builder1.setView(ll)
                                    .setCancelable(false)
                                    .setNegativeButton("Ok",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                }
                                            }
                                    );
                            AlertDialog alertdialog = builder1.create();
                            alertdialog.show();
                        }

                    });
                    settingsDialog.show();
                }
            });
        } catch (Exception e) {

            System.out.println("" + e.toString());
        }
    }

    /**
     * Writes the frame to external storage under the app folder, in the current snapshot folder,
     * as IMG<n>.jpg. An existing file of that name is deleted first. ensureSnapFolder has to run
     * before this so the folder exists. Returns false if writing fails; otherwise it announces the
     * file for media scanning and returns true.
     */
    private boolean saveScreenshot(Bitmap screenshotBitmap) {
        String filePath = Environment.getExternalStorageDirectory().getPath() + "/" + this.getResources().getString(R.string.app_folder_name) + "/" + PlayerState.snapFolderName + "/IMG" + imageCounter + ".jpg";
        imageCounter++;
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Frames are saved as JPEG at quality 90. A null frame from the retriever throws here
            // and is caught below: nothing is scanned and the capture reports failure.
            screenshotBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // KitKat and later get a single-file scan request; older versions get a media-mounted
        // broadcast carrying the file's URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            this.sendBroadcast(mediaScanIntent);

        } else {
            this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file)));
        }
        return true;
    }

    /**
     * Static list, shared by every instance, of the absolute paths of the .jpg files found by the
     * last loadImages call.
     */
    public static ArrayList<String> imagePaths = null;

    /**
     * Clears imagePaths, lists the folder, asks for a media scan of every entry, and keeps the
     * entries whose names end in "jpg". The check is case-sensitive, so "a.JPG" is scanned but not
     * listed. It runs on ScreenshotTask's background thread.
     */
    private void loadImages(String folderName) {
        String path = Environment.getExternalStorageDirectory().getPath() + "/" +
                this.getResources().getString(R.string.app_folder_name) + "/" + folderName;

        imagePaths.clear();

        File dir = new File(path);
        if (dir.exists()) {
            for (String name : dir.list()) {
                File file = new File(path + "/" + name);

                scanFile(file);
                if (file.getName().endsWith("jpg")) {
                    imagePaths.add(file.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Captures one frame off the UI thread. onPreExecute copies the time, doInBackground extracts
     * and saves the frame and lists the folder again, and onPostExecute hands the result to
     * onCaptureDone.
     */
    class ScreenshotTask extends AsyncTask<Void, Void, Boolean> {
        String timeText;

        @Override
        protected void onPreExecute() {
            // screenshotTimeText is set on the UI thread just before execute(), which runs this
            // at once, so a second tap cannot change the time this task captures.
            timeText = screenshotTimeText;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // Converting the text to microseconds goes through Float.longValue, which truncates.
            // "12.345" becomes 12, then 12,000,000 µs, so the frame is taken at the whole second
            // and the fraction is dropped.
            boolean saved = saveScreenshot(extractFrame(videoSource.getName(), (new Float(timeText).longValue() * 1000 * 1000)));
            // The folder is listed again after the save so that imagePaths includes the new image.
            loadImages(snapshotName);

            return saved;
        }

        /**
         * Receives whether the capture succeeded. It does nothing here.
         */
        protected void onCaptureDone(Boolean pictureTaken) {
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onCaptureDone(result);
        }

    }

    /**
     * Asks the media scanner to index one file, so galleries can see it.
     */
    void scanFile(File file) {

        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);

        VideoSongActivity.this.sendBroadcast(mediaScanIntent);
    }

    /**
     * Runs the default back handling, which finishes the activity. The header's back button also
     * calls it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Seeks only while playing, by 500 ms either way. The target is not clamped: at 300 ms a
     * backward step passes -200 to seekTo.
     */
    public void seekByStep(boolean forward) {
        if (videoView.isPlaying()) {
            if (forward) {
                this.seekTarget = videoView.getCurrentPosition() + 500;
                videoView.seekTo(seekTarget);

            } else {
                this.seekTarget = videoView.getCurrentPosition() - 500;
                videoView.seekTo(seekTarget);

            }
        }
    }

    /**
     * Control 1 adjusts brightness, and any other value adjusts volume. The value passed in is the
     * drag distance as a fraction of the screen height, positive upward.
     */
    public void adjustByGesture(float d, int control) {
        if (control == 1) {
            adjustBrightness(d);
        } else {
            adjustVolume(d);
        }
    }

    /**
     * Reads the window brightness once per drag. The default window value, -1 (no override), and
     * anything up to 0.01 become a starting level of 0.01. Since the fraction passed in is the
     * total distance from the drag's start, each call sets base plus that fraction, clamped to
     * 0.01–1.0.
     */
    private void adjustBrightness(float d) {
        if (baseBrightness == -1.0F) {
            baseBrightness = activity.getWindow().getAttributes().screenBrightness;
            if (baseBrightness <= 0.01F) {
                baseBrightness = 0.01F;
            }
        }

        brightnessSeekBar.setVisibility(View.VISIBLE);
        brightnessText.setVisibility(View.VISIBLE);


        volumeText.setVisibility(View.GONE);


        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // For example, a base of 0.5 and a fraction of 0.25 give 0.75, shown as 75.
        params.screenBrightness = (this.baseBrightness + d);
        if (params.screenBrightness >= 1.0F) {
            params.screenBrightness = 1.0F;
        } else if (params.screenBrightness <= 0.01F) {
            params.screenBrightness = 0.01F;
        }
        activity.getWindow().setAttributes(params);

        // The percentage is truncated, so 0.756 shows as 75 and the 0.01 floor shows as 1.
        int brightness = (int) (params.screenBrightness * 100);
        centerProgress.setProgress(brightness);
        brightnessSeekBar.setProgress(brightness);


        this.brightnessText.setText(String.valueOf(brightness));
    }

    /**
     * Volume is the starting level plus maxVolume times the fraction, truncated toward zero and
     * clamped to 0..maxVolume. With max 15 and base 7, a fraction of 0.3 gives (int)4.5 = 4, then
     * 11, shown as 73%. A fraction of -0.6 gives -9, then -2, clamped to 0. Flag 0 sets the volume
     * with no system UI.
     */
    private void adjustVolume(float d) {
        this.brightnessSeekBar.setVisibility(View.GONE);
        this.brightnessText.setVisibility(View.GONE);
        this.volumeSeekBar.setVisibility(View.VISIBLE);
        this.volumeText.setVisibility(View.VISIBLE);

        if (baseVolume == -1) {
            baseVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (baseVolume < 0) {
                baseVolume = 0;
            }
        }
        int vol = (int) (this.maxVolume * d) + baseVolume;
        if (vol > maxVolume) {
            vol = maxVolume;
        }
        if (vol < 0) {
            vol = 0;
        }
        this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);

        int volume = vol * 100 / maxVolume;
        volumeSeekBar.setProgress(volume);
        centerProgress.setProgress(volume);


        this.volumeText.setText(String.valueOf(volume));
    }

    /**
     * Handles the views registered with this activity as their click listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgRotate:
                // Turns a sideways rotation (90 or 270) into a portrait request. Any other
                // rotation requests landscape, so each click switches between the two.
                int orientation = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
                if ((orientation == Surface.ROTATION_90) || (orientation == Surface.ROTATION_270)) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            // Fit uses the full display size. Only one of the three size buttons is left visible,
            // so they cycle fit, then crop, then 100%, then fit again.
            case R.id.imgFullScreen:
                this.sizeText.setVisibility(View.VISIBLE);
                this.sizeText.setText("FIT TO SCREEN");
                // Each size label stays on screen for one second.
                this.sizeText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sizeText.setVisibility(View.GONE);
                    }
                }, 1000);
                this.setFullScreenSize();
                fullScreenButton.setVisibility(View.GONE);
                hundredPercentButton.setVisibility(View.GONE);
                cropButton.setVisibility(View.VISIBLE);

                break;
            case R.id.imgHundred:
                this.sizeText.setVisibility(View.VISIBLE);
                this.sizeText.setText("100 %");
                this.sizeText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sizeText.setVisibility(View.GONE);
                    }
                }, 1000);
                this.setNormalSize();
                cropButton.setVisibility(View.GONE);
                fullScreenButton.setVisibility(View.VISIBLE);
                hundredPercentButton.setVisibility(View.GONE);
                break;
            case R.id.imgCrop:
                this.sizeText.setVisibility(View.VISIBLE);
                this.sizeText.setText("CROP");
                this.sizeText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sizeText.setVisibility(View.GONE);
                    }
                }, 1000);
                this.setCropSize();
                cropButton.setVisibility(View.GONE);
                hundredPercentButton.setVisibility(View.VISIBLE);
                fullScreenButton.setVisibility(View.GONE);
                break;
            case R.id.imgBack:

                onBackPressed();
                break;
            case R.id.imgPlayPush:
            case R.id.llPlayPush:
                if (videoView.isPlaying()) {

                    if (videoView != null) {
                        EditorSettings.userPaused = 1;
                        videoView.pause();
                        playSeekBar.postDelayed(progressUpdater, 1000);
                        playButton.setBackground(activity.getResources().getDrawable(R.drawable.ic_music_player_play));
                    }


                } else {
                    if (videoView != null) {
                        EditorSettings.userPaused = 0;
                        videoView.start();
                        playSeekBar.postDelayed(progressUpdater, 1000);
                        playButton.setBackground(activity.getResources().getDrawable(R.drawable.ic_play_black_24dp));
                    }
                }
                break;
            // The folder is created on the UI thread before the task runs. The time comes from
            // PlayerState.position, which progressUpdater sets once per tick, so it can lag
            // playback by up to about a second, or hold the last ticked value after a pause.
            case R.id.imgScreenShot: {

                ensureSnapFolder();

                // snapshot time as "seconds.milliseconds"
                int seconds = PlayerState.position / 1000;
                if (PlayerState.position != 0) {
                    // The milliseconds within the second become the fraction, so 12345 ms gives
                    // "12.345" and 50 ms "0.050".
                    String millis = String.format(Locale.US, "%03d", PlayerState.position % 1000);
                    screenshotTimeText = seconds + "." + millis;
                } else {
                    // At position 0 the text is just "0".
                    screenshotTimeText = seconds + "";
                }

                Log.e("", "Time at " + screenshotTimeText);
                Log.e("", "Current Time" + (new Float(screenshotTimeText).longValue() * 1000 * 1000));
                // Each tap starts a new task; captures from quick taps can run in any order.
                new ScreenshotTask().execute();

            }
            break;
            case R.id.imgNext:
            case R.id.llNext:
                playNext();
                break;
            case R.id.imgPrevise:
            case R.id.llPrevise:
                // Steps back only when an earlier item exists. cursorIndex is decremented while
                // above 0; at 0 it wraps to the last cursor row.
                if (playlistIndex - 1 >= 0) {
                    playlistIndex--;
                    if (cursorIndex > 0) {
                        this.videoSource.setName(videoItems.get(playlistIndex).getTitle());
                        File file = new File(videoItems.get(playlistIndex).getTitle());
                        songNameText.setText(file.getName());
                        // Replaces the prepare listener, so this and later loads resize the video
                        // and reset the seek range and end label, without the clock and size
                        // bookkeeping done on the first load.
                        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                if (videoView.isPlaying()) {
                                    videoView.pause();
                                } else {

                                    videoView.start();
                                }
                                updateVideoLayout();

                                playSeekBar.setMax(videoView.getDuration());
                                endTimeText.setText(formatTime(videoView.getDuration(), true));
                                playSeekBar.postDelayed(progressUpdater, 1000);
                            }
                        });
                        // Starts loading the new file; the listener above runs once it is ready.
                        videoView.setVideoPath(this.videoSource.getName());
                        this.cursorIndex--;
                    } else {
                        this.videoSource.setName(videoItems.get(playlistIndex).getTitle());
                        File file = new File(videoItems.get(playlistIndex).getTitle());
                        songNameText.setText(file.getName());
                        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                if (videoView.isPlaying()) {
                                    videoView.pause();
                                } else {

                                    videoView.start();
                                }
                                updateVideoLayout();
                                playSeekBar.setMax(videoView.getDuration());
                                endTimeText.setText(formatTime(videoView.getDuration(), true));
                                playSeekBar.postDelayed(progressUpdater, 1000);
                            }
                        });
                        videoView.setVideoPath(this.videoSource.getName());
                        this.cursorIndex = this.cursorCount - 1;
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Crop shrinks the video to the display minus 50 px in each dimension. A 1920x1080 display
     * gives 1870x1030.
     */
    public void setCropSize() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int deviceWidth = displaymetrics.widthPixels - 50;
        int deviceHeight = displaymetrics.heightPixels - 50;
        videoView.setFixedSize(deviceWidth, deviceHeight);
        this.videoLayoutParams.width = (deviceWidth);
        this.videoLayoutParams.height = (deviceHeight);
    }

    /**
     * The 100% size is the display minus 300 px in width and 100 px in height. A 1920x1080 display
     * gives 1620x980.
     */
    public void setNormalSize() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int deviceWidth = displaymetrics.widthPixels - 300;
        int deviceHeight = displaymetrics.heightPixels - 100;
        videoView.setFixedSize(deviceWidth, deviceHeight);
        this.videoLayoutParams.width = (deviceWidth);
        this.videoLayoutParams.height = (deviceHeight);
    }

    /**
     * Fills the whole display at its current pixel size.
     */
    public void setFullScreenSize() {

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int deviceWidth = displaymetrics.widthPixels;
        int deviceHeight = displaymetrics.heightPixels;
        videoView.setFixedSize(deviceWidth, deviceHeight);
        this.videoLayoutParams.width = (deviceWidth);
        this.videoLayoutParams.height = (deviceHeight);


    }

    /**
     * Advances only when a later item exists. On the last item nothing changes, and since
     * progressUpdater does not repost after calling this method, the progress loop stops there.
     */
    private void playNext() {
        if (playlistIndex + 1 < videoItems.size()) {
            playlistIndex++;
            // cursorIndex moves up while a later cursor row exists; otherwise it wraps, as shown
            // below.
            if (cursorIndex < cursorCount - 1) {
                this.videoSource.setName(videoItems.get(playlistIndex).getTitle());
                File file = new File(videoItems.get(playlistIndex).getTitle());
                songNameText.setText(file.getName());
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (videoView.isPlaying()) {
                            videoView.pause();
                        } else {

                            videoView.start();
                        }
                        updateVideoLayout();
                        playSeekBar.setMax(videoView.getDuration());
                        endTimeText.setText(formatTime(videoView.getDuration(), true));
                        playSeekBar.postDelayed(progressUpdater, 1000);
                    }
                });
                videoView.setVideoPath(this.videoSource.getName());
                this.cursorIndex++;
            } else {
                Toast.makeText(activity, seekTarget + "", Toast.LENGTH_SHORT).show();
                this.videoSource.setName(videoItems.get(playlistIndex).getTitle());
                File file = new File(videoItems.get(playlistIndex).getTitle());
                songNameText.setText(file.getName());
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (videoView.isPlaying()) {
                            videoView.pause();
                        } else {

                            videoView.start();
                        }
                        updateVideoLayout();

                        playSeekBar.setMax(videoView.getDuration());
                        endTimeText.setText(formatTime(videoView.getDuration(), true));
                        playSeekBar.postDelayed(progressUpdater, 1000);
                    }
                });
                // Starts loading the next file, whose prepare listener starts playback and posts
                // the progress loop again.
                videoView.setVideoPath(this.videoSource.getName());
                // Wrapping back to 0 keeps cursorIndex in range of the cursor rows.
                this.cursorIndex = 0;
            }
        }
    }

    // Refreshes the progress every second and moves on to the next video at the end
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // Play, pause and prepare each post the loop again; dropping the other posts keeps one
            // loop running.
            playSeekBar.removeCallbacks(this);

            // This is the value the screenshot button reads to choose its capture time.
            PlayerState.position = videoView.getCurrentPosition();

            if (playSeekBar != null) {
                playSeekBar.setProgress(videoView.getCurrentPosition());
                startTimeText.setText(formatTime(videoView.getCurrentPosition(), true));
            }
            System.out.println("hi........................." + formatTime(videoView.getCurrentPosition(), true));
            // The end is found by comparing formatted text at one-second resolution. With a
            // 125,400 ms duration the end label is "02:05", and any tick from 125,000 ms onward
            // matches, so the next video can start within the last displayed second.
            String sttime = formatTime(videoView.getCurrentPosition(), true);
            String endtime = endTimeText.getText().toString();
            if (sttime.equals(endtime)) {
                playNext();
            } else if (videoView.isPlaying()) {
                // The runnable only reposts itself while playing.
                playSeekBar.postDelayed(progressUpdater, 1000);

            } else {
                // userPaused 1 marks a user pause. Any other value means playback stopped on its own,
                // so it seeks back to savedPosition and resumes.
                if (EditorSettings.userPaused != 1) {
                    if (sttime.equals(endtime)) {
                        playNext();
                    } else {
                        // savedPosition only changes in onPause, so an unexpected stop before any
                        // pause seeks back to 0.
                        videoView.seekTo(savedPosition);
                        videoView.start();
                        playSeekBar.postDelayed(progressUpdater, 1000);
                    }
                }


            }


        }
    };

    /**
     * Turns milliseconds into minutes and seconds, with seconds always two digits and minutes
     * padded to two digits when asked. 125000 gives "02:05", 725000 gives "12:05", and 3,725,000
     * gives "62:05", since there is no hour field.
     */
    public static String formatTime(int videoDuration, boolean addLeadingZero) {
        int minutes = videoDuration / 60000;
        int seconds = (videoDuration - minutes * 60 * 1000) / 1000;
        String prefix = (addLeadingZero && minutes < 10 ? "0" : "") + minutes + ":";

        return seconds < 10 ? prefix + "0" + seconds : prefix + seconds;
    }


    /**
     * Changes only the video's fixed size. videoLayoutParams is left as it is, unlike the crop,
     * fit and 100% methods.
     */
    public void updateVideoLayout() {

        // Layout mode 1 leaves 500 px of height free below the video. Any other mode fills the
        // display.
        if (EditorSettings.layoutMode == 1) {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int deviceHeight = displaymetrics.heightPixels;
            int deviceWidth = displaymetrics.widthPixels;
            videoView.setFixedSize(deviceWidth, deviceHeight - 500);
        } else {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int deviceHeight = displaymetrics.heightPixels;
            int deviceWidth = displaymetrics.widthPixels;
            videoView.setFixedSize(deviceWidth, deviceHeight);
        }
    }

    /**
     * Once AnimationBuilder reports ready for the header, it chains two 300 ms animations, first
     * the header and then the bottom bar, each with translate(1F, 0F). The end listener does
     * nothing. onScroll calls this on every horizontal seek step.
     */
    private void hideControls() {
        AnimationBuilder.animate(headerLayout).addPreDrawListener(new AnimationBuilder.AnimationChain.AnimationBuilderCallback() {
            @Override
            public void onReady(AnimationBuilder builder) {
                builder.builder().translate(1F, 0F).setDuration(300L)
                        .thenAnimate(bottomLayout).translate(1F, 0F).setDuration(300L).setEndListener(
                        new AnimationBuilder.AnimationChain.AnimationEndListener() {
                            @Override
                            public void onEnd() {

                            }
                        });
            }
        });
    }

    /**
     * Resizes the video with a pinch. The size starts from the view's current size when the pinch
     * begins and is multiplied by each step's scale factor.
     */
    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

        private int width;
        private int height;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (!screenLocked) {
                // Compound assignment to an int truncates every step. 1000 x 1.1 gives 1100, and
                // 999 x 0.9 gives 899, not 899.1.
                width *= detector.getScaleFactor();
                height *= detector.getScaleFactor();

                // A width below 100 px falls back to the view's current size, so the video cannot
                // shrink past that point.
                if (width < 100) {
                    width = videoView.getWidth();
                    height = videoView.getHeight();
                }

                Log.d("onScale", "scale=" + detector.getScaleFactor() + ", w=" + width + ", h=" + height);

                // Applies the new size to both the video surface and the layout params.
                videoView.setFixedSize(width, height);
                videoLayoutParams.width = (width);
                videoLayoutParams.height = (height);
            }

            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Starting from the view's real size makes each pinch continue from what is on screen
            // rather than from the last pinch's numbers.
            width = videoView.getWidth();
            height = videoView.getHeight();
            Log.d("onScaleBegin", "scale=" + detector.getScaleFactor() + ", w=" + width + ", h=" + height);
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            Log.d("onScaleEnd", "scale=" + detector.getScaleFactor() + ", w=" + width + ", h=" + height);
        }
    }

    private boolean isScrolling = false;

    @Override
    public void onPause() {
        Log.d("VideoShow.........", "onPause called");

        super.onPause();
        // The progress loop stops, so it does not restart playback in the background. Position
        // and progress are saved after super.onPause, and onResume seeks back to them. onResume
        // restarts playback unless the user had paused (userPaused 1) before leaving.
        playSeekBar.removeCallbacks(progressUpdater);
        // Saving happens after the loop is removed, so a pending tick cannot restart playback
        // after these values are taken.
        savedPosition = videoView.getCurrentPosition();
        savedProgress = playSeekBar.getProgress();

        System.out.println("VideoShow........1.." + savedPosition + ".........." + playSeekBar.getProgress());
        videoView.pause();
    }

    /**
     * Also runs right after onCreate on first launch, when savedPosition and savedProgress are 0,
     * so the seek targets the start.
     */
    @Override
    public void onResume() {
        super.onResume();
        videoView.seekTo(savedPosition);
        playSeekBar.setProgress(savedProgress);
        if (EditorSettings.userPaused != 1) {
            videoView.start();
        }
        // Restarts the one-second loop, which reposts itself only while playing, or while stopped
        // without a user pause.
        playSeekBar.postDelayed(progressUpdater, 1000);
    }

    /**
     * Creates the current snapshot folder, and the app folder above it, if they are missing. The
     * result of mkdirs is not checked.
     */
    void ensureSnapFolder() {
        File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/" + this.getResources().getString(R.string.app_folder_name) + "/" + PlayerState.snapFolderName);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }
}
