// Stand-in for the Baidu location SDK (not to be had): one location fix with its address.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeServerError = 167;

    int locType = TypeServerError;
    double latitude, longitude;
    String city, addrStr, province, district, cityCode, street, streetNumber;

    public int getLocType() { return locType; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public String getCity() { return city; }
    public String getAddrStr() { return addrStr; }
    public String getProvince() { return province; }
    public String getDistrict() { return district; }
    public String getCityCode() { return cityCode; }
    public String getStreet() { return street; }
    public String getStreetNumber() { return streetNumber; }
}
