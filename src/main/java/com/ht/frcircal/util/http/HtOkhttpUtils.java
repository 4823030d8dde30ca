/*
 * Sends form posts and query-string GETs through OkHttpClientManager and returns the body text, or
 * null on any exception. Posts carry an extra token built from the caller's parameters and a sign
 * that DesUtil.encrypt derives from that token.
 */
package com.ht.frcircal.util.http;

import com.ht.shop.httpUtils.OkHttpClientManager.Param;
import com.ht.shop.httpUtils.DesUtil;
import com.ht.shop.httpUtils.OkHttpClientManager;
import com.squareup.okhttp.Response;

import java.util.List;

public class HtOkhttpUtils {
	static OkHttpClientManager okHttpClientManager = null;
	public HtOkhttpUtils() {
		super();
		okHttpClientManager = OkHttpClientManager.getInstance();
	}

	public static String HtHttpPost(String url,
			List<OkHttpClientManager.Param> params) {
		String result = null;
		try {

			// Two slots follow the caller's parameters for token and sign; null or empty params
			// leave just those two and index stays 0.
			Param[] paramArray = new Param[2];
			String sign;
			String token = "1";
			int index = 0;
			if (params != null && params.size() > 0) {
				paramArray = new Param[params.size() + 2];
				for (Param param : params) {
					// Token is "1" plus each key and value in order, e.g. (a,x),(b,y) gives
					// "1axby", cut to 100 characters below.
					token += param.key + param.value;
					paramArray[index++] = param;
				}
			}
			if (token.length() > 100) {
				token = token.substring(0, 100);
			}
			sign = DesUtil.encrypt(token, "YOUR_KEY");
			paramArray[index] = new Param("token", token);
			paramArray[index + 1] = new Param("sign", sign);

			Response response = OkHttpClientManager.post(url, paramArray);
			// Only status 200 returns the body; any other status leaves result null.
			if (response.code() == 200) {
				result = response.body().string();
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	public static String HtHttpGet(String url,
			OkHttpClientManager.Param... params) {
		try {
			// Pairs are joined in order, e.g. (a,1),(b,2) on url u gives "u?a=1&b=2".
			if (params != null && params.length > 0) {
				url += "?";
				for (int i = 0; i < params.length; i++) {
					url += params[i].key + "=" + params[i].value;
					if (i != params.length - 1) {
						url += "&";
					}
				}
			}

			String res = OkHttpClientManager.getAsString(url);
			return res;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				return null;
			} catch (Exception e1) {
				e1.printStackTrace();
				return null;
			}
		}
	}

}
