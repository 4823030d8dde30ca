/*
 * Holds one bound community's name and address, which Gson fills through the private fields.
 */
package com.daldalia.module.activity.entity;

/**
 * 已绑定的小区（页面传来的 listBind 项，Gson 解析）
 */
public class Property {

	private String communityName;
	private String addr;

	public String getCommunityName() {
		return communityName;
	}

	public String getAddr() {
		return addr;
	}
}
