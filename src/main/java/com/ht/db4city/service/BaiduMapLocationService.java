/*
 * Starts the location service and puts the city it reports into the db4city ProvinceActivity's
 * static views.
 */
package com.ht.db4city.service;

import android.content.Context;

import com.google.gson.JsonObject;
import com.ht.db4city.activity.ProvinceActivity;
import com.ht.frcircal.util.loc.LocationListener;

/**
 * 百度定位：定到城市后显示在省份页（定位城市行和标题），并停止刷新图标的动画
 */
public class BaiduMapLocationService {

	private com.ht.frcircal.util.loc.BaiduMapLocationService service;

	public void initLocation(Context context, Boolean start) {
		// Created on the first call and reused afterwards, so repeated starts share one service.
		if (service == null) {
			service = new com.ht.frcircal.util.loc.BaiduMapLocationService();
		}
		service.initLocation(context, start, new LocationListener() {
			@Override
			public void onSuccess(JsonObject cityObject) {
				// The refresh animation stops on every success, whether or not a city was found.
				ProvinceActivity.imgRefreshLocation.clearAnimation();
				// When no "city" key is present, the city views keep their old text.
				if (cityObject.has("city")) {
					String city = cityObject.get("city").getAsString();
					ProvinceActivity.tvTheCity.setText(city);
					ProvinceActivity.headTheCity.setText(city);
				}
			}
		});
	}
}
