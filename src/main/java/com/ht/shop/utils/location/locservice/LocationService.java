/*
 * Holds one LocationClient and lets callers register listeners, set options, and start or stop it.
 * start and stop share a lock and act only when the client's state needs changing, so repeated
 * calls do nothing more.
 */
package com.ht.shop.utils.location.locservice;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Wrapper of the Baidu LocationClient: one client per service, single-shot requests with address.
 */
public class LocationService {

	private final LocationClient client;
	/**
	 * Guards start and stop so concurrent callers don't both start or both stop the client.
	 */
	private final Object objLock = new Object();

	public LocationService(Context context) {
		synchronized (objLock) {
			// The client keeps the application context, not the caller's.
			client = new LocationClient(context.getApplicationContext());
		}
	}

	public boolean registerListener(BDLocationListener listener) {
		if (listener == null) return false;
		client.registerLocationListener(listener);
		return true;
	}

	public void unregisterListener(BDLocationListener listener) {
		if (listener != null) client.unRegisterLocationListener(listener);
	}

	public boolean setLocationOption(LocationClientOption option) {
		if (option == null) return false;
		// Changing options stops a running client. start must be called again for the new option
		// to take effect.
		if (client.isStarted()) client.stop();
		client.setLocOption(option);
		return true;
	}

	/** bd09ll coordinates, the address (city, district, street, city code), one fix only. */
	public LocationClientOption getDefaultLocationClientOption() {
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		option.setScanSpan(0);
		return option;
	}

	public void start() {
		synchronized (objLock) {
			// Calling start on an already started client does nothing.
			if (!client.isStarted()) client.start();
		}
	}

	public void stop() {
		synchronized (objLock) {
			if (client.isStarted()) client.stop();
		}
	}
}
