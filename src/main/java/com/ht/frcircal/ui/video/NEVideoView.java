/*
 * Plays one source at a time through MediaPlayer in a SurfaceView and serves as the
 * MediaPlayerControl behind NEMediaController. open releases any previous player and prepares the
 * new one asynchronously. onPrepared starts playback if targetPlaying still asks for it. The
 * surface callbacks attach or detach the display as the surface comes and goes. Each touch becomes
 * either a tap that toggles the control bar or, in full screen with a touch listener set, a
 * gesture locked to volume, brightness or a seek preview, which reports each step and its end to
 * the listener.
 */
package com.ht.frcircal.ui.video;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The video player, on Android's MediaPlayer. setVideoPath opens a source, which plays as soon
 * as it is prepared (as the NetEase player did). A tap shows or hides the control bar; in full screen a
 * vertical swipe on the right half changes the volume, on the left half the brightness, and a
 * horizontal swipe picks a new position (taken when the finger is lifted).
 */
public class NEVideoView extends SurfaceView implements NEMediaController.MediaPlayerControl, SurfaceHolder.Callback {

	public interface ScreenChangeListener {
		void changeScreenFrame();
		void onVideoFinish();
	}

	public interface ViewViewFocusListener {
		void onFoucesChangeOn();
	}

	public interface VideoViewTouchListener {
		void onVoiceChange(int percent);
		void onLightChange(float value);
		void onVideoCurrentChange(long position, long duration, int actionTag);
		void onChangeEnd();
	}

	private MediaPlayer player;
	private String path;
	/**
	 * prepared is true only between onPrepared and release, and the control methods check it
	 * before using the player. targetPlaying is the requested state: open and start set it; stop,
	 * pause (only while playing), completion and errors clear it.
	 */
	private boolean prepared, targetPlaying, shareing, resumeNeedPlay, fullScreen;
	/**
	 * The last percent reported by MediaPlayer, reset to 0 on release.
	 */
	private int bufferPercentage;
	private SurfaceHolder surfaceHolder;
	private Activity lightContext;
	private NEMediaController mMediaController;
	private View bufferingIndicator;
	private ScreenChangeListener screenChangeListener;
	private ViewViewFocusListener focusListener;
	private VideoViewTouchListener touchListener;
	// touch: 0 none yet, 1 volume, 2 brightness, 3 position
	private int touchMode;
	/**
	 * The down point, plus the value at the moment the gesture locked: volume steps, brightness
	 * from 0 to 255, or position in ms.
	 */
	private float downX, downY, startValue;

	public NEVideoView(Context context) {
		this(context, null);
	}

	public NEVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void setVideoPath(String url) {
		path = url;
		open();
	}

	/** Switches to another source; the same one, still open, goes on as it is. */
	public void changeVideoPath(String url) {
		// For example, the same URL while a player exists does nothing. A different URL, or no
		// player, reopens. A null URL only releases the current player.
		if (player == null || url == null || !url.equals(path)) {
			setVideoPath(url);
		}
	}

