/*
 * A control bar that can drive any MediaPlayerControl. The play button toggles between play and
 * pause. The seek bar maps 0 to 1000 onto the player's duration. Two runnables posted on this view
 * hide the bar after SHOW_TIME and, while it shows, refresh the time, progress and button image
 * every second. show restarts both runnables and hide removes them. The listeners hear about each
 * show and each actual hide.
 */
package com.ht.frcircal.ui.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

/**
 * The player's control bar: play/pause, position and length, a seek bar and the full-screen
 * button. show() keeps it up for a few seconds.
 */
public class NEMediaController extends FrameLayout {
	/**
	 * In milliseconds: after three seconds without input the bar hides.
	 */
	private static final int SHOW_TIME = 3000;

	public interface MediaPlayerControl {
		void start();
		void pause();
		long getDuration();
		long getCurrentPosition();
		void seekTo(long pos);
		boolean isPlaying();
		int getBufferPercentage();
	}

	public interface OnShownListener {
		void onShown();
	}

	public interface OnHiddenListener {
		void onHidden();
	}

	private MediaPlayerControl mPlayer;
	private ImageView playButton;
	private ImageView mSetPlayerScaleButton;
	private SeekBar seekBar;
	private TextView currentTime, totalTime;
	private boolean showing;
	private OnShownListener shownListener;
	private OnHiddenListener hiddenListener;

	public NEMediaController(Context context) {
		this(context, null);
	}

	public NEMediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(UZResourcesIDFinder.getResLayoutID("ne_media_controller_bar"), this, true);
		playButton = (ImageView) findViewById(UZResourcesIDFinder.getResIdID("mediacontroller_play_pause"));
		mSetPlayerScaleButton = (ImageView) findViewById(UZResourcesIDFinder.getResIdID("video_player_scale"));
		seekBar = (SeekBar) findViewById(UZResourcesIDFinder.getResIdID("mediacontroller_seekbar"));
		currentTime = (TextView) findViewById(UZResourcesIDFinder.getResIdID("mediacontroller_time_current"));
		totalTime = (TextView) findViewById(UZResourcesIDFinder.getResIdID("mediacontroller_time_total"));
		// The bar uses 1000 steps. For example, progress 250 on a 200000 ms video means position
		// 50000 ms.
		seekBar.setMax(1000);
		playButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPlayer != null) {
					if (mPlayer.isPlaying()) {
						mPlayer.pause();
					} else {
						mPlayer.start();
					}
				}
				// Showing again restarts the hide timer and updates the button image.
				show();
			}
		});
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				// Only drags by the user seek. The setProgress call in update also triggers this
				// callback, with fromUser false.
				if (fromUser && mPlayer != null) {
					// Multiplying before dividing keeps precision in long arithmetic. For example,
					// 600000 ms at progress 500 gives 300000 ms.
					mPlayer.seekTo(mPlayer.getDuration() * progress / 1000);
					update();
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
				// The bar stays up while the thumb is held. onStopTrackingTouch restarts the timer
				// through show.
				removeCallbacks(hideRunnable);
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
				show();
			}
		});
	}

	public void setMediaPlayer(MediaPlayerControl player) {
		mPlayer = player;
	}

	public MediaPlayerControl getmPlayer() {
		return mPlayer;
	}

	public ImageView getmSetPlayerScaleButton() {
		return mSetPlayerScaleButton;
	}

	/**
	 * Package-private, so NEVideoView can set this handler from the same package.
	 */
	void setScaleListener(OnClickListener listener) {
		mSetPlayerScaleButton.setOnClickListener(listener);
	}

	public void setOnShownListener(OnShownListener listener) {
		shownListener = listener;
	}

	public void setOnHiddenListener(OnHiddenListener listener) {
		hiddenListener = listener;
	}

	public boolean isShowing() {
		return showing;
	}

	public void show() {
		showing = true;
		setVisibility(VISIBLE);
		update();
		// Removing before posting leaves a single pending hide, so repeated show calls push the
		// hide later instead of stacking timers.
		removeCallbacks(hideRunnable);
		postDelayed(hideRunnable, SHOW_TIME);
		removeCallbacks(progressRunnable);
		// The first refresh comes one second later. progressRunnable then reposts itself while
		// showing is true.
		postDelayed(progressRunnable, 1000);
		// Called on every show, even when the bar was already visible.
		if (shownListener != null) {
			shownListener.onShown();
		}
	}

	public void hide() {
		// Both runnables are removed even when the bar is already hidden, so hide always stops the
		// refresh loop.
		removeCallbacks(hideRunnable);
		removeCallbacks(progressRunnable);
		// The hidden listener is called only when the bar actually changes from shown to hidden.
		if (!showing) {
			return;
		}
		showing = false;
		// INVISIBLE keeps the bar's space in the layout.
		setVisibility(INVISIBLE);
		if (hiddenListener != null) {
			hiddenListener.onHidden();
		}
	}

	void update() {
		if (mPlayer == null) {
			return;
		}
		long duration = mPlayer.getDuration(), position = mPlayer.getCurrentPosition();
		// For example, 45000 of 180000 ms gives 250. A zero duration shows 0 instead of dividing
		// by zero.
		seekBar.setProgress(duration > 0 ? (int) (position * 1000 / duration) : 0);
		// The buffer percent, from 0 to 100, is scaled to the bar's 1000 steps.
		seekBar.setSecondaryProgress(mPlayer.getBufferPercentage() * 10);
		currentTime.setText(VideoViewChange.stringForTime(position));
		totalTime.setText(VideoViewChange.stringForTime(duration));
		// One of two drawables, chosen by name according to the playing state.
		playButton.setImageResource(UZResourcesIDFinder.getResDrawableID(mPlayer.isPlaying() ? "zanting" : "bofang"));
	}

	private final Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	private final Runnable progressRunnable = new Runnable() {
		@Override
		public void run() {
			update();
			if (showing) {
				// Reposting stops once hide sets showing to false, so the loop ends by itself as
				// well.
				postDelayed(this, 1000);
			}
		}
	};
}
