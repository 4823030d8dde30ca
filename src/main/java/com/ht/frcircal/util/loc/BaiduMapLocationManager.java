/*
 * Gets a location fix from Baidu's LocationService, stores its fields, then looks up region codes
 * for the city and district in the local regions table before passing everything to a
 * LocationListener as JSON. initLocation must run first to create the service and keep the context
 * and listener; startLocation then begins a request. The first fix of GPS, network or offline type
 * fills the fields, triggers searchCityInDb and stops the service. The database lookup runs on a
 * worker thread, and the JSON is built and delivered on the main looper.
 */
package com.ht.frcircal.util.loc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.JsonObject;
import com.ht.frcircal.util.db.HaiTaoDBService;
import com.ht.shop.utils.location.locservice.LocationService;

import java.util.List;

/**
 * 百度地图定位
 **/
public class BaiduMapLocationManager {

	private Context context;
	private LocationService locationService;
	private LocationListener locationListener;
	/**
	 * Baidu location type of the last accepted fix; 0 until one arrives.
	 */
	private int backType;
	private String cityString = null;
	private Double latitude = null;
	private Double longitude = null;
	private String address = null;
	private String province = null;
	private String district = null;
	private String locationCityCode = null;
	private String regionCode =null;
	private String contentRegionCode = null;
	private String street = null;
	private HaiTaoDBService dbService;

	private BDLocationListener mListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				// Fixes of any other type, such as failures, are ignored and the service keeps
				// running.
				if(location.getLocType()!=BDLocation.TypeGpsLocation
						&& location.getLocType()!=BDLocation.TypeNetWorkLocation
						&& location.getLocType()!=BDLocation.TypeOffLineLocation){//未定位成功
					return;
				}
				backType = location.getLocType();
				cityString = location.getCity();
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				address = location.getAddrStr();
				province = location.getProvince();
				district = location.getDistrict();
				locationCityCode = location.getCityCode();
				street = location.getStreet();
				searchCityInDb();
				locationService.stop();
				locationService.unregisterListener(mListener);
			}
		}
	};

	/**
	 * 初始化定位
	 **/
	public void initLocation(Context context, LocationListener listener) {
		this.context = context;
		this.locationListener = listener;
		locationService = new LocationService(this.context);
		locationService.registerListener(mListener);
		locationService.setLocationOption(locationService
				.getDefaultLocationClientOption());
	}

	/** 开启定位 **/
	public void startLocation() {
		// Unregistering first keeps repeated starts from registering the listener twice.
		locationService.unregisterListener(mListener);
		locationService.registerListener(mListener);
		locationService.start();
	}

	/** 中断定位 **/
	public void stopLocation() {
		// street, backType and the region codes are not cleared here.
		cityString = null;
		latitude = null;
		longitude = null;
		address = null;
		province = null;
		district = null;
		locationCityCode = null;
		locationService.unregisterListener(mListener);
		locationService.stop();
	}
	public void searchCityInDb() {
		// Bound to the main looper so the listener is called on the UI thread whatever thread
		// delivered the fix.
		final Handler handler = new Handler(context.getMainLooper());
		final Runnable callBack = new Runnable() {
			
			@Override
			@SuppressLint("ShowToast")
			public void run() {
				try {
					JsonObject jsonObject = new JsonObject();
					// The coordinates, both region codes and the address are added even when null;
					// the other fields only when non-empty.
					jsonObject.addProperty("latitude", latitude);
					jsonObject.addProperty("longitude", longitude);
					jsonObject.addProperty("regionCode", regionCode);
					jsonObject.addProperty("countyRegionCode", contentRegionCode);
					jsonObject.addProperty("address", address);
					if(province!=null&&province.length()>0){
						jsonObject.addProperty("province", province);
					}
					if(district!=null&&district.length()>0){
						jsonObject.addProperty("district", district);
					}
					if(cityString!=null&&cityString.length()>0){
						jsonObject.addProperty("city", cityString);
					}
					if(street!=null&&street.length()>0){
						jsonObject.addProperty("street", street);
					}
					if(locationListener!=null){
						locationListener.onSuccess(jsonObject);
					}
				} catch (Exception e) {
				}
			}
		};

		Thread thread = new Thread() {
			@Override
			@SuppressLint("ShowToast")
			public void run() {
				// Reset so a failed lookup reports null rather than the previous fix's codes. Both
				// queries share one try, so if the city lookup finds no row, list.get(0) throws
				// and the district lookup is skipped too.
				regionCode = null;
				contentRegionCode = null;
				try {
					dbService = new HaiTaoDBService(context);
					// Quotes are doubled so the values stay SQL string literals
					List<String> list = dbService.findList("regions", "city_code = '" + String.valueOf(locationCityCode).replace("'", "''") + "'");
					regionCode = list.get(0);
					List<String> list2 = dbService.findList("regions", "region_name  = '" + String.valueOf(district).replace("'", "''") + "'");
					contentRegionCode = list2.get(0);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				handler.post(callBack);
			}
		};
		thread.start();
	}

	public int getBackType() {
		return backType;
	}

	public String getCityString() {
		return cityString;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getLocationCityCode() {
		return locationCityCode;
	}

	public void setLocationCityCode(String locationCityCode) {
		this.locationCityCode = locationCityCode;
	}

	/**
	 * Matches one or more digits, optionally followed by any single character and more digits,
	 * e.g. "12.5"; a null str throws.
	 */
	public static boolean isNumber(String str) {
		String reg = "^[0-9]+(.[0-9]+)?$";
		return str.matches(reg);
	}
}
