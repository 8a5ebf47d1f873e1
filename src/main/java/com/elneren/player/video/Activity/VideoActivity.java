/*
 * Full-screen video player that lists MediaStore videos whose path contains
 * EditorSettings.outputPath, newest first, and steps through them by cursor row with wraparound.
 * onCreate wires every view. Touches on the video go to a gesture detector and a pinch detector:
 * taps toggle the control bars, horizontal drags seek, vertical drags set brightness on the left
 * half and volume on the right, and pinches resize the video. A runnable posted on the play seek
 * bar runs once a second. It moves the bar, advances at the end and, with the static
 * EditorSettings.userPaused flag, decides whether a stopped video restarts. onPause and onResume
 * stop that loop and restore the position.
 */
package com.elneren.player.video.Activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.elneren.player.video.R;
import com.elneren.player.video.VideoEditorUtils.EditorSettings;
import com.elneren.player.video.VideoEditorUtils.NamedValue;
import com.elneren.player.video.VideoEditorUtils.VerticalSeekBar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Implements OnClickListener so the buttons registered with this in onCreate share one onClick
 * that dispatches on view id; the lock, unlock, header, bottom bar and settings buttons use their
 * own anonymous listeners instead.
 */
public class VideoActivity extends AppCompatActivity implements OnClickListener {
	TextView songNameText;
	SeekBar playSeekBar;
	private VodView videoView;
	private FrameLayout.LayoutParams videoLayoutParams;

	private ProgressBar centerProgress;
	String videoFileName;
	/**
	 * Rows from the MediaStore query in onCreate; next, previous and the properties dialog move it
	 * to a row and read its DATA column, the file path.
	 */
	Cursor videoCursor;
	/**
	 * Cursor row of the video being shown, valid from 0 to videoCount - 1; it starts from the
	 * "songpostion" extra, while the first file played comes from the separate "videofilename"
	 * extra.
	 */
	private int currentIndex;
	private int videoCount;
	TextView timeStartText, timeEndText, timeText;
	LinearLayout bottomLayout, headerLayout;
	ImageButton backButton, screenLockButton, additionalButton,
			playPushButton, nextButton, previousButton, zoomButton,
			unlockButton, rotateButton;
	private TextView screenSizeText, volumeText,brightnessText;
	ImageButton cropButton, fullScreenButton, hundredButton;
	private VerticalSeekBar volumeSeekBar,brightnessSeekBar;
	
	
	
	/**
	 * Playback position in ms stored by onPause; onResume seeks back to it, and progressUpdater
	 * restarts from it when playback has stopped without a user pause. It is 0 until the first
	 * onPause.
	 */
	private int savedPosition;
	/**
	 * Index of the last choice in the audio dialog, 0 for Enabled and 1 for Disable; it is checked
	 * again the next time the dialog opens, so the first opening shows Enabled.
	 */
	private int audioTrack;
	private int resumeFlag = 0;
	String currentPath = "";
	/**
	 * Holds the path of the current video; every setVideoPath call reads it back from here.
	 */
	private NamedValue videoSource = new NamedValue();
	/**
	 * While true, double taps only toggle the control bars and pinches leave the size alone.
	 */
	boolean screenLocked = false;
	/**
	 * Native video size, recorded by the first onPrepared when playback starts.
	 */
	private int videoHeight;
	private int videoWidth;

	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	private static String TAG = "VideoActivity";
	private int seekTarget;
	private Activity activity;
	private AudioManager audioManager;
	/**
	 * STREAM_MUSIC volume at the start of the current swipe, or -1 when it must be read again;
	 * onDown, a confirmed single tap and onFling reset it so each swipe measures from the volume
	 * it began at.
	 */
	private int startVolume;
	/**
	 * Top of the STREAM_MUSIC range, read once in onCreate; adjustVolume scales swipes and
	 * percentages by it.
	 */
	private int maxVolume;

