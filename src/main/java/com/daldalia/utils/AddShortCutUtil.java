/*
 * Creates home-screen shortcuts that open the door screen for one device. addShortCut asks
 * ShortcutManager to pin a shortcut on Android 8.0 and later. addShortcut sends the launcher
 * install broadcast on older systems. Both use openIntent, so the opened screen gets the same
 * userId and devSn extras either way.
 */
package com.daldalia.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

/**
 * 桌面“快速开门”快捷方式，启动 OpenDoorActivity 并带上 userId、devSn
 */
public class AddShortCutUtil {
	/**
	 * The launcher's install action is written out as a string because the platform has no public
	 * constant for it.
	 */
	public static final String ACTION_ADD_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
	private Context context;

	public AddShortCutUtil(Context context) {
		this.context = context;
	}

	/**
	 * The target class is named by a string, so renaming OpenDoorActivity is not caught at compile
	 * time and breaks shortcuts that already exist.
	 */
	private Intent openIntent(Context context, String userId, String devSn) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.putExtra("userId", userId);
		intent.putExtra("devSn", devSn);
		intent.setClassName(context.getPackageName(), "com.daldalia.module.activity.OpenDoorActivity");
		// NEW_TASK is needed because a shortcut starts the screen from outside any task. CLEAR_TOP
		// removes screens stacked above an instance that is already running.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	/** Android 8.0 及以上：请求桌面固定快捷方式 */
	@TargetApi(Build.VERSION_CODES.O)
	public void addShortCut(Context context, String name, String userId, String devSn) {
		try {
			// The id is "door_" followed by devSn, so each device gets its own shortcut id. A null
			// devSn gives "door_null".
			ShortcutInfo info = new ShortcutInfo.Builder(context, "door_" + devSn)
					.setShortLabel(name)
					.setIcon(Icon.createWithResource(context, UZResourcesIDFinder.getResDrawableID("door_access")))
					.setIntent(openIntent(context, userId, devSn))
					.build();
			// This only sends a request. The launcher decides whether to pin, and no callback is
			// given to report the outcome.
			context.getSystemService(ShortcutManager.class).requestPinShortcut(info, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 8.0 以下：发安装快捷方式的广播 */
	public void addShortcut(String name, String userId, String devSn) {
		try {
			Intent shortcut = new Intent(ACTION_ADD_SHORTCUT);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
			// The "duplicate" extra lets the launcher add another icon even when one with the same
			// name already exists.
			shortcut.putExtra("duplicate", true);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, openIntent(context, userId, devSn));
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
					Intent.ShortcutIconResource.fromContext(context, UZResourcesIDFinder.getResDrawableID("door_access")));
			context.sendBroadcast(shortcut);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
