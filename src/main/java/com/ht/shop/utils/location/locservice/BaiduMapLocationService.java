/*
 * Delegates each call to one BaiduMapLocationManager kept in a static field, so every instance of
 * this class drives the same manager and reads the same cached fix. The constructor creates that
 * manager only when none exists yet.
 */
package com.ht.shop.utils.location.locservice;

import android.content.Context;

public class BaiduMapLocationService {

	protected static BaiduMapLocationManager baiduMapLocationManager = null;

	public BaiduMapLocationService() {
		if(baiduMapLocationManager == null){
			baiduMapLocationManager = new BaiduMapLocationManager();
		}
	}

	/**
	 * start is a boxed Boolean, so null throws NullPointerException on unboxing; false only
	 * initializes and leaves the request to startLocation.
	 */
	public void initLocation(Context mContext,Boolean start,int locationUser){
		baiduMapLocationManager.initLocation(mContext, locationUser);
		if (start) {
			baiduMapLocationManager.startLocation();
		}
	}

	public void startLocation(){
		baiduMapLocationManager.startLocation();
	}

	public void stopLocation(){
		baiduMapLocationManager.stopLocation();
	}

	public int getBackType(){
		return baiduMapLocationManager.getBackType();
	}

	public String getCityString() {
		return baiduMapLocationManager.getCityString();
	}

	public Double getLatitude() {
		return baiduMapLocationManager.getLatitude();
	}

	public Double getLongitude() {
		return baiduMapLocationManager.getLongitude();
	}

	public String getAddress() {
		return baiduMapLocationManager.getAddress();
	}

	public String getProvince() {
		return baiduMapLocationManager.getProvince();
	}

	public String getDistrict() {
		return baiduMapLocationManager.getDistrict();
	}

	public String getLocationCityCode() {
		return baiduMapLocationManager.getLocationCityCode();
	}
}
