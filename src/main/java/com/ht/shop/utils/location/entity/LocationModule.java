/*
 * An immutable record of one location. The constructor sets all eleven fields and only getters
 * follow, so a changed location needs a new instance.
 */
package com.ht.shop.utils.location.entity;

/**
 * One location fix with its address and the region codes found for it.
 */
public class LocationModule {

	private String cityString;
	/**
	 * Coordinates are boxed Doubles and may be null. Unboxing a null one into a double throws
	 * NullPointerException.
	 */
	private Double latitude;
	private Double longitude;
	private String address;
	private String province;
	private String district;
	private String locationCityCode;
	private String regionCode;
	private String contentRegionCode;
	private String street;
	private String streetNumber;

	/**
	 * Nine of the eleven parameters are Strings, so swapping two of them still compiles. Callers
	 * must follow this exact order.
	 */
	public LocationModule(String cityString, Double latitude, Double longitude, String address, String province,
			String district, String locationCityCode, String regionCode, String contentRegionCode, String street,
			String streetNumber) {
		this.cityString = cityString;
		this.latitude = latitude;
		this.longitude = longitude;
		this.address = address;
		this.province = province;
		this.district = district;
		this.locationCityCode = locationCityCode;
		this.regionCode = regionCode;
		this.contentRegionCode = contentRegionCode;
		this.street = street;
		this.streetNumber = streetNumber;
	}

	public String getCityString() {
		return cityString;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public String getAddress() {
		return address;
	}

	public String getProvince() {
		return province;
	}

	public String getDistrict() {
		return district;
	}

	public String getLocationCityCode() {
		return locationCityCode;
	}

	public String getRegionCode() {
		return regionCode;
	}

	public String getContentRegionCode() {
		return contentRegionCode;
	}

	public String getStreet() {
		return street;
	}

	public String getStreetNumber() {
		return streetNumber;
	}
}
