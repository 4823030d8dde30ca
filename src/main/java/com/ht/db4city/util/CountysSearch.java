/*
 * Builds the county search request and sends it through the module's search callback. Unlike the
 * other search request, the data part is sent as a JSON string.
 */
package com.ht.db4city.util;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ht.db4city.activity.CityActivity;
import com.ht.db4city.activity.CountyDetilActivity;
import com.ht.module.HTDB4CityModule;

import org.json.JSONObject;

/**
 * 把小区搜索请求交给页面：{"data":"{regionCode,searchName}","success":"1","type":3}，
 * 页面查到小区后调用 setCommunityData 回填列表。
 */
public class CountysSearch {

	public static void searchPhp(String regionCode, String searchText) {
		// Set first, so it is stored even when the city lookup below throws.
		CountyDetilActivity.searchText = searchText;
		// 还没选区县时按当前城市搜索
		if (regionCode == null) {
			// This parse runs outside the try. A missing CityActivity.JSONSTRING or a missing
			// "regionCode" key throws to the caller, and nothing is sent.
			regionCode = new Gson().fromJson(CityActivity.JSONSTRING, JsonObject.class).get("regionCode").getAsString();
		}
		try {
			JsonObject data = new JsonObject();
			data.addProperty("regionCode", regionCode);
			data.addProperty("searchName", searchText);
			JSONObject sendJson = new JSONObject();
			// data is serialized to text, so the page receives a string and must parse it itself.
			sendJson.put("data", data.toString());
			sendJson.put("success", "1");
			sendJson.put("type", 3);
			HTDB4CityModule.moduleContextStartSearchDB.success(sendJson, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
