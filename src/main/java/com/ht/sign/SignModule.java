/*
 * Exposes stringEncrypting to the module's JavaScript side. It reads "originString", passes it to
 * Rsa.encord, and returns the result under the same key "originString" through a single success
 * call. If building the JSON fails, the exception is swallowed and no callback is sent.
 */
package com.ht.sign;

import com.ht.sign.rsa.Rsa;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.annotation.UzJavascriptMethod;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;

public class SignModule extends UZModule{
	public SignModule(UZWebView webView) {
		super(webView);
	}
	@UzJavascriptMethod
	public void jsmethod_stringEncrypting(UZModuleContext moduleContext){
		String originString = moduleContext.optString("originString");
		String enStr = Rsa.encord(originString);
		try {
			JSONObject jso = new JSONObject();
			jso.put("originString", enStr);
			moduleContext.success(jso, false);
		} catch (Exception e) {}
	}
}
