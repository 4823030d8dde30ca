/*
 * Wraps one named SharedPreferences file opened in MODE_PRIVATE and stores user, location and
 * app-state values under fixed keys. The constructor opens the file and keeps a single Editor.
 * Each setter puts one key and commits at once, and each getter reads its key with a default for
 * when it is absent.
 */
package com.ht.shop.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharepPreference工具类
 * 
 */
public class SharePreferenceUtil {

	private SharedPreferences sp;
	/**
	 * Shared by every setter. Each put is followed right away by commit, so no edits are left
	 * pending between calls.
	 */
	private SharedPreferences.Editor editor;

	public SharePreferenceUtil(Context context, String sharePreferenceName) {
		sp = context.getSharedPreferences(sharePreferenceName,
				Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	/**
	 * 保存当前用户id
	 */
	public void setUserId(String userId) {
		editor.putString("userId", userId);
		// commit writes synchronously before returning. Its boolean result is not read.
		editor.commit();
	}

	/**
	 * 获取当前用户id
	 */
	public String getUserId() {
		return sp.getString("userId", "");
	}
	public void setVIPId(String VIPId) {
		editor.putString("VIPId", VIPId);
		editor.commit();
	}
	
	/**
	 * 获取当前VIP
	 */
	public String getVIPId() {
		return sp.getString("VIPId", "");
	}

	/**
	 * 地域code
	 */
	public void setRegionCode(String regionCode) {
		editor.putString("regionCode", regionCode);
		editor.commit();
	}
	/**
	 * 默认地域code为3706
	 * @return
	 */
	public String getRegionCode() {
		// Returns "3706" until a region code has been saved.
		return sp.getString("regionCode", "3706");
	}

	public String getWXOrderId() {
		return sp.getString("wxOrderId", "");
	}

	public void setWXOrderId(String wxOrderId) {
		editor.putString("wxOrderId", wxOrderId);
		editor.commit();
	}

	/**
	 * 定位城市名
	 */
	public String getCityName() {
		// Returns "烟台" until a city name has been saved.
		return sp.getString("cityName", "烟台");
	}

	public void setCityName(String cityName) {
		editor.putString("cityName", cityName);
		editor.commit();
	}

	/**
	 * 定位纬度
	 * 
	 * @return
	 */
	public String getLat() {
		return sp.getString("lat", "");
	}

	public void setLat(String lat) {
		editor.putString("lat", lat);
		editor.commit();
	}

	/**
	 * 定位的经度
	 * 
	 * @return
	 */
	public String getLng() {
		return sp.getString("lng", "");
	}

	public void setLng(String lng) {
		editor.putString("lng", lng);
		editor.commit();
	}

	public void setNearName(String nearName) {
		editor.putString("nearName", nearName);
		editor.commit();
	}

	public String getNearName() {
		return sp.getString("nearName", "");
	}

	/**
	 * 首次加载app
	 * 
	 * @return
	 */
	public boolean getFirstLoad() {
		// Returns true until setFirstLoadFause stores false under "isFirst".
		return sp.getBoolean("isFirst", true);
	}

	public void setFirstLoadFause() {
		editor.putBoolean("isFirst", false);
		editor.commit();
	}
	public String getChannelId() {
		return sp.getString("channelId", "");
	}

	public void setChannelId(String channelId) {
		editor.putString("channelId", channelId);
		editor.commit();
	}
	/**
	 * 保存用户手机号码
	 */
	public void setUserPhone(String phone) {
		editor.putString("phone", phone);
		editor.commit();
	}
	public String getUserPhone() {
		return sp.getString("phone", "");
	}
	/**
	 * 保存名称
	 */
	public void setName(String name) {
		editor.putString("name", name);
		editor.commit();
	}
	/**
	 * Reads the "name" key that setName writes.
	 */
	public String getSeekName() {
		return sp.getString("name", "");
	}

	/**
	 * 清除所有数据
	 */
	public void clearData() {
		// Removes every key in this preferences file, including "isFirst", so getFirstLoad returns
		// true again and the other getters fall back to their defaults.
		editor.clear();
		editor.commit();
	}

}
