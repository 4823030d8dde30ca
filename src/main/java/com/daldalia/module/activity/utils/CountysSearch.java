/*
 * Builds a community search request as JSON and passes it to the page through the module's stored
 * callback. It returns true once a send has been attempted.
 */
package com.daldalia.module.activity.utils;

import com.daldalia.module.BindingPropertyModule;
import com.daldalia.module.activity.CountyDetilActivity;

import org.json.JSONObject;

/**
 * 把小区搜索请求交给页面：{"data":{regionCode,searchName,cityRegionCode},"success":"1","type":3}，
 * 页面查到小区后调用 setCommunityData 回填列表。没有可搜的（没选区县也没输入文字）时返回 false。
 */
public class CountysSearch {

	public static boolean searchPhp(String regionCode, String searchText, String cityRegionCode) {
		// A null region code, or one equal to the city's code, means no county is chosen. For
		// example, a regionCode equal to cityRegionCode with a searchText of only spaces returns
		// false and sends nothing.
		boolean noCounty = regionCode == null || regionCode.equals(cityRegionCode);
		// The context is checked first. searchText is trimmed only when no county is chosen, and
		// must not be null in that case.
		if (BindingPropertyModule.moduleContext == null || (noCounty && searchText.trim().length() == 0)) {
			return false;
		}
		// Set before the JSON is built, so it is stored even if building or sending then fails.
		CountyDetilActivity.searchText = searchText;
		try {
			JSONObject data = new JSONObject();
			// Falls back to the city code, so the request always names a region.
			data.put("regionCode", regionCode == null ? cityRegionCode : regionCode);
			data.put("searchName", searchText);
			data.put("cityRegionCode", cityRegionCode);
			JSONObject sendJson = new JSONObject();
			sendJson.put("data", data);
			sendJson.put("success", "1");
			sendJson.put("type", 3);
			BindingPropertyModule.moduleContext.success(sendJson, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
}
