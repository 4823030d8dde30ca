/*
 * Saves one location snapshot in the private SharedPreferences file "location" and reads its
 * fields back one at a time. All callers share one lazily created instance and the static
 * preferences handle. getLocationShare must run before any getter is used. Each commitLocaiton
 * call overwrites the values saved before it.
 */
package com.ht.shop.utils.location.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ht.shop.utils.location.entity.LocationModule;

public class LocationShare {

	private static LocationShare share;
	private static SharedPreferences sharedPreferences;
	/**
	 * Only the first call uses its context, to open the preferences file; later calls return the
	 * same instance and ignore the context they pass.
	 */
	public static LocationShare getLocationShare(Context context){
		if(share==null){
			share=new LocationShare();
			sharedPreferences=context.getSharedPreferences("location",Context.MODE_PRIVATE);
		}
		return share;
	}
	
	
	/**
	 * Writes all eleven fields, then commits synchronously on the calling thread. Latitude and
	 * longitude are turned into text by string concatenation, so a latitude of 30.5 is saved as
	 * "30.5" and must be parsed back by callers.
	 */
	public void commitLocaiton(LocationModule lm){
		 SharedPreferences.Editor editor=sharedPreferences.edit();
		 editor.putString("cityString", lm.getCityString());
		 editor.putString("latitude", lm.getLatitude()+"");
		 editor.putString("longitude",lm.getLongitude()+"");
		 editor.putString("address", lm.getAddress());
		 editor.putString("province", lm.getProvince());
		 editor.putString("district", lm.getDistrict());
		 editor.putString("locationCityCode", lm.getLocationCityCode());
		 editor.putString("contentRegionCode", lm.getContentRegionCode());
		 editor.putString("street", lm.getStreet());
		 editor.putString("streetNumber", lm.getStreetNumber());
		 editor.putString("regionCode", lm.getRegionCode());
		 editor.commit();
	}
	
	/**
	 * Each getter returns the empty string until commitLocaiton has stored a value under its key;
	 * getCity reads the "cityString" key.
	 */
	public String getCity(){
		return sharedPreferences.getString("cityString","");
	}
	
	public String getRegionCode(){
		return sharedPreferences.getString("regionCode","");
	}
	
	public String getLatitude(){
		return sharedPreferences.getString("latitude","");
	}
	
	public String getLongitude(){
		return sharedPreferences.getString("longitude","");
	}
	public String getAddress(){
		return sharedPreferences.getString("address","");
	}
	public String getProvince(){
		return sharedPreferences.getString("province","");
	}
	public String getDistrict(){
		return sharedPreferences.getString("district","");
	}
	public String getLocationCityCode(){
		return sharedPreferences.getString("locationCityCode","");
	}
	public String getContentRegionCode(){
		return sharedPreferences.getString("contentRegionCode","");
	}
	public String getStreet(){
		return sharedPreferences.getString("street","");
	}
	public String getStreetNumber(){
		return sharedPreferences.getString("streetNumber","");
	}
}
