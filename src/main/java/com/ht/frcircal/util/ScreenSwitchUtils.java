package com.ht.frcircal.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Follows the device's tilt with the accelerometer and tells the video screen to go full screen
 * (turned right or left) or back (upright). After a toggle by button the sensor stays quiet until
 * the device is held the way the screen now is.
 */
public class ScreenSwitchUtils {
	/**
	 * There is one instance; later init calls return it and ignore their context.
	 */
	private static ScreenSwitchUtils instance;
	private final SensorManager sensorManager;
	private Activity activity;
	private SenserScreenListener listener;
	private boolean canChange;
	private boolean portrait = true;
	private boolean suppressed;

	public interface SenserScreenListener {
		void changeRight();
		void changeLeft();
		void changeCenter();
	}

	private ScreenSwitchUtils(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public static ScreenSwitchUtils init(Context context) {
		if (instance == null) {
			instance = new ScreenSwitchUtils(context.getApplicationContext());
		}
		return instance;
	}

	public void start(Activity activity) {
		// Unregisters first, so a second start never registers the listener twice.
		stop();
		this.activity = activity;
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null) {
			sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
		}
	}

	public void stop() {
		sensorManager.unregisterListener(sensorListener);
	}

	/** Flips the started Activity between portrait and landscape. */
	public void toggleScreen() {
		// portrait records the screen's current state, whether a toggle or the sensor changed it.
		portrait = !portrait;
		// Tilt is ignored until the device is held the new way; otherwise the next reading would
		// flip the screen straight back.
		suppressed = true;
		if (activity != null) {
			activity.setRequestedOrientation(portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
					: ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
	}

	public void setCanChange(boolean canChange) {
		this.canChange = canChange;
	}

	public void setSenserScreenListener(SenserScreenListener listener) {
		this.listener = listener;
	}

	private final SensorEventListener sensorListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
			// Readings within ±6 on both axes, such as a device lying flat, give -1 and change
			// nothing.
			float x = event.values[0], y = event.values[1];
			// 0 upright, 1 turned right (left edge up), 2 turned left; a flat device says nothing
			int state = y > 6 ? 0 : x < -6 ? 1 : x > 6 ? 2 : -1;
			if (state < 0) {
				return;
			}
			boolean upright = state == 0;
			if (suppressed) {
				// Stays suppressed until the held state matches; either landscape side counts as
				// matching a landscape screen.
				suppressed = upright != portrait;
				return;
			}
			// Only a change between upright and landscape reports. Turning from right to left
			// calls nothing, because neither is upright. With canChange false or no listener,
			// portrait is left as it was.
			if (!canChange || listener == null || upright == portrait) {
				return;
			}
			portrait = upright;
			if (state == 0) {
				listener.changeCenter();
			} else if (state == 1) {
				listener.changeRight();
			} else {
				listener.changeLeft();
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};
}
