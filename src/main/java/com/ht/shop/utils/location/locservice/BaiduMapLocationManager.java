/*
 * Gets a location fix through LocationService, caches its address fields, resolves the city and
 * district to region codes in the local regions table, and reports back to the screen that asked.
 * initLocation must come first: it builds the service and registers the listener, after which
 * startLocation requests a fix. A usable fix is stored and handed to searchCityInDb, which queries
 * on a worker thread and posts to the main thread a callback that saves a LocationModule through
 * LocationShare and notifies the caller. The locationUser code picks that caller and the context
 * cast; codes other than 200, 201 and 300 get no callback.
 */
package com.ht.shop.utils.location.locservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.ht.shop.activity.user.activity.AddUserAddressActivity2;
import com.ht.shop.activity.user.activity.HomeSelectAddressActivity;
import com.ht.shop.utils.location.entity.LocationModule;
import com.ht.shop.utils.location.util.LocationShare;

import java.util.List;

public class BaiduMapLocationManager {

	private Context context;

	/**
	 * Location type of the last successful fix; stopLocation does not clear it, so it stays 0 only
	 * until the first fix.
	 */
	private int backType;

	private String cityString = null;

	private Double latitude = null;

	private Double longitude = null;

	private String address = null;

	private String province = null;

	private String district = null;

	private String locationCityCode = null;
	//数据库的地域code
	private String regionCode = null;
	//数据库的地域code
	private String contentRegionCode = null;

	private String street = null;

	private String streetNumber = null;

	private LocationService locationService;

	/**
	 * Caller code set by initLocation: 200 or 201 casts the context to HomeSelectAddressActivity,
	 * 300 to AddUserAddressActivity2.
	 */
	private int locationUser;

	/**
	 * Created anew for each lookup in searchCityInDb.
	 */
	private HaiTaoDBService dbService;

	/**
	 *定位初始化
	 */
	public void initLocation(Context context,int locationUser) {
		// The context must be the activity that matches locationUser, because every callback casts
		// it to that class.
		this.context = context;
		this.locationUser = locationUser;
		locationService = new LocationService(context);
		locationService.registerListener(mListener);
		// 设置locationClientOption
		locationService.setLocationOption(locationService.getDefaultLocationClientOption());
	}

	public void startLocation(){
		//开始定位
		locationService.start();
	}

	/**
	 * Clears seven cached fields; street, streetNumber, backType and the two region codes keep
	 * their last values. The listener is unregistered here, and initLocation is what registers it
	 * again.
	 */
	public void stopLocation(){
		cityString = null;
		latitude = null;
		longitude = null;
		address = null;
		province = null;
		district = null;
		locationCityCode = null;
		//定位结束
		locationService.unregisterListener(mListener);
		locationService.stop();
	}

	private BDLocationListener mListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix or any non-success location type skips the database lookup and reports
			// failure directly to the caller screen.
			if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation
					|| location.getLocType() == BDLocation.TypeNetWorkLocation
					|| location.getLocType() == BDLocation.TypeOffLineLocation)) {
				//定位来源
				backType = location.getLocType();
				//城市
				cityString = location.getCity();
				//纬度
				latitude = location.getLatitude();
				//经度
				longitude = location.getLongitude();
				//地址
				address =  location.getAddrStr();
				//省
				province = location.getProvince();
				//区
				district = location.getDistrict();
				//城市Code
				locationCityCode = location.getCityCode();
				//街道
				street = location.getStreet();
				//门牌号
				streetNumber = location.getStreetNumber();
				//处理信息
				searchCityInDb();
				//停止定位
				locationService.stop();
			}else {
				// Failure callbacks: 200 and 201 both get updateLocation(false, true), 300 gets
				// updateLocation(true), and the service is stopped for every code.
				if(locationUser == 200){
					((HomeSelectAddressActivity)context).updateLocation(false, true);
				}
				if(locationUser == 201){
					((HomeSelectAddressActivity)context).updateLocation(false, true);
				}
				if(locationUser == 300){
					((AddUserAddressActivity2)context).updateLocation(true);
				}
				locationService.stop();
			}
		}
	};

	/**
	 * Resolves the cached city code and district to region codes on a worker thread, then hands
	 * the whole fix to the caller on the main thread.
	 */
	public void searchCityInDb(){
		// The callback casts context to an activity and calls it, so it is posted to the main
		// looper instead of running on the worker.
		final Handler handler = new Handler(context.getMainLooper());
		// Reads the fields when it runs, after the worker has set the region codes. Success
		// callbacks: 200 gets updateLocation(false, false), 201 gets updateLocation(true, false),
		// 300 gets updateLocation(false).
		final Runnable callBack = new Runnable() {
			@SuppressLint("ShowToast")
			public void run() {
				//回调函数实例化地址
				LocationModule locModule = new LocationModule(cityString,latitude,longitude
						,address,province,district,locationCityCode,regionCode,contentRegionCode,street,streetNumber);
				//共享数据
				LocationShare.getLocationShare(context).commitLocaiton(locModule);
				//回调
				if(locationUser == 200){
					((HomeSelectAddressActivity)context).updateLocation(false,false);
				}
				if(locationUser == 201){
					((HomeSelectAddressActivity)context).updateLocation(true,false);
				}
				if(locationUser == 300){
					((AddUserAddressActivity2)context).updateLocation(false);
				}
			}
		};
		Thread goDbThread = new Thread(){
			@SuppressLint("ShowToast")
			@Override
			public void run() {
				// Reset first so codes from an earlier lookup do not carry into this result when
				// the city is not found.
				regionCode = null;
				contentRegionCode = null;
				try {
					dbService = new HaiTaoDBService(context);
					// 查找城市是否在数据库存在
					 /** 定位的城市*/
					List<String> list = dbService.findList("regions", "city_code = '"+locationCityCode+"'");
					// No matching city leaves both codes null and skips the district query.
					if(list.size() > 0){
						// The district is then matched by region_name alone, and the first
						// matching row's code is kept.
						regionCode = list.get(0);
						 /** 定位的区*/
						List<String> list2 = dbService.findList("regions", "region_name  = '"+district+"'");
						// An empty district result throws here and is swallowed by the catch
						// below, leaving contentRegionCode null.
						contentRegionCode = list2.get(0);
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				// Posted whether or not the query threw, so codes 200, 201 and 300 always get a
				// success callback, possibly with null region codes.
				handler.post(callBack);
			}
		};
		goDbThread.start();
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

	/**
	 * Changes the city code that the next searchCityInDb call looks up.
	 */
	public void setLocationCityCode(String locationCityCode) {
		this.locationCityCode = locationCityCode;
	}
}
