/*
 * Holds one user address record: contact name and phone, province, city and county, a free-text
 * addr, a region code, a lat/lng pair and a default-address flag. Every member is a plain getter
 * or setter with no checks or conversions.
 */
package com.ht.shop.model.temmodel;

import java.io.Serializable;

public class UserAddr implements Serializable {

	private String sqUserAddrId;
	private String sqUserId;
	private String name;
	private String phone;
	private String province;
	private String city;
	private String county;
	private String areaRange;
	private String addr;
	private String regionCode;
	private String sqUserCall;
	/**
	 * Coordinates are doubles that start at 0.0, so an address never given a position reads as 0,0
	 * rather than as missing.
	 */
	private double lat;
	private double lng;
	/**
	 * Accessed through getIsDefault and setIsDefault, so bean introspection derives the property
	 * name isDefault from them rather than default.
	 */
	private boolean isDefault;

	public String getSqUserAddrId() {
		return sqUserAddrId;
	}

	public void setSqUserAddrId(String sqUserAddrId) {
		this.sqUserAddrId = sqUserAddrId;
	}

	public String getSqUserId() {
		return sqUserId;
	}

	public void setSqUserId(String sqUserId) {
		this.sqUserId = sqUserId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getAreaRange() {
		return areaRange;
	}

	public void setAreaRange(String areaRange) {
		this.areaRange = areaRange;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getRegionCode() {
		return regionCode;
	}

	public void setRegionCode(String regionCode) {
		this.regionCode = regionCode;
	}

	public String getSqUserCall() {
		return sqUserCall;
	}

	public void setSqUserCall(String sqUserCall) {
		this.sqUserCall = sqUserCall;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public boolean getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
}
