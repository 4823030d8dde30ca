/*
 * Carries one goods item together with details of the shop selling it, as a Serializable bean
 * whose private fields are each read and written through a matching getter and setter. No method
 * checks, converts or derives anything: money amounts are BigDecimal, counts are int, and the rest
 * are Strings plus one boolean flag. Because Java zero-fills fields, a new instance reports null
 * for every String and BigDecimal, 0 for each count and false for gsx until a setter is called.
 */
package com.ht.shop.model.temmodel;

import java.io.Serializable;
import java.math.BigDecimal;

public class ShopGoods implements Serializable {

	/**
	 * Kept as a plain String and never validated here, so null or empty identifiers pass through
	 * unchanged.
	 */
	private String shopGoodsId;
	private String shopId;
	private String name;
	private String className;
	private String classCode;
	private String mainImg;
	/**
	 * All extra images are held in one String; this class does no splitting or parsing of it.
	 */
	private String imgs;
	private String remark;
	private String county;
	private String description;
	private String logo;
	private String shopName;
	private String tel;
	private String shopClassName;
	private String shopProperty;
	/**
	 * The three counts are plain ints with no lower bound enforced here, so negative values are
	 * stored exactly as given.
	 */
	private int sales;
	private int needNum;
	private int shopGoodsBuyNumber;
	/**
	 * BigDecimal keeps amounts as exact decimal digits; each amount starts null, so callers doing
	 * arithmetic must handle an unset value.
	 */
	private BigDecimal price;
	private BigDecimal originalPrice;
	private BigDecimal serviceCharge;
	private BigDecimal expressCharge;
	private BigDecimal specPrice;
	/**
	 * Stored, not computed: nothing in this class ties total to price, specPrice, the charges or
	 * shopGoodsBuyNumber, so whoever sets those must keep it consistent.
	 */
	private BigDecimal total;
	private boolean gsx;

	public String getShopGoodsId() {
		return shopGoodsId;
	}

	public void setShopGoodsId(String shopGoodsId) {
		this.shopGoodsId = shopGoodsId;
	}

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

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getClassCode() {
		return classCode;
	}

	public void setClassCode(String classCode) {
		this.classCode = classCode;
	}

	public String getMainImg() {
		return mainImg;
	}

	public void setMainImg(String mainImg) {
		this.mainImg = mainImg;
	}

	public String getImgs() {
		return imgs;
	}

	public void setImgs(String imgs) {
		this.imgs = imgs;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getShopClassName() {
		return shopClassName;
	}

	public void setShopClassName(String shopClassName) {
		this.shopClassName = shopClassName;
	}

	public String getShopProperty() {
		return shopProperty;
	}

	public void setShopProperty(String shopProperty) {
		this.shopProperty = shopProperty;
	}

	public int getSales() {
		return sales;
	}

	public void setSales(int sales) {
		this.sales = sales;
	}

	public int getNeedNum() {
		return needNum;
	}

	public void setNeedNum(int needNum) {
		this.needNum = needNum;
	}

	public int getShopGoodsBuyNumber() {
		return shopGoodsBuyNumber;
	}

	public void setShopGoodsBuyNumber(int shopGoodsBuyNumber) {
		this.shopGoodsBuyNumber = shopGoodsBuyNumber;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public BigDecimal getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(BigDecimal originalPrice) {
		this.originalPrice = originalPrice;
	}

	public BigDecimal getServiceCharge() {
		return serviceCharge;
	}

	public void setServiceCharge(BigDecimal serviceCharge) {
		this.serviceCharge = serviceCharge;
	}

	public BigDecimal getExpressCharge() {
		return expressCharge;
	}

	public void setExpressCharge(BigDecimal expressCharge) {
		this.expressCharge = expressCharge;
	}

	public BigDecimal getSpecPrice() {
		return specPrice;
	}

	public void setSpecPrice(BigDecimal specPrice) {
		this.specPrice = specPrice;
	}

	public BigDecimal getTotal() {
		return total;
	}

	public void setTotal(BigDecimal total) {
		this.total = total;
	}

	/**
	 * The is-prefix getter follows the bean convention for a boolean, so property-based tools see
	 * this property as gsx.
	 */
	public boolean isGsx() {
		return gsx;
	}

	public void setGsx(boolean gsx) {
		this.gsx = gsx;
	}
}
