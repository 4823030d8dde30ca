/*
 * Exposes door-access features to JavaScript: launcher shortcuts, Bluetooth checks, an app
 * listener, device scanning and door opening. Each method hands its module context to a helper,
 * and the helper reports back through that context.
 */
package com.daldalia.module;

import android.os.Build;

import com.daldalia.receiver.AppUpReceiver;
import com.daldalia.utils.AddShortCutUtil;
import com.daldalia.utils.CompareOpenBlueTooth;
import com.daldalia.utils.ShortChatOpenHelper;
import com.daldalia.utils.ZGKaiMenUtils;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.annotation.UzJavascriptMethod;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

/**
 * 掌勾开门相关的方法
 *
 */

@SuppressWarnings({"unused","static-access"})
public class HTZGkaiMenModule extends UZModule {

	private AddShortCutUtil addShortCutUtil;

	// Created eagerly; the null checks below only rebuild it if the field is ever cleared.
	private ZGKaiMenUtils zGKaiMenUtils = new ZGKaiMenUtils();

	public HTZGkaiMenModule(UZWebView webView) {
		super(webView);
	}


	@UzJavascriptMethod
	public void jsmethod_addShortCut(UZModuleContext moduleContext){
		if(null == addShortCutUtil){
			addShortCutUtil = new AddShortCutUtil(this.mContext);
		}
		// On Oreo and newer, the shortcut call passes the current context. Older versions use the
		// context given to the helper's constructor.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			//oreo平台创建快速开门快捷方式
			addShortCutUtil.addShortCut(getContext(),moduleContext.optString("name"), moduleContext.optString("userId"), moduleContext.optString("devSn"));
		} else {
			addShortCutUtil.addShortcut(moduleContext.optString("name"), moduleContext.optString("userId"), moduleContext.optString("devSn"));
		}
	}


	@UzJavascriptMethod
	public void jsmethod_getShortCutExtra(UZModuleContext moduleContext){
		// The context must be set first so the helper knows where to send the shortcut extras.
		ShortChatOpenHelper.getInstance().setModuleContext(moduleContext);
		ShortChatOpenHelper.getInstance().sendExtra2H5();
	}


	@UzJavascriptMethod
	public void jsmethod_initBlueTooth(UZModuleContext moduleContext){
		CompareOpenBlueTooth.compare(moduleContext);
	}


	@UzJavascriptMethod
	public void jsmethod_openBlueTooth(UZModuleContext moduleContext){
		CompareOpenBlueTooth.openBluetooth(moduleContext);
	}


	@UzJavascriptMethod
	public void jsmethod_addOpenListener(UZModuleContext moduleContext){
		// The flag is enabled before registering. stopOpenListener only clears this flag and does
		// not unregister the receiver.
		AppUpReceiver.getAppUpReceiver().setCanReturn(true);
		AppUpReceiver.getAppUpReceiver().regesterReceiver(moduleContext);
	}

	@UzJavascriptMethod
	public void jsmethod_stopOpenListener(UZModuleContext moduleContext){
		AppUpReceiver.getAppUpReceiver().setCanReturn(false);
	}

	@UzJavascriptMethod
	public void jsmethod_scanDevice(UZModuleContext moduleContext){
		if(null == zGKaiMenUtils){
			zGKaiMenUtils = new ZGKaiMenUtils();
		}
		// If the caller omits the options, the scan starts at once and lasts 10 seconds.
		zGKaiMenUtils.scanDevice(moduleContext, moduleContext.optBoolean("atOnce", true), moduleContext.optInt("scanSeconds", 10), moduleContext.optInt("showProgress"));
	}

	public void jsmethod_openDoor(UZModuleContext moduleContext){
		if(null == zGKaiMenUtils){
			zGKaiMenUtils = new ZGKaiMenUtils();
		}
		zGKaiMenUtils.openDoor(moduleContext, moduleContext.optString("data"));
	}

}
