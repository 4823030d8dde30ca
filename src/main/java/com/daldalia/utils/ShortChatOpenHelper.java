/*
 * Keeps one process-wide pair: the page callback and the extras from the latest shortcut launch.
 * setBundle stores a launch, and sendExtra2H5 delivers it through the stored callback.
 */
package com.daldalia.utils;

import android.os.Bundle;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;

/**
 * 保存快速开门快捷方式最近一次启动带的 userId、devSn，等页面的回调来取（只送一次）
 */
public class ShortChatOpenHelper {
	private static ShortChatOpenHelper helper;
	private UZModuleContext moduleContext;
	private Bundle bundle;

	public static ShortChatOpenHelper getInstance() {
		if (helper == null) {
			helper = new ShortChatOpenHelper();
		}
		return helper;
	}

	public UZModuleContext getModuleContext() {
		return moduleContext;
	}

	public void setModuleContext(UZModuleContext moduleContext) {
		this.moduleContext = moduleContext;
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}

	/** 发送 {"data":{"userId","devSn"},"success":true}，没有待送的启动时什么也不做 */
	public void sendExtra2H5() {
		// The bundle is cleared after the attempt, even if sending throws, so a second call does
		// nothing until setBundle is called again.
		if (bundle != null) {
			try {
				JSONObject jso = new JSONObject();
				jso.put("userId", bundle.getString("userId"));
				jso.put("devSn", bundle.getString("devSn"));
				JSONObject sendObj = new JSONObject();
				sendObj.put("data", jso);
				sendObj.put("success", true);
				// Needs a callback from setModuleContext. Without one the call throws, the
				// exception is caught, and the launch is discarded.
				moduleContext.success(sendObj, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			bundle = null;
		}
	}
}
