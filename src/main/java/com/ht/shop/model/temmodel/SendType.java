/*
 * Describes one delivery option: the region text, charge figures as BigDecimal, default and
 * selected flags, and the shop logistics ids. Only accessors exist, so price, number, addNumber,
 * addPrice and expressCharge are never combined here.
 */
package com.ht.shop.model.temmodel;

import java.math.BigDecimal;

public class SendType {

    private String regionNames;            //地区区间
    /**
     * addNumber and addPrice are stored apart from number and price; any charge formula lives with
     * the caller.
     */
    private BigDecimal addNumber;
    private BigDecimal addPrice;
    /**
     * createTime is text here, unlike the Date fields of ShopCoupon.
     */
    private String createTime;
    private BigDecimal expressCharge; //运费
    /**
     * Both flags start false.
     */
    private boolean isDefault;        //是否默认
    private String logisticsType;     //物流方式
    private String logisticsTypeName; //物流名称
    private BigDecimal price;
    private BigDecimal number;
    private boolean isSelect;

    /**
     * These two ids match the fields of the same names in ShopLogistic.
     */
    private String shopLogisticsId;
    private String shopLogisticsItemId;

    public String getShopLogisticsItemId() {
        return shopLogisticsItemId;
    }

    public void setShopLogisticsItemId(String shopLogisticsItemId) {
        this.shopLogisticsItemId = shopLogisticsItemId;
    }

    public String getShopLogisticsId() {
        return shopLogisticsId;
    }

    public void setShopLogisticsId(String shopLogisticsId) {
        this.shopLogisticsId = shopLogisticsId;
    }

    public String getRegionNames() {
        return regionNames;
    }

    public void setRegionNames(String regionNames) {
        this.regionNames = regionNames;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getNumber() {
        return number;
    }

    public void setNumber(BigDecimal number) {
        this.number = number;
    }

    public String getLogisticsTypeName() {
        return logisticsTypeName;
    }

    public void setLogisticsTypeName(String logisticsTypeName) {
        this.logisticsTypeName = logisticsTypeName;
    }

    public String getLogisticsType() {
        return logisticsType;
    }

    public void setLogisticsType(String logisticsType) {
        this.logisticsType = logisticsType;
    }

    /**
     * Bean-style tools read this pair as a property named default, and isSelect/setSelect as
     * select, while field-based access sees isDefault and isSelect.
     */
    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public BigDecimal getExpressCharge() {
        return expressCharge;
    }

    public void setExpressCharge(BigDecimal expressCharge) {
        this.expressCharge = expressCharge;
    }


    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public BigDecimal getAddPrice() {
        return addPrice;
    }

    public void setAddPrice(BigDecimal addPrice) {
        this.addPrice = addPrice;
    }

    public BigDecimal getAddNumber() {
        return addNumber;
    }

    public void setAddNumber(BigDecimal addNumber) {
        this.addNumber = addNumber;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * setSelect only changes this object's flag; nothing clears isSelect on other options.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }
}
