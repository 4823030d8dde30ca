/*
 * A process-wide singleton that turns a share choice into a JSON object and delivers it through
 * the module context registered most recently with setModuleContext.
 */
package com.ht.frcircal.util.share;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;

public class ShareHelper {
	private static ShareHelper shareHelper;
	private UZModuleContext moduleContext;

	public static synchronized ShareHelper getHelper() {
		if (shareHelper == null) {
			shareHelper = new ShareHelper();
		}
		return shareHelper;
	}

	public void setModuleContext(UZModuleContext moduleContext) {
		this.moduleContext = moduleContext;
	}

	/**
	 * hdVideoId, friendCircleId and img are added only when non-null and non-empty. type is always
	 * added. content is always put, but a null content leaves the key out, because JSONObject.put
	 * with null removes the key.
	 */
	public void sendResult(int type, String hdVideoId, String friendCircleId,
			String content, String img) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("type", type);
			if (hdVideoId != null && hdVideoId.length() > 0) {
				jsonObject.put("hdVideoId", hdVideoId);
			}
			if (friendCircleId != null && friendCircleId.length() > 0) {
				jsonObject.put("friendCircleId", friendCircleId);
			}
			jsonObject.put("content", content);
			if (img != null && img.length() > 0) {
				jsonObject.put("img", img);
			}
			// setModuleContext must be called first. Without a context, the NullPointerException
			// is caught below and only printed.
			moduleContext.success(jsonObject, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
