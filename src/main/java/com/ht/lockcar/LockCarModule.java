/*
 * A script-callable module with two methods. One places a home-screen shortcut that carries a user
 * id and a URL when launched. The other registers the caller's context and delivers any extras a
 * shortcut launch left pending.
 */
package com.ht.lockcar;

import com.ht.lockcar.util.AddShortCutUtil;
import com.ht.lockcar.util.ShortChatOpenHelper;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.annotation.UzJavascriptMethod;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

public class LockCarModule extends UZModule {

	private AddShortCutUtil addShortCutUtil;
	
	public LockCarModule(UZWebView webView) {
		super(webView);
	}

	//添加快捷方式
	@UzJavascriptMethod
	public void jsmethod_addShortCut(UZModuleContext moduleContext){
		// Created lazily on first use and then reused for this module instance.
		if(addShortCutUtil == null){
			addShortCutUtil = new AddShortCutUtil(mContext);
		}
		addShortCutUtil.addShortcut(moduleContext.optString("name"), moduleContext.optString("brakeCarUserId"), moduleContext.optString("urlStr"));
	}
	
	//获取快捷方式传的值
	@UzJavascriptMethod
	public void jsmethod_getShortCutExtra(UZModuleContext moduleContext){
		// Registering this context first lets OpenActivity send later shortcut launches straight
		// to this callback while its page is still alive.
		ShortChatOpenHelper.getInstance().setModuleContext(moduleContext);
		ShortChatOpenHelper.getInstance().sendExtra2H5();
	}
	
}
