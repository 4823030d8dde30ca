/*
 * Reports Bluetooth LE support and on/off state to the page, and can try to switch the adapter on
 * first. compare answers immediately. openBluetooth, when the adapter is off, registers a state
 * receiver, calls enable, and then answers from the receiver once the adapter settles on or off.
 * If enabling cannot start, or the adapter is missing or already on, it unregisters the receiver
 * and answers directly. All answers go through reply, which derives success from the enabled flag.
 */
package com.daldalia.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;

/**
 * 蓝牙检查与打开：回复 {"success":"1"|"0","data":{"support":是否支持低功耗蓝牙,"enabled":是否已打开}}，
 * success 为 "1" 表示蓝牙可用。
 */
public class CompareOpenBlueTooth {

	public static void compare(UZModuleContext moduleContext) {
		reply(moduleContext, adapter(moduleContext.getContext()));
	}

	@SuppressWarnings("deprecation")
	public static void openBluetooth(UZModuleContext moduleContext) {
		final BluetoothAdapter adapter = adapter(moduleContext.getContext());
		final UZModuleContext callback = moduleContext;
		final Context context = moduleContext.getContext().getApplicationContext();
		// Declared outside the try so the fallback below can unregister it when enabling fails or
		// throws.
		BroadcastReceiver receiver = null;
		try {
			if (adapter != null && !adapter.isEnabled()) {
				receiver = new BroadcastReceiver() {
					@Override
					public void onReceive(Context c, Intent intent) {
						int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
						// In-between states such as turning on are skipped. The receiver
						// unregisters itself on the first settled state, so it answers only once.
						if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
							context.unregisterReceiver(this);
							reply(callback, adapter);
						}
					}
				};
				context.registerReceiver(receiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
				// Enabling is asynchronous: the reply waits for the state broadcast unless the
				// adapter is already on.
				if (adapter.enable() && !adapter.isEnabled()) {
					// The receiver now owns the reply, and returning here avoids a second, early
					// reply with enabled false.
					return;
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		// Reached when there is no adapter, when it is already on, when enable returns false or
		// finishes at once, or when it throws SecurityException. The receiver is removed so a
		// later state change sends no extra reply.
		if (receiver != null) {
			context.unregisterReceiver(receiver);
		}
		reply(moduleContext, adapter);
	}

	/** 不支持低功耗蓝牙时为 null */
	private static BluetoothAdapter adapter(Context context) {
		// A device without the LE feature is treated as having no adapter, so reply reports
		// support false.
		if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			return null;
		}
		BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		return manager == null ? null : manager.getAdapter();
	}

	private static void reply(UZModuleContext moduleContext, BluetoothAdapter adapter) {
		try {
			boolean enabled = adapter != null && adapter.isEnabled();
			JSONObject data = new JSONObject();
			data.put("support", adapter != null);
			data.put("enabled", enabled);
			JSONObject ret = new JSONObject();
			// success follows enabled. For example, a supported adapter that is off gives success
			// "0" with support true and enabled false.
			ret.put("success", enabled ? "1" : "0");
			ret.put("data", data);
			moduleContext.success(ret, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
