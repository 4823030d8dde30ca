/*
 * Keeps one receiver instance for the process. regesterReceiver stores the latest callback and
 * registers the receiver on the application context only if it is not already registered there.
 * onReceive answers only while setCanReturn(true) is in effect.
 */
package com.daldalia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;

/**
 * 开门监听：用户点亮并解锁手机（ACTION_USER_PRESENT）时，在允许返回期间通知页面 {"success":"1"}。
 * 只注册一次，回调是最近一次注册的页面。
 */
public class AppUpReceiver extends BroadcastReceiver {
	private static AppUpReceiver appUpReceiver;
	private UZModuleContext moduleContext;
	private boolean canReturn;
	private Context registeredOn;

	public static AppUpReceiver getAppUpReceiver() {
		if (appUpReceiver == null) {
			appUpReceiver = new AppUpReceiver();
		}
		return appUpReceiver;
	}

	public void setCanReturn(boolean canReturn) {
		this.canReturn = canReturn;
	}

	public void regesterReceiver(UZModuleContext moduleContext) {
		this.moduleContext = moduleContext;
		Context app = moduleContext.getContext().getApplicationContext();
		// Comparing with the last context it was registered on stops a repeated call from
		// registering the same receiver twice, which would make each unlock be delivered twice.
		if (registeredOn != app) {
			app.registerReceiver(this, new IntentFilter(Intent.ACTION_USER_PRESENT));
			registeredOn = app;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Before the first regesterReceiver call, or while canReturn is false, unlocks are
		// ignored.
		if (canReturn && moduleContext != null) {
			try {
				moduleContext.success(new JSONObject().put("success", "1"), false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
