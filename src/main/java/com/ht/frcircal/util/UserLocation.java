/*
 * Keeps the user's latest location in public string fields. startLocation asks the location
 * service, copies region code, latitude, longitude and address from the JSON result, and then
 * notifies the listener. Until the first success, every field is null.
 */
package com.ht.frcircal.util;

import android.content.Context;

import com.google.gson.JsonObject;
import com.ht.frcircal.util.loc.BaiduMapLocationService;
import com.ht.frcircal.util.loc.LocationListener;

/**
 * 获取用户定位相关信息
 */
public class UserLocation {

    /**
     * Filled only by a successful startLocation; all four are overwritten together.
     */
    public String regionCode;
    public String lat;
    public String lng;
    public String addr ;

    //定位服务
    private BaiduMapLocationService locationService;
    private Context context;

    private static UserLocation userLocation;

    private UserLocationListener locationListener;

    public void setLocationListener(UserLocationListener locationListener) {
        this.locationListener = locationListener;
    }

    public UserLocation(Context context){
        this.context = context;
        locationService = new BaiduMapLocationService();
    }

    /**
     * The first caller's context is kept; later calls return the same instance and ignore their
     * context.
     */
    public static UserLocation getInstance(Context context){
        if(userLocation==null){
            userLocation = new UserLocation(context);
        }
        return userLocation;
    }

    public void startLocation(){
        locationService.initLocation(context, true, new LocationListener() {
            @Override
            public void onSuccess(JsonObject resultLocation) {
                // All four keys are read as strings before the listener is called, so it sees a
                // complete set.
                regionCode = resultLocation.get("regionCode").getAsString();
                lat = resultLocation.get("latitude").getAsString();
                lng = resultLocation.get("longitude").getAsString();
                addr = resultLocation.get("address").getAsString();
                if(locationListener!=null){
                    locationListener.userLocaiton();
                }
            }
        });
    }

    /**
     * Reports true only after a non-empty region code has arrived.
     */
    public boolean isHaveLocation(){
        return StringJudgeUtil.isStrOk(regionCode);
    }

    public interface UserLocationListener{
        void userLocaiton();
    }
}