	/**
	 * Reads the default display's metrics, so the width follows the current orientation; onScroll
	 * uses half of it to tell the brightness side from the volume side.
	 */
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	/**
	 * Used by onScroll to turn a vertical drag in pixels into a fraction of the screen height.
	 */
	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}

	/*
	 * Set Brightness
	 */
	private float brightnessLevel;

	/**
	 * Sets window brightness to a base captured at the first call of a gesture plus dif, the
	 * upward drag as a fraction of screen height, so each scroll event sets an absolute level
	 * rather than adding up. Example: base 0.5 and a drag up 30% of the height give 0.8, shown as
	 * 80; a drag of 70% gives 1.2, clamped to 1.0 and shown as 100. The base is -1 after onDown,
	 * single tap or fling, which triggers the capture.
	 */
	private void adjustBrightness(float dif) {
		if (brightnessLevel == -1) {
			brightnessLevel = activity.getWindow().getAttributes().screenBrightness;
			// A window that follows the system setting reports a negative screenBrightness, so the
			// base is raised to the 0.01 floor before dif is added.
			if (brightnessLevel <= 0.01f)
				brightnessLevel = 0.01f;
		}
		
        brightnessSeekBar.setVisibility(View.VISIBLE);
		brightnessText.setVisibility(View.VISIBLE);
		volumeText.setVisibility(View.GONE);
		
		
		
		WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
		layoutParams.screenBrightness = brightnessLevel + dif;
		// Clamped to 0.01 through 1.0, so a long downward drag ends at 1 percent, not at 0 or at a
		// negative value, which would hand control back to the system setting.
		if (layoutParams.screenBrightness >= 1.0f)
			layoutParams.screenBrightness = 1.0f;
		else if (layoutParams.screenBrightness <= 0.01f)
			layoutParams.screenBrightness = 0.01f;
		activity.getWindow().setAttributes(layoutParams);

		// Truncates to a whole percent, 0.555 becoming 55, shared by the center progress bar, the
		// vertical bar and its label.
		int brightnessPercentage = (int) (layoutParams.screenBrightness * 100);
		centerProgress.setProgress(brightnessPercentage);
		brightnessSeekBar.setProgress(brightnessPercentage);
	
		brightnessText.setText(String.valueOf(brightnessPercentage));
	}
	
	
	// update time
	private Runnable progressUpdater = new Runnable() {
		// Runs on the UI thread through the seek bar's postDelayed, moves the bar and the start
		// label to the current position in ms, then advances, reposts itself one second later, or
		// stops.
		public void run() {
			// Play, pause and prepare each post the loop again; dropping the other posts keeps
			// one loop running.
			playSeekBar.removeCallbacks(this);
			if (playSeekBar != null) {
				playSeekBar.setProgress(videoView.getCurrentPosition());
				timeStartText.setText(formatTime(
						videoView.getCurrentPosition(), true));
			}
			System.out
					.println("hi........................."
							+ formatTime(videoView.getCurrentPosition(), true));
			String currentTime = formatTime(videoView.getCurrentPosition(),
					true);
			String endTime = timeEndText.getText().toString();

			// The end is found by comparing mm:ss strings with timeEndText, which onPrepared fills
			// from the duration. Example: a duration of 125400 ms shows 02:05, so any position
			// from 125000 to 125999 ms matches and playNext runs.
			if (currentTime.equals(endTime)) {
				playNext();
			} else {
				// The loop reposts itself only while playing. When stopped, EditorSettings.userPaused
				// decides: 1 is set by every user pause, so the loop ends there. Any other value
				// restarts playback from savedPosition and keeps polling.
				if (videoView.isPlaying()) {
					playSeekBar.postDelayed(this, 1000);
				}

				else {
					if (EditorSettings.userPaused != 1) {

						if (currentTime.equals(endTime)) {
							playNext();
						} else {

							// savedPosition is the position stored by the last onPause, 0 before
							// any, so this restart jumps there rather than continuing from the
							// current position.
							videoView.seekTo(savedPosition);
							videoView.start();

							playSeekBar.postDelayed(this, 1000);
						}
					}
				}
			}
		}
	};

	/**
	 * Receives every touch on the video view through the touch listener set in onCreate; the tap
	 * and scroll handlers share the activity's fields and the static EditorSettings flags.
	 */
	private class GestureListener extends SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			// Every gesture starts here, so clearing the baselines to -1 makes the next brightness
			// or volume swipe read the current level afresh; the overlays from the previous
			// gesture are hidden.
			startVolume = -1;
			brightnessLevel = -1;
			volumeSeekBar.setVisibility(View.GONE);
			volumeText.setVisibility(View.GONE);
			brightnessSeekBar.setVisibility(View.GONE);
			brightnessText.setVisibility(View.GONE);
			screenSizeText.setVisibility(View.GONE);
			System.out.println("MotionEvent...........................onDown");

			return super.onDown(e);
		}

		/**
		 * Same control toggle as a single tap. When not locked it also toggles play and pause,
		 * setting userPaused as the play button does.
		 */
		@Override
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@SuppressLint("NewApi")
		public boolean onDoubleTap(MotionEvent ev) {
			// controlsShown picks which in/out animation pair is used and flips on every toggle, so
			// the two pairs alternate.
			if (EditorSettings.controlsShown == 0) {
				Animation animationFadeOut = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.translate_animation);
				bottomLayout.startAnimation(animationFadeOut);
				if (bottomLayout.getVisibility() == View.VISIBLE) {
					bottomLayout.setVisibility(View.GONE);
				} else {
					bottomLayout.setVisibility(View.VISIBLE);
				}

				Animation animationFadeIn = AnimationUtils
						.loadAnimation(getApplicationContext(),
								R.anim.top_slide_animation);
				headerLayout.startAnimation(animationFadeIn);
				if (headerLayout.getVisibility() == View.VISIBLE) {
					headerLayout.setVisibility(View.GONE);
					rotateButton.setVisibility(View.GONE);
				} else {
					headerLayout.setVisibility(View.VISIBLE);
					rotateButton.setVisibility(View.VISIBLE);
				}

				EditorSettings.controlsShown = 1;
			} else {

				Animation animationFadeOut = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.side_di_animation);
				bottomLayout.startAnimation(animationFadeOut);
				if (bottomLayout.getVisibility() == View.VISIBLE) {
					bottomLayout.setVisibility(View.GONE);
				} else {
					bottomLayout.setVisibility(View.VISIBLE);
				}

				Animation animationFadeIn = AnimationUtils.loadAnimation(
						getApplicationContext(),
						R.anim.top_slide_up_animation);
				headerLayout.startAnimation(animationFadeIn);
				if (headerLayout.getVisibility() == View.VISIBLE) {
					headerLayout.setVisibility(View.GONE);
					rotateButton.setVisibility(View.GONE);
				} else {
					headerLayout.setVisibility(View.VISIBLE);
					rotateButton.setVisibility(View.VISIBLE);
				}
				EditorSettings.controlsShown = 0;

			}

			if (!screenLocked) {

				if (videoView.isPlaying()) {
					if (videoView != null) {
						EditorSettings.userPaused = 1;

						videoView.pause();

						// Posting the poller after a pause makes it run once: it removes pending
						// posts, finds the video stopped with userPaused 1 and does not repost, so
						// the one-second loop ends.
						playSeekBar.postDelayed(progressUpdater, 1000);

						playPushButton
								.setBackground(activity
										.getResources()
										.getDrawable(
												R.drawable.ic_music_player_play));

					}
				} else {
					if (videoView != null) {
						EditorSettings.userPaused = 0;

						videoView.start();

						// After a start the poller finds the video playing and keeps reposting
						// itself every second.
						playSeekBar.postDelayed(progressUpdater, 1000);

						playPushButton
								.setBackground(activity
										.getResources()
										.getDrawable(
												R.drawable.ic_play_black_24dp));
					}
				}
			}

			return true;
		}

		/**
		 * GestureDetector calls this only once it knows no second tap follows, so a double tap
		 * runs onDoubleTap instead of both. It resets the swipe baselines like onDown and toggles
		 * the bars with the same controlsShown pairing, whether or not the screen is locked.
		 */
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			startVolume = -1;
			brightnessLevel = -1;
			volumeSeekBar.setVisibility(View.GONE);
			volumeText.setVisibility(View.GONE);
			brightnessSeekBar.setVisibility(View.GONE);
			brightnessText.setVisibility(View.GONE);
			screenSizeText.setVisibility(View.GONE);

			if (EditorSettings.controlsShown == 0) {
				Animation animationFadeOut = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.translate_animation);
				bottomLayout.startAnimation(animationFadeOut);
				if (bottomLayout.getVisibility() == View.VISIBLE) {
					bottomLayout.setVisibility(View.GONE);
				} else {
					bottomLayout.setVisibility(View.VISIBLE);
				}

				Animation animationFadeIn = AnimationUtils
						.loadAnimation(getApplicationContext(),
								R.anim.top_slide_animation);
				headerLayout.startAnimation(animationFadeIn);
				if (headerLayout.getVisibility() == View.VISIBLE) {
					headerLayout.setVisibility(View.GONE);
					rotateButton.setVisibility(View.GONE);
				} else {
					headerLayout.setVisibility(View.VISIBLE);
					rotateButton.setVisibility(View.VISIBLE);
				}
				EditorSettings.controlsShown = 1;
			} else {
				Animation animationFadeOut = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.side_di_animation);
				bottomLayout.startAnimation(animationFadeOut);
				if (bottomLayout.getVisibility() == View.VISIBLE) {
					bottomLayout.setVisibility(View.GONE);
				} else {
					bottomLayout.setVisibility(View.VISIBLE);
				}

				Animation animationFadeIn = AnimationUtils.loadAnimation(
						getApplicationContext(),
						R.anim.top_slide_up_animation);
				headerLayout.startAnimation(animationFadeIn);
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

		/**
		 * e1 is the down event of the gesture, so xdif and ydif are total distances from where the
		 * finger landed, positive when it moved left or up. The larger axis decides between
		 * seeking and level control, and that axis must exceed 60 px first.
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			System.out.println("MotionEvent...........................onScroll");

			scrolling = true;
			final double FLING_MIN_DISTANCE = 60.0;

			float xdif = e1.getRawX() - e2.getRawX();
			float ydif = e1.getRawY() - e2.getRawY();
			if (Math.abs(xdif) > Math.abs(ydif)) {

				if (Math.abs(xdif) > FLING_MIN_DISTANCE) {
					animateControlsOut();
					screenSizeText.setVisibility(View.VISIBLE);
					// Moving right makes xdif negative and seeks forward. Example: a drag from
					// x=400 to x=300 gives xdif 100, so it seeks back 500 ms and shows " - " with
					// the new time. Each scroll event past the threshold seeks again, so a long
					// drag moves 500 ms per event.
					seekRelative(xdif < 0);
					if (xdif < 0) {

						screenSizeText.setText(" + "
								+ formatTime(videoView.getCurrentPosition(),
										true));
					} else {

						screenSizeText.setText(" - "
								+ formatTime(videoView.getCurrentPosition(),
										true));
					}
				}

			} else {

				float dif_normalized = 0;
				if (Math.abs(ydif) > FLING_MIN_DISTANCE) {

					// left half adjusts brightness, right half adjusts volume
					if (e1.getX() < (getScreenWidth(activity) * 0.5)) {
						// Dividing by the screen height makes the drag a fraction: on a 1080 px
						// tall screen, dragging up 270 px gives 0.25, a quarter of the range. A
						// down point exactly at the midpoint matches neither branch.
						dif_normalized = ydif / getScreenHeight(activity);
						adjustBySwipe(dif_normalized, 1);
					}

					else if (e1.getX() > (getScreenWidth(activity) * 0.5)) {
						dif_normalized = ydif / getScreenHeight(activity);
						adjustBySwipe(dif_normalized, 2);

					}

				}
			}

			return true;
		}

		/**
		 * Clears the baselines and overlays as onDown does, so a swipe that ends in a fling leaves
		 * no level label on screen; it returns the superclass result.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			System.out.println("MotionEvent...........................onFling");

			startVolume = -1;
			brightnessLevel = -1;
			volumeSeekBar.setVisibility(View.GONE);
			volumeText.setVisibility(View.GONE);
			brightnessSeekBar.setVisibility(View.GONE);
			brightnessText.setVisibility(View.GONE);
			screenSizeText.setVisibility(View.GONE);

			return super.onFling(e1, e2, velocityX, velocityY);
		}

	}

	// video scaling
	private class ScaleListener implements
			ScaleGestureDetector.OnScaleGestureListener {

		/**
		 * Running target size in px, seeded from the view's current size in onScaleBegin and
		 * multiplied by each step's factor.
		 */
		private int scaleWidth, scaleHeight;

		public boolean onScale(ScaleGestureDetector detector) {
			if (screenLocked == false) {

				// getScaleFactor is relative to the previous scale event, so the factors compound.
				// Example: from 1000x600, factor 1.1 gives 1100x660, then 0.9 gives 990x594; the
				// int cast drops fractions at every step.
				scaleWidth = (int) (scaleWidth * detector.getScaleFactor());
				scaleHeight = (int) (scaleHeight * detector.getScaleFactor());

				// Shrinking below 100 px wide resets to the view's current size instead of going
				// smaller.
				if (scaleWidth < 100) { // min width
					scaleWidth = videoView.getWidth();
					scaleHeight = videoView.getHeight();
				}

				Log.d("onScale", "scale=" + detector.getScaleFactor() + ", w="
						+ scaleWidth + ", h=" + scaleHeight);

				// Both the video surface and the root view's stored layout params take the new
				// size.
				videoView.setFixedSize(scaleWidth,
						scaleHeight);

				videoLayoutParams.width = scaleWidth;
				videoLayoutParams.height = scaleHeight;
			}

			return true;

		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {

			scaleWidth = videoView.getWidth();
			scaleHeight = videoView.getHeight();
			Log.d("onScaleBegin", "scale=" + detector.getScaleFactor() + ", w="
					+ scaleWidth + ", h=" + scaleHeight);

			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			Log.d("onScaleEnd", "scale=" + detector.getScaleFactor() + ", w="
					+ scaleWidth + ", h=" + scaleHeight);
		}

	}

	/**
	 * Converts ms to m:ss, or to mm:ss when padMinutes is true; minutes do not roll into hours.
	 * Example: 125400 ms gives 2 minutes, 5400 ms left and 5 seconds, so "02:05" padded or "2:05"
	 * not; 3723000 ms gives "62:03". Leftover ms are dropped, not rounded.
	 */
	public static String formatTime(int timeInMilli, boolean padMinutes) {
		int min = timeInMilli / 60000; // minutes
		int msLeft = timeInMilli - (min * 60 * 1000);

		int sec = msLeft / 1000; // seconds
		String minStr = "";
		if (!padMinutes) {
			minStr = String.valueOf(min);
			minStr += ":";
		} else {
			if (min < 10)
				minStr += "0";// only one leading zero
			minStr += (min);
			minStr += ":";
		}
		if (sec < 10)
			minStr += "0";// only one leading zero
		minStr += (sec);

		return minStr;
	}

	/**
	 * control 1 means brightness. Any other value means volume.
	 */
	public void adjustBySwipe(float dif, int control) {
		if (control == 1) {

			adjustBrightness(dif);

		} else {
			adjustVolume(dif);
		}
	}

	/*
	 * Set Volume
	 */
	private void adjustVolume(float diff) {
		
		brightnessSeekBar.setVisibility(View.GONE);
		brightnessText.setVisibility(View.GONE);
		volumeSeekBar.setVisibility(View.VISIBLE);
		volumeText.setVisibility(View.VISIBLE);

		// The stream volume is read once per swipe and kept in startVolume, so each scroll event
		// sets an absolute level from that base.
		if (startVolume == -1) {
			startVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (startVolume < 0) {
				startVolume = 0;
			}
		}

		// diff is the upward drag as a fraction of screen height, scaled to volume steps and
		// truncated toward zero. Example: maxVolume 15, start 7 and diff 0.25 give 3 + 7 = 10; a
		// drag under one step changes nothing, and results are clamped to 0 through maxVolume.
		int volume = (int) (diff * maxVolume) + startVolume;
		if (volume > maxVolume)
			volume = maxVolume;
		if (volume < 0)
			volume = 0;
		// Flags 0 means the system volume panel and sound are not shown, leaving the seek bar and
		// label as the only feedback.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);

		// Integer division, so 10 * 100 / 15 gives 66.
		int volPerc = volume * 100 / maxVolume;
		volumeSeekBar.setProgress(volPerc);
		centerProgress.setProgress(volPerc);
		volumeText.setText(String.valueOf(volPerc));
	}

	private boolean scrolling = false;
	private boolean scaling = false;

	/**
	 * Moves 500 ms from the current position, forward when plus is true; nothing happens while the
	 * video is not playing, though onScroll still shows its label.
	 */
	public void seekRelative(boolean plus) {
		if (videoView.isPlaying()) {

			if (plus) {
				seekTarget = videoView.getCurrentPosition() + 500;
				videoView.seekTo(seekTarget);
			} else {

				seekTarget = videoView.getCurrentPosition() - 500;
				videoView.seekTo(seekTarget);
			}
		}
	}

	/**
	 * Sizes the video 50 px under the display in each dimension, for example 1870x1030 on a
	 * 1920x1080 screen; the CROP button selects it.
	 */
	public void setCropSize() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels - 50;
		int height = metrics.heightPixels - 50;

		videoView.setFixedSize(width, height);

		videoLayoutParams.width = width;
		videoLayoutParams.height = height;
	}

	/**
	 * Sizes the video 300 px narrower and 100 px shorter than the display, 1620x980 on 1920x1080;
	 * the 100 % button selects it.
	 */
	public void setHundredPercent() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels - 300;
		int height = metrics.heightPixels - 100;

		videoView.setFixedSize(width, height);

		videoLayoutParams.width = width;
		videoLayoutParams.height = height;
	}

	/**
	 * Gives the video the full display size; the FIT TO SCREEN button selects it.
	 */
	public void setFitToScreen() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;

		videoView.setFixedSize(width, height);

		videoLayoutParams.width = width;
		videoLayoutParams.height = height;
	}

	/**
	 * EditorSettings.layoutMode == 1 reserves 500 px of the screen height. Otherwise the video gets
	 * the full display size.
	 */
	public void updateVideoSize() {
		// layoutMode is read from EditorSettings on each call; on a 1080 px tall display, mode 1
		// gives a height of 580. Unlike the crop and fit modes, videoLayoutParams is left
		// unchanged here.
		if (EditorSettings.layoutMode == 1) {

			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int height = metrics.heightPixels;
			int width = metrics.widthPixels;
			videoView.setFixedSize(width, height - 500);

		} else {
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int height = metrics.heightPixels;
			int width = metrics.widthPixels;
			videoView.setFixedSize(width, height);
		}

	}

	/**
	 * Brings the header, then the bottom bar, fully shown back to their places, each over 300 ms.
	 * translate takes an alpha, then a y.
	 */
	private void animateControlsOut() {
		// onScroll calls this on every seek step of a horizontal drag, so it can start many times
		// in one gesture.
		AnimationBuilder.animate(headerLayout).addPreDrawListener(
				new AnimationBuilder.AnimationChain.AnimationBuilderCallback() {
					@Override
					public void onReady(AnimationBuilder anim) {
						anim.builder().translate(
								1.0f, 0.0f)
								.setDuration(300)
								.thenAnimate(bottomLayout)
								.translate(
										1.0f, 0.0f)
								.setDuration(300)
								.setEndListener(new AnimationBuilder.AnimationChain.AnimationEndListener() {
									@Override
									public void onEnd() {

									}
								});

					}
				});
	}

	/**
	 * Loads the cursor row after currentIndex, or row 0 after the last, so with five videos index
	 * 4 wraps to 0. The prepared listener is replaced before setVideoPath so the new file's
	 * prepare runs it; it sizes the video, sets the bar max and end label, and restarts the
	 * poller. Both the next buttons and the poller's end check call this.
	 */
	private void playNext() {
		if (currentIndex < videoCount - 1) {
			int pathColumn = videoCursor
					.getColumnIndex(MediaStore.Video.Media.DATA);
			videoCursor.moveToPosition(currentIndex + 1);
			String videoFileName = videoCursor.getString(pathColumn);
			videoSource.setName(videoFileName);
			File file = new File(videoFileName);
			songNameText.setText(file.getName());
			videoView
					.setOnPreparedListener(new OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {

							if (videoView.isPlaying()) {
								videoView.pause();
							} else {
								videoView.start();
							}

							updateVideoSize();

							// The bar's max is the duration in ms, so bar progress and seekTo
							// share units; timeEndText is what progressUpdater compares against to
							// find the end.
							playSeekBar.setMax(videoView.getDuration());
							timeEndText.setText(formatTime(
									videoView.getDuration(), true));

							// progressUpdater removes its own pending posts first, so posting here
							// after a manual skip still leaves one loop.
							playSeekBar.postDelayed(progressUpdater, 1000);

						}

					});
			videoView.setVideoPath(videoSource.getName());
			// currentIndex changes only after the new path is set; the listener does not read it.
			currentIndex = currentIndex + 1;
		} else {
			int pathColumn = videoCursor
					.getColumnIndex(MediaStore.Video.Media.DATA);
			videoCursor.moveToPosition(0);
			String videoFileName = videoCursor.getString(pathColumn);
			videoSource.setName(videoFileName);
			File file = new File(videoFileName);

			songNameText.setText(file.getName());
			videoView
					.setOnPreparedListener(new OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {

							if (videoView.isPlaying()) {
								videoView.pause();
							} else {
								videoView.start();
							}

							updateVideoSize();

							playSeekBar.setMax(videoView.getDuration());
							timeEndText.setText(formatTime(
									videoView.getDuration(), true));

							playSeekBar.postDelayed(progressUpdater, 1000);
						}

					});
			videoView.setVideoPath(videoSource.getName());
			currentIndex = 0;
		}
	}

	/**
	 * Everything from the orientation check on runs inside one try; an exception is only printed,
	 * the steps after it are skipped, and fields they would set stay null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);

		activity = this;
		// rotate landscape
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		try {
			// getOrientation returns the display rotation; a rotation of 180 requests portrait, 90
			// repeats the landscape request, and other values keep it.
			final int rotation = ((WindowManager) getSystemService(WINDOW_SERVICE))
					.getDefaultDisplay().getOrientation();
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

			// The extras supply the starting row and the path of the first file to play.
			Bundle extras = getIntent().getExtras();
			currentIndex = extras.getInt("songpostion");
			videoFileName = extras.getString("videofilename");
			String[] proj = { MediaStore.Video.Media._ID,
					MediaStore.Video.Media.DATA,
					MediaStore.Video.Media.DISPLAY_NAME,
					MediaStore.Video.Media.SIZE,
					MediaStore.Video.Media.DURATION,
					MediaStore.Video.Media.DATE_ADDED, };

			// The LIKE pattern wraps outputPath in %, so any path containing it matches, and
			// DATE_TAKEN DESC lists the newest first; next and previous follow this order.
			String selection = MediaStore.Video.Media.DATA + " like?";

			String[] selectionArgs = new String[] { "%"
					+ EditorSettings.outputPath + "%" };

			String sortOrder = MediaStore.Video.Media.DATE_TAKEN + " DESC";
			// managedQuery ties the cursor to the activity's lifecycle.
			videoCursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					proj, selection, selectionArgs, sortOrder);

			// videoCount bounds the wraparound in playNext and in the previous case of onClick.
			videoCount = videoCursor.getCount();

			videoCursor.moveToPosition(currentIndex);
			currentPath = videoFileName;
			videoSource.setName(currentPath);
			songNameText = (TextView) findViewById(R.id.tvSongName);
			zoomButton = (ImageButton) findViewById(R.id.imgZoomInOut);
			File file = new File(currentPath);

			songNameText.setText(file.getName());
			unlockButton = (ImageButton) findViewById(R.id.imgUnsreecnlock);
			// The cast requires root_view to sit in a FrameLayout; the size modes and pinch write
			// to these params.
			videoLayoutParams = (FrameLayout.LayoutParams) findViewById(
					R.id.root_view).getLayoutParams();
			videoView = (VodView) findViewById(R.id.vodView1);
			// Runs before the video is prepared, using only the display size and
			// EditorSettings.layoutMode.
			updateVideoSize();
			scaleDetector = new ScaleGestureDetector(this, new ScaleListener());
			gestureDetector = new GestureDetector(this, new GestureListener());

			// Every touch goes to both detectors, taps and swipes first, then pinch; returning
			// true keeps the whole touch sequence coming to this listener.
			videoView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, final MotionEvent event) {

					gestureDetector.onTouchEvent(event);
					scaleDetector.onTouchEvent(event);

					return true;
				}
			});

			playSeekBar = (SeekBar) findViewById(R.id.seekBarPlay);
			playSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// Only drags by the user seek; the poller's setProgress calls arrive with
					// fromUser false, so they do not seek back.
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

			timeText = (TextView) findViewById(R.id.tvTime);
			timeStartText = (TextView) findViewById(R.id.tvTimeStart);
			timeEndText = (TextView) findViewById(R.id.tvTimeEnd);

			// First prepare of the starting file. The start branch also writes the wall-clock time
			// in 12-hour form, such as 03:07 PM, into timeText, which only this listener sets.
			// Unlike the next and previous listeners, this one does not call updateVideoSize.
			videoView
					.setOnPreparedListener(new OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {

							if (videoView.isPlaying()) {
								videoView.pause();
							} else {
								// Native video size is recorded only on the first start. controlsShown
								// 1 selects which animation pair the next toggle uses.
								videoWidth = mp.getVideoWidth();
								videoHeight = mp.getVideoHeight();
								EditorSettings.controlsShown = 1;
								long datetime = System.currentTimeMillis();
								Calendar calendar = Calendar.getInstance();
								calendar.setTimeInMillis(datetime);
								SimpleDateFormat timeFormat = new SimpleDateFormat(
										"hh:mm a");
								String time = timeFormat.format(calendar
										.getTime());
								timeText.setText(time);
								videoView.start();
							}

							playSeekBar.setMax(videoView.getDuration());
							timeEndText.setText(formatTime(
									videoView.getDuration(), true));

							playSeekBar.postDelayed(progressUpdater, 1000);

						}

					});
			// setVideoPath comes after the listener, so preparing this file runs it.
			videoView.setVideoPath(videoSource.getName());

			// Each control has a wrapper layout and an image button, both sent to onClick, where
			// their ids fall through to one case.
			LinearLayout llPlayPush = (LinearLayout) findViewById(R.id.llPlayPush);
			llPlayPush.setOnClickListener(this);
			playPushButton = (ImageButton) findViewById(R.id.imgPlayPush);
			playPushButton.setOnClickListener(this);
			LinearLayout llNext = (LinearLayout) findViewById(R.id.llNext);
			llNext.setOnClickListener(this);

			nextButton = (ImageButton) findViewById(R.id.imgNext);
			nextButton.setOnClickListener(this);
			LinearLayout llPrevious = (LinearLayout) findViewById(R.id.llPrevise);
			llPrevious.setOnClickListener(this);

			previousButton = (ImageButton) findViewById(R.id.imgPrevise);
			previousButton.setOnClickListener(this);

			bottomLayout = (LinearLayout) findViewById(R.id.llBottomLayout);
			headerLayout = (LinearLayout) findViewById(R.id.llHeader);

			// A click on a bar only keeps it visible; hiding is left to taps on the video and the
			// lock button.
			bottomLayout.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					bottomLayout.setVisibility(View.VISIBLE);
				}
			});

			headerLayout.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					headerLayout.setVisibility(View.VISIBLE);
					rotateButton.setVisibility(View.VISIBLE);
				}
			});

			screenLockButton = (ImageButton) findViewById(R.id.imgScreenlock);
			screenLockButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Lock toggles both bars with the side_di and top_slide_up pair and shows the
					// unlock button, but leaves controlsShown as it is; screenLocked then stops
					// double taps from changing play state and pinches from resizing.
					screenLocked = true;
					Animation animationFadeOut = AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.side_di_animation);
					bottomLayout.startAnimation(animationFadeOut);
					if (bottomLayout.getVisibility() == View.VISIBLE) {
						bottomLayout.setVisibility(View.GONE);

					} else {
						bottomLayout.setVisibility(View.VISIBLE);
					}

					Animation animationFadeInTop = AnimationUtils
							.loadAnimation(getApplicationContext(),
									R.anim.top_slide_up_animation);
					headerLayout.startAnimation(animationFadeInTop);
					if (headerLayout.getVisibility() == View.VISIBLE) {

						headerLayout.setVisibility(View.GONE);
						rotateButton.setVisibility(View.GONE);
					} else {
						headerLayout.setVisibility(View.VISIBLE);
						rotateButton.setVisibility(View.VISIBLE);
					}

					unlockButton.setVisibility(View.VISIBLE);

					// EditorSettings.screenLock is 55 while locked and set back to 0 on unlock.
					EditorSettings.screenLock = 55;
				}
			});

			unlockButton = (ImageButton) findViewById(R.id.imgUnsreecnlock);
			unlockButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {

					// Unlock toggles the bars with the translate and top_slide pair and sets
					// controlsShown to 1, so the next tap uses the other pair.
					screenLocked = false;
					unlockButton.setVisibility(View.GONE);

					Animation animationFadeOut = AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.translate_animation);
					bottomLayout.startAnimation(animationFadeOut);
					if (bottomLayout.getVisibility() == View.VISIBLE) {
						bottomLayout.setVisibility(View.GONE);

					} else {
						bottomLayout.setVisibility(View.VISIBLE);
					}

					Animation animationFadeInTop = AnimationUtils
							.loadAnimation(getApplicationContext(),
									R.anim.top_slide_animation);
					headerLayout.startAnimation(animationFadeInTop);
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

			screenSizeText = (TextView) findViewById(R.id.textScreenSize);
			cropButton = (ImageButton) findViewById(R.id.imgCrop);
			cropButton.setOnClickListener(this);
			fullScreenButton = (ImageButton) findViewById(R.id.imgFullScreen);
			fullScreenButton.setOnClickListener(this);
			hundredButton = (ImageButton) findViewById(R.id.imgHundred);
			hundredButton.setOnClickListener(this);

			// Both labels start invisible; the swipe handlers switch them between VISIBLE and
			// GONE.
			volumeText = (TextView) findViewById(R.id.textvolume);
			volumeText.setVisibility(View.INVISIBLE);
			brightnessText=(TextView) findViewById(R.id.textbrightness);
			brightnessText.setVisibility(View.INVISIBLE);
			
			brightnessSeekBar = (VerticalSeekBar) findViewById(R.id.SeekBarBrightness);
			volumeSeekBar = (VerticalSeekBar) findViewById(R.id.SeekbarVolume);
			
			centerProgress = (ProgressBar) findViewById(R.id.progress_center);
			audioManager = (AudioManager) activity.getSystemService(
					Context.AUDIO_SERVICE);

			maxVolume = audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

			// Opening the settings dialog pauses the video as a user pause, with userPaused 1, so the
			// poller does not resume it.
			additionalButton = (ImageButton) findViewById(R.id.imgAdditionfuncanality);
			additionalButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {

					EditorSettings.userPaused = 1;

					videoView.pause();

					playSeekBar.postDelayed(progressUpdater, 1000);

					playPushButton
							.setBackground(activity
									.getResources()
									.getDrawable(
											R.drawable.ic_music_player_play));

					// A translucent full-screen dialog with audio and properties buttons; each
					// button dismisses it before opening its own dialog.
					final Dialog settingsDialog = new Dialog(activity,
							android.R.style.Theme_Translucent_NoTitleBar);
					settingsDialog.setCancelable(true);
					settingsDialog.setContentView(R.layout.setting_dialog);
					ImageButton btnaudio = (ImageButton) settingsDialog
							.findViewById(R.id.btnaudio);

					btnaudio.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							settingsDialog.dismiss();
							final CharSequence[] items = { "Enabled",
									"Disable" };
							AlertDialog.Builder builder = new AlertDialog.Builder(
									activity);
							builder.setTitle("audio track");
							// No item is checked at build time; after show the list view exists,
							// and the stored audioTrack is checked on it.
							builder.setSingleChoiceItems(items, -1,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int item) {
											// Enabled unmutes STREAM_MUSIC and Disable mutes it;
											// the chosen index is stored so the next opening
											// checks it.
											if (items[item].equals("Enabled")) {
												audioTrack = item;
												AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

												mAudioManager
														.setStreamMute(
																AudioManager.STREAM_MUSIC,
																false);
												dialog.dismiss(); // dismiss the
																	// alertbox
																	// after
																	// chose
																	// option

											} else {
												audioTrack = item;
												AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
												mAudioManager
														.setStreamMute(
																AudioManager.STREAM_MUSIC,
																true);
												dialog.dismiss(); // dismiss the
																	// alertbox
																	// after
																	// chose
																	// option
											}
										}
									});
							AlertDialog alert = builder.create();
							alert.show();
							alert.getListView().setItemChecked(audioTrack, true);

						}
					});

					ImageButton btnpro = (ImageButton) settingsDialog
							.findViewById(R.id.btnpro);

					btnpro.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							settingsDialog.dismiss();

							// The properties read the path from cursor row currentIndex, not from
							// videoSource.
							int pathColumn = videoCursor
									.getColumnIndex(MediaStore.Video.Media.DATA);
							videoCursor.moveToPosition(currentIndex);
							String videoFileName = videoCursor
									.getString(pathColumn);

							File ff = new File(videoFileName);
							String name = ff.getName();
							String parent = ff.getParent();

							// Size in MB rounded to two places: 3500000 bytes is 3.337 MB, shown
							// as 3.34. lastModified is formatted below as month/day/year with
							// 24-hour time.
							double bytes = ff.length();
							double kilobytes = (bytes / 1024);
							double megabytes = (kilobytes / 1024);

							SimpleDateFormat sdfDate = new SimpleDateFormat(
									"MM/dd/yyyy HH:mm:ss");

							AlertDialog.Builder builder = new AlertDialog.Builder(
									activity);

							builder.setTitle("Properties List");

							LinearLayout mainLayout = new LinearLayout(activity);
							mainLayout.setOrientation(LinearLayout.VERTICAL);

							TextView myMessage = new TextView(
									getApplicationContext());
							myMessage.setTextSize(20);
							myMessage.setTextColor(Color.parseColor("#000000"));
							mainLayout.addView(myMessage);

							TextView detailsText = new TextView(
									getApplicationContext());
							detailsText.setText("\t" + "\tFile"
									+ "\t\t\t\t\t" + name + "\n" + "\t"
									+ "\tLocation" + "\t\t\t" + parent
									+ "\n" + "\t" + "\tSize"
									+ "\t\t\t\t\t"
									+ Math.round(megabytes * 100.0) / 100.0 + " MB"
									+ "\n" + "\t" + "\tDate"
									+ "\t\t\t\t\t"
									+ sdfDate.format(ff.lastModified()));
							detailsText.setTextSize(15);
							detailsText.setTextColor(Color.parseColor("#000000"));
							mainLayout.addView(detailsText);

							

							// Not cancelable, so only the Ok button closes it.
							builder.setView(mainLayout)
									.setCancelable(false)

									.setNegativeButton(
											"Ok",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {

													dialog.cancel();
												}
											});
							AlertDialog alert = builder.create();
							alert.show();

						}
					});

					settingsDialog.show();
				}
			});

		} catch (Exception e) {
			System.out.println("" + e.toString());
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.imgRotate:
			// getRotation is measured from the device's natural orientation: at 90 or 270 this
			// requests portrait, otherwise landscape, so each press flips between the two.
			int orientation = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getRotation();
			switch (orientation) {
			case Surface.ROTATION_90:

				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			case Surface.ROTATION_270:

				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			default:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;
			}
			break;
		case R.id.imgBack:
			Animation animation = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.rotead_in_animation);
			backButton.startAnimation(animation);
			// finish runs at once, right after the animation starts.
			activity.finish();
			break;
		// The three size buttons form a cycle: CROP shows the 100 % button, 100 % shows FIT TO
		// SCREEN, and FIT TO SCREEN shows CROP, each flashing its label for one second.
		case R.id.imgCrop:

			screenSizeText.setVisibility(View.VISIBLE);
			screenSizeText.setText("CROP");
			screenSizeText.postDelayed(new Runnable() {
				@Override
				public void run() {
					screenSizeText.setVisibility(View.GONE);
				}
			}, 1000);
			setCropSize();
			cropButton.setVisibility(View.GONE);
			hundredButton.setVisibility(View.VISIBLE);
			fullScreenButton.setVisibility(View.GONE);
			break;
		case R.id.imgFullScreen:

			screenSizeText.setVisibility(View.VISIBLE);
			screenSizeText.setText("FIT TO SCREEN");
			screenSizeText.postDelayed(new Runnable() {
				@Override
				public void run() {
					screenSizeText.setVisibility(View.GONE);
				}
			}, 1000);
			setFitToScreen();

			fullScreenButton.setVisibility(View.GONE);
			hundredButton.setVisibility(View.GONE);
			cropButton.setVisibility(View.VISIBLE);
			break;
		case R.id.imgHundred:

			screenSizeText.setVisibility(View.VISIBLE);
			screenSizeText.setText("100 %");
			screenSizeText.postDelayed(new Runnable() {
				@Override
				public void run() {
					screenSizeText.setVisibility(View.GONE);
				}
			}, 1000);
			setHundredPercent();
			cropButton.setVisibility(View.GONE);
			fullScreenButton.setVisibility(View.VISIBLE);
			hundredButton.setVisibility(View.GONE);
			break;
		case R.id.llPlayPush:

		// Toggles playback. userPaused 1 marks a user pause, so the poller stops; 0 marks play. Each
		// path posts the poller again.
		case R.id.imgPlayPush:

			if (videoView.isPlaying()) {
				if (videoView != null) {
					EditorSettings.userPaused = 1;

					videoView.pause();

					playSeekBar.postDelayed(progressUpdater, 1000);

					playPushButton
							.setBackground(activity
									.getResources()
									.getDrawable(
											R.drawable.ic_music_player_play));

				}
			} else {
				if (videoView != null) {

					EditorSettings.userPaused = 0;

					videoView.start();

					playSeekBar.postDelayed(progressUpdater, 1000);

					playPushButton
							.setBackground(activity
									.getResources()
									.getDrawable(
											R.drawable.ic_play_black_24dp));
				}
			}

			break;
		case R.id.llPrevise:

		// Goes to the row before currentIndex, or from row 0 to the last row, so with five videos
		// index 0 wraps to 4; loading works as in playNext.
		case R.id.imgPrevise:
			if (currentIndex > 0) {

				int pathColumn = videoCursor
						.getColumnIndex(MediaStore.Video.Media.DATA);
				videoCursor.moveToPosition(currentIndex - 1);
				String videoFileName = videoCursor.getString(pathColumn);
				videoSource.setName(videoFileName);
				File file = new File(videoFileName);
				songNameText.setText(file.getName());
				videoView
						.setOnPreparedListener(new OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer mp) {

								if (videoView.isPlaying()) {
									videoView.pause();
								} else {
									videoView.start();
								}

								updateVideoSize();

								playSeekBar.setMax(videoView.getDuration());
								timeEndText.setText(formatTime(
										videoView.getDuration(), true));

								playSeekBar.postDelayed(progressUpdater, 1000);
							}

						});
				videoView.setVideoPath(videoSource.getName());
				currentIndex = currentIndex - 1;
			} else {
				int pathColumn = videoCursor
						.getColumnIndex(MediaStore.Video.Media.DATA);
				videoCursor.moveToPosition(videoCount - 1);
				String videoFileName = videoCursor.getString(pathColumn);
				videoSource.setName(videoFileName);
				File file = new File(videoFileName);
				songNameText.setText(file.getName());
				videoView
						.setOnPreparedListener(new OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer mp) {

								if (videoView.isPlaying()) {
									videoView.pause();
								} else {
									videoView.start();
								}

								updateVideoSize();

								playSeekBar.setMax(videoView.getDuration());
								timeEndText.setText(formatTime(
										videoView.getDuration(), true));

								playSeekBar.postDelayed(progressUpdater, 1000);

							}

						});
				videoView.setVideoPath(videoSource.getName());
				currentIndex = videoCount - 1;
			}
			break;
		case R.id.imgNext:

		case R.id.llNext:
			// The next buttons share playNext with the poller's end-of-video check.
			playNext();
			break;
		default:
			break;
		}
	}

	/**
	 * Stores position and bar progress so onResume can continue from the same place, and stops
	 * the progress loop so it does not restart playback in the background.
	 */
	@Override
	public void onPause() {
		Log.d("VideoShow.........", "onPause called");
		super.onPause();
		// The loop is removed before saving so it cannot restart playback after the pause below.
		playSeekBar.removeCallbacks(progressUpdater);

		savedPosition = videoView.getCurrentPosition();
		savedProgress = playSeekBar.getProgress();
		System.out.println("VideoShow........1.." + savedPosition + ".........."
				+ playSeekBar.getProgress());
		videoView.pause();
	}

	/**
	 * Seek bar progress saved in onPause and restored in onResume.
	 */
	int savedProgress = 0;

	/**
	 * Restarts playback unless the user paused it (userPaused 1) before leaving, and the progress
	 * loop that onPause stopped.
	 */
	@Override
	public void onResume() {
		super.onResume();

		// onResume also follows onCreate on first start, when savedPosition is 0, so the first
		// video is sought to the start.
		videoView.seekTo(savedPosition);
		playSeekBar.setProgress(savedProgress);
		// userPaused is a static field, so its value lasts across activity instances in the same
		// process.
		if (EditorSettings.userPaused != 1) {
			videoView.start();
		}
		playSeekBar.postDelayed(progressUpdater, 1000);

	}
}
