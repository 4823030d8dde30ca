/*
 * A shop with its identity, logo and contact data, sales and average rating, delivery terms,
 * opening hours, distance and notice. Its goods are in shopGoodsList. The class only holds values
 * and performs no checks or formatting.
 */
package com.ht.shop.model.temmodel;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class Shop implements Serializable {

	private String shopId;
	private String name;
	private String logo;
	/**
	 * A primitive int, so an absent sales value reads as 0.
	 */
	private int sales;
	/**
	 * evaluateAvg and distance are BigDecimal kept as delivered, with no rounding here.
	 */
	private BigDecimal evaluateAvg;
	/**
	 * A primitive boolean, so an absent value reads as false.
	 */
	private boolean gsx;
	/**
	 * An int code whose values this class does not define. It reads 0 when absent.
	 */
	private int shopProperty;
	/**
	 * sendPrice and serviceCharge are exact amounts and are null when not given.
	 */
	private BigDecimal sendPrice;
	private BigDecimal serviceCharge;
	/**
	 * serviceRange is text as delivered, not a number.
	 */
	private String serviceRange;
	/**
	 * beginTime and endTime are plain strings, not Dates, so no date parsing or time zone applies
	 * to them.
	 */
	private String beginTime;
	private String endTime;
	private BigDecimal distance;
	private String shopNotice;
	private String tel;
	private String address;
	/**
	 * The getter returns this list itself, so edits made through it change the shop. It is null
	 * until set.
	 */
	private List<ShopGoods> shopGoodsList;

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public int getSales() {
		return sales;
	}

	public void setSales(int sales) {
		this.sales = sales;
	}

	public BigDecimal getEvaluateAvg() {
		return evaluateAvg;
	}

	public void setEvaluateAvg(BigDecimal evaluateAvg) {
		this.evaluateAvg = evaluateAvg;
	}

	public boolean isGsx() {
		return gsx;
	}

	public void setGsx(boolean gsx) {
		this.gsx = gsx;
	}

	public int getShopProperty() {
		return shopProperty;
	}

	public void setShopProperty(int shopProperty) {
		this.shopProperty = shopProperty;
	}

	public BigDecimal getSendPrice() {
		return sendPrice;
	}

	public void setSendPrice(BigDecimal sendPrice) {
		this.sendPrice = sendPrice;
	}

	public BigDecimal getServiceCharge() {
		return serviceCharge;
	}

	public void setServiceCharge(BigDecimal serviceCharge) {
		this.serviceCharge = serviceCharge;
	}

	public String getServiceRange() {
		return serviceRange;
	}

	public void setServiceRange(String serviceRange) {
		this.serviceRange = serviceRange;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public BigDecimal getDistance() {
		return distance;
	}

	public void setDistance(BigDecimal distance) {
		this.distance = distance;
	}

	public String getShopNotice() {
		return shopNotice;
	}

	public void setShopNotice(String shopNotice) {
		this.shopNotice = shopNotice;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public List<ShopGoods> getShopGoodsList() {
		return shopGoodsList;
	}

	public void setShopGoodsList(List<ShopGoods> shopGoodsList) {
		this.shopGoodsList = shopGoodsList;
	}
}
