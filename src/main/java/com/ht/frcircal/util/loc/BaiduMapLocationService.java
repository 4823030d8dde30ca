/*
 * Facade over one BaiduMapLocationManager held in a static field, so every instance shares the
 * same location state; the first constructor call creates it.
 */
package com.ht.frcircal.util.loc;

import android.content.Context;

/**百度地图定位**/
public class BaiduMapLocationService {

	protected static BaiduMapLocationManager baiduMapLocationManager;

	public BaiduMapLocationService() {
		if(baiduMapLocationManager == null){
			baiduMapLocationManager = new BaiduMapLocationManager();
		}
	}
	/**
	 * Initializes the shared manager and starts locating at once only when islocationWhenAppStart
	 * is true; a null flag throws on unboxing.
	 */
	public void initLocation(Context context,Boolean islocationWhenAppStart,LocationListener listener){
		baiduMapLocationManager.initLocation(context,listener);
		if(islocationWhenAppStart){
			baiduMapLocationManager.startLocation();
		}
	}
	/**
	 * Calling this before initLocation fails, since the manager has no LocationService yet.
	 */
	public void startLocation(){
		baiduMapLocationManager.startLocation();
	}
	public void stopLocation(){
		baiduMapLocationManager.stopLocation();
	}
	public int getBackType(){
		return baiduMapLocationManager.getBackType();
	}
	public String getCityString(){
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
	public String getDistrict(){
		return baiduMapLocationManager.getDistrict();
	}
	public String getLocationCityCode() {
		return baiduMapLocationManager.getLocationCityCode();
	}
}
