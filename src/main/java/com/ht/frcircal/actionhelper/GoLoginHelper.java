/*
 * Keeps one shared instance that holds a module context and, when goLogin runs, sends that context
 * the JSON result {"success": true}; setModuleContext must be called first or goLogin sends
 * nothing.
 */
package com.ht.frcircal.actionhelper;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;

public class GoLoginHelper {
	private UZModuleContext moduleContext;
	private static GoLoginHelper wxPayHelper;
	
	/**
	 * Creates the instance lazily on first call and returns the same one afterwards.
	 */
	public static GoLoginHelper getGoLoginHelper(){	
		if (wxPayHelper==null) {
			wxPayHelper=new GoLoginHelper();
		}
		return wxPayHelper;
	}
	
	public void setModuleContext(UZModuleContext moduleContext) {
		this.moduleContext = moduleContext;
	}
	
	/**
	 * Any exception while building or sending the result is swallowed, so callers get no error
	 * signal.
	 */
	public void goLogin(){
		JSONObject sendObj=new JSONObject();
		try {
			sendObj.put("success", true);
			if (moduleContext!=null) {
				moduleContext.success(sendObj, false);
			}
		} catch (Exception e) {}
	}
}
