/*
 * Holds one community as sent by the page. Every field is a String, including ids, codes and
 * coordinates, and there are only getters, so Gson sets the fields directly. A field missing from
 * the JSON stays null.
 */
package com.ht.db4city.entity;

/**
 * 小区（页面传来的 JSON，Gson 解析；数字也按字符串保存）
 */
public class Communitys {

	/**
	 * The id is kept as text, so compare ids with equals, not numerically.
	 */
	private String communityId;
	private String treeCode;
	private String name;
	private String province;
	private String city;
	private String county;
	private String regionCode;
	/**
	 * Longitude and latitude arrive as strings and must be parsed before any arithmetic. Either
	 * may be null.
	 */
	private String lng;
	private String lat;
	private String addr;
	private String serviceTel;
	private String isInit;
	private String initNo;
	private String createUser;
	private String createTime;
	private String status;

	public String getCommunityId() {
		return communityId;
	}

	public String getTreeCode() {
		return treeCode;
	}

	public String getName() {
		return name;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getCounty() {
		return county;
	}

	public String getRegionCode() {
		return regionCode;
	}

	public String getLng() {
		return lng;
	}

	public String getLat() {
		return lat;
	}

	public String getAddr() {
		return addr;
	}

	public String getServiceTel() {
		return serviceTel;
	}

	public String getIsInit() {
		return isInit;
	}

	public String getInitNo() {
		return initNo;
	}

	public String getCreateUser() {
		return createUser;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getStatus() {
		return status;
	}
}
