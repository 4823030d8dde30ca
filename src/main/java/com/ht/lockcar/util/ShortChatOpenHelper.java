/*
 * A singleton that holds the extras from a shortcut launch until a script callback exists, then
 * sends them once as {data:{brakeCarUserId, urlStr}, success:true}.
 */
package com.ht.lockcar.util;

import android.os.Bundle;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;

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

	public Bundle getBundle() {
		return bundle;
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}

	/**
	 * Does nothing when no bundle is pending. A missing key reads as null, and put with null then
	 * drops that key from data. The bundle is cleared after every attempt, even a failed one, so
	 * each launch is delivered at most once.
	 */
	public void sendExtra2H5() {
		if (bundle != null) {
			String brakeCarUserId = bundle.getString("brakeCarUserId");
			String urlStr = bundle.getString("urlStr");

			try {
				JSONObject jso = new JSONObject();
				jso.put("brakeCarUserId", brakeCarUserId);
				jso.put("urlStr", urlStr);
				JSONObject sendObj = new JSONObject();
				sendObj.put("data", jso);
				sendObj.put("success", true);
				// moduleContext must be set. A null context throws inside the try, so the error is
				// printed and the bundle is still discarded.
				moduleContext.success(sendObj, false);
			} catch (Exception e) {
				e.printStackTrace();
			}

			bundle = null;
		}
	}
}