	private void open() {
		// Releasing first means a new source never overlaps the previous player. A null path
		// leaves nothing open.
		release();
		if (path == null) {
			return;
		}
		player = new MediaPlayer();
		// Set before prepareAsync so the source starts as soon as it is ready, unless stop or an
		// error clears this first.
		targetPlaying = true;
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// prepared is set before start so that start's guard passes.
				prepared = true;
				showBuffering(false);
				if (targetPlaying) {
					start();
				}
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				targetPlaying = false;
				if (screenChangeListener != null) {
					screenChangeListener.onVideoFinish();
				}
			}
		});
		player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START || what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
					showBuffering(what == MediaPlayer.MEDIA_INFO_BUFFERING_START);
				}
				// Returning false marks the info as not handled here.
				return false;
			}
		});
		player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				bufferPercentage = percent;
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.w("NEVideoView", "error " + what + "/" + extra + " on " + path);
				showBuffering(false);
				targetPlaying = false;
				// Returning true marks the error as handled, so MediaPlayer does not also call
				// onCompletion.
				return true;
			}
		});
		try {
			// Without a surface yet, surfaceCreated attaches the display later.
			if (surfaceHolder != null) {
				player.setDisplay(surfaceHolder);
			}
			// Keeps the screen on only while playback runs, and only once a SurfaceHolder is set.
			player.setScreenOnWhilePlaying(true);
			player.setDataSource(path);
			player.prepareAsync();
		} catch (Exception e) {
			Log.w("NEVideoView", "cannot open " + path, e);
			// A bad path or a failed setDataSource drops the player, so the control methods behave
			// as if no source were open.
			release();
		}
	}

	private void release() {
		// Cleared first so no later control call uses the released player.
		prepared = false;
		bufferPercentage = 0;
		if (player != null) {
			player.release();
			player = null;
		}
	}

	private void showBuffering(boolean show) {
		if (bufferingIndicator != null) {
			bufferingIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void start() {
		targetPlaying = true;
		// Before prepare, only the request is recorded, and onPrepared calls start again. The
		// focus listener is called only when playback actually begins.
		if (prepared && !player.isPlaying()) {
			player.start();
			if (focusListener != null) {
				focusListener.onFoucesChangeOn();
			}
		}
	}

	/** Pauses what plays; a source still being prepared goes on to play as asked. */
	@Override
	public void pause() {
		if (prepared && player.isPlaying()) {
			targetPlaying = false;
			player.pause();
		}
	}

	public void stop() {
		targetPlaying = false;
		// Unlike pause, this discards the player, so playing again needs setVideoPath.
		release();
		if (mMediaController != null) {
			mMediaController.hide();
		}
	}

	@Override
	public boolean isPlaying() {
		return prepared && player.isPlaying();
	}

	@Override
	public long getDuration() {
		// Returns 0 until prepared, which NEMediaController.update shows as no progress.
		return prepared ? player.getDuration() : 0;
	}

	@Override
	public long getCurrentPosition() {
		return prepared ? player.getCurrentPosition() : 0;
	}

	@Override
	public void seekTo(long pos) {
		if (prepared) {
			// MediaPlayer takes int milliseconds, so the long is narrowed here.
			player.seekTo((int) pos);
		}
	}

	@Override
	public int getBufferPercentage() {
		return bufferPercentage;
	}

	public void setShareing(boolean shareing) {
		this.shareing = shareing;
	}

	public void setResumeNeedPlay(boolean resumeNeedPlay) {
		this.resumeNeedPlay = resumeNeedPlay;
	}

	public boolean isResumeNeedPlay() {
		return resumeNeedPlay;
	}

	public void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
	}

	/** The window whose brightness the swipe changes. */
	public void setLightChangeContext(Activity activity) {
		lightContext = activity;
	}

	// The NetEase player's settings; MediaPlayer chooses these itself.
	public void setBufferStrategy(int strategy) {
	}

	public void setMediaType(String type) {
	}

	public void setHardwareDecoder(boolean hardware) {
	}

	public void setEnableBackgroundPlay(boolean background) {
	}

	public void setLogLevel(int level) {
	}

	public void setMediaController(NEMediaController controller) {
		mMediaController = controller;
		// Links both ways: the controller drives this view, and its scale button calls
		// changeScreenFrame.
		controller.setMediaPlayer(this);
		controller.setScaleListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (screenChangeListener != null) {
					screenChangeListener.changeScreenFrame();
				}
			}
		});
	}

	public NEMediaController getmMediaController() {
		return mMediaController;
	}

	public void setBufferingIndicator(View view) {
		bufferingIndicator = view;
	}

	public void hideMediaControlsVisiblity() {
		if (mMediaController != null) {
			mMediaController.hide();
		}
	}

	public void setScreenChangeListener(ScreenChangeListener listener) {
		screenChangeListener = listener;
	}

	public void setViewViewFocusListener(ViewViewFocusListener listener) {
		focusListener = listener;
	}

	public void setVideoViewTouchListener(VideoViewTouchListener listener) {
		touchListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While sharing, touches are not consumed and are left for the parent.
		if (shareing) {
			return false;
		}
		// Measured from the last down point. On ACTION_DOWN the values are stale but unused.
		float dx = ev.getX() - downX, dy = ev.getY() - downY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			touchMode = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// The gesture type is chosen once per touch, on the first move past the slop, and kept
			// until the finger lifts. Gestures work only in full screen with a listener set.
			if (touchMode == 0 && fullScreen && touchListener != null) {
				int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
				// Horizontal wins only when the source is prepared. A mostly horizontal move on an
				// unprepared source stays undecided and, if lifted, counts as a tap.
				if (Math.abs(dx) > slop && Math.abs(dx) > Math.abs(dy) && prepared) {
					touchMode = 3;
					startValue = getCurrentPosition();
				} else if (Math.abs(dy) > slop && Math.abs(dy) >= Math.abs(dx)) {
					// The right half of the view controls volume (1) and the left half brightness
					// (2).
					touchMode = downX > getWidth() / 2 ? 1 : 2;
					startValue = touchMode == 1 ? volume() : brightness();
				}
			}
			// The share of the view crossed: rightward for seeks, upward for volume and
			// brightness. For example, a 540 px upward drag on a 1080 px tall view gives 0.5.
			// Math.max avoids dividing by a zero size.
			float part = touchMode == 3 ? dx / Math.max(1, getWidth()) : -dy / Math.max(1, getHeight());
			if (touchMode == 1) {
				AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
				int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				// For example, volume 5 of max 15 with part 0.5 gives 12.5, which casts to 12. The
				// result is kept between 0 and max.
				int value = (int) Math.max(0, Math.min(max, startValue + part * max));
				am.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
				// Reported as a percent of max. For example, 12 of 15 gives 80.
				touchListener.onVoiceChange(max > 0 ? value * 100 / max : 0);
			} else if (touchMode == 2) {
				// Kept between 0 and 255. The window changes only when setLightChangeContext gave
				// an Activity.
				float value = Math.max(0, Math.min(255, startValue + part * 255));
				if (lightContext != null) {
					VideoViewChange.changeAppBrightness(lightContext, (int) value);
				}
				touchListener.onLightChange(value);
			} else if (touchMode == 3) {
				long duration = getDuration();
				// No seek happens here, and the listener receives the target. For example, a start
				// of 60000 ms, part 0.25 and duration 200000 give 110000. Tag 1 means backward and
				// 2 means forward.
				long position = (long) Math.max(0, Math.min(duration, startValue + part * duration));
				touchListener.onVideoCurrentChange(position, duration, dx < 0 ? 1 : 2);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// An undecided touch counts as a tap only on UP. A cancelled touch changes nothing.
			if (touchMode == 0) {
				if (ev.getActionMasked() == MotionEvent.ACTION_UP && mMediaController != null) {
					if (mMediaController.isShowing()) {
						mMediaController.hide();
					} else {
						mMediaController.show();
					}
				}
			} else {
				// Every locked gesture ends with exactly one onChangeEnd call.
				touchMode = 0;
				touchListener.onChangeEnd();
			}
			break;
		}
		// Consuming every event, including DOWN, keeps the rest of the gesture coming to this
		// view.
		return true;
	}

	private float volume() {
		return ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	private float brightness() {
		// A negative window brightness means the window follows the system setting, so the system
		// value is read instead. A window value of 0.4 becomes 102 on the 0 to 255 scale.
		float window = lightContext == null ? -1 : lightContext.getWindow().getAttributes().screenBrightness;
		return window < 0 ? VideoViewChange.getSystemBrightness(getContext()) : window * 255;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
		if (player != null) {
			// Attaches a player that was opened before the surface existed.
			player.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so a player opened later waits for the next surface. The running player is
		// detached from the destroyed surface.
		surfaceHolder = null;
		if (player != null) {
			player.setDisplay(null);
		}
	}
}
