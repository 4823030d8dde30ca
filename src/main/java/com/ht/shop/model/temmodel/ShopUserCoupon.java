/*
 * Holds one coupon offered to a user, with its price, usage limit, title, description and validity
 * window, plus a select flag a caller can toggle; every member is a plain getter or setter.
 */
package com.ht.shop.model.temmodel;

import java.io.Serializable;
import java.math.BigDecimal;

public class ShopUserCoupon implements Serializable {

	private String shopCouponId;
	private int limitNumber;
	private BigDecimal price;
	private String title;
	private String description;
	/**
	 * Validity bounds are kept as raw Strings; this class neither parses them nor checks that
	 * validStime comes before validEtime.
	 */
	private String validStime;
	private String validEtime;
	/**
	 * Starts false and changes only through setSelect.
	 */
	private boolean select;

	public String getShopCouponId() {
		return shopCouponId;
	}

	public void setShopCouponId(String shopCouponId) {
		this.shopCouponId = shopCouponId;
	}

	public int getLimitNumber() {
		return limitNumber;
	}

	public void setLimitNumber(int limitNumber) {
		this.limitNumber = limitNumber;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getValidStime() {
		return validStime;
	}

	public void setValidStime(String validStime) {
		this.validStime = validStime;
	}

	public String getValidEtime() {
		return validEtime;
	}

	public void setValidEtime(String validEtime) {
		this.validEtime = validEtime;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
