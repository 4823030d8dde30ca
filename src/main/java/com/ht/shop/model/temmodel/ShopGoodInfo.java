/*
 * Groups what one shop contributes to an order confirmation: shop ids, send date, service charge,
 * subtotal, discount, the user's coupons and the logistics groups. Values are only stored and
 * returned.
 */
package com.ht.shop.model.temmodel;

import java.math.BigDecimal;
import java.util.List;

public class ShopGoodInfo {

    private String shopCouponId;    //店铺优惠券
    private String shopId;          //所属店铺
    private String shopName;        //店铺名称
    /**
     * Starts as an empty string, so getSendDate returns "" rather than null until set;
     * setSendDate(null) still stores null.
     */
    private String sendDate = "";   //发货时间
    private BigDecimal serviceCharge; //平台服务费金额
    /**
     * Defaults to 0 until set.
     */
    private int shopProperty;       //店铺属性

    private BigDecimal subTotal;    //店铺商品单品属性计算后的总价

    /**
     * Nothing here subtracts subPrice from subTotal; both come from the caller.
     */
    private BigDecimal subPrice;    //优惠的金额

    /**
     * Both lists are null until set, and the getters hand back the same instance, so edits through
     * them change this object.
     */
    private List<ShopUserCoupon> userCoupon;

    private List<ShopLogistic> shopLogistics;

    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public BigDecimal getServiceCharge() {
        return serviceCharge;
    }

    public BigDecimal getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(BigDecimal subTotal) {
        this.subTotal = subTotal;
    }

    public void setServiceCharge(BigDecimal serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public int getShopProperty() {
        return shopProperty;
    }

    public void setShopProperty(int shopProperty) {
        this.shopProperty = shopProperty;
    }

    public String getShopCouponId() {
        return shopCouponId;
    }

    public BigDecimal getSubPrice() {
        return subPrice;
    }

    public void setSubPrice(BigDecimal subPrice) {
        this.subPrice = subPrice;
    }

    /**
     * Stores one chosen coupon id; it is not checked against userCoupon.
     */
    public void setShopCouponId(String shopCouponId) {
        this.shopCouponId = shopCouponId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public List<ShopUserCoupon> getUserCoupon() {
        return userCoupon;
    }

    public void setUserCoupon(List<ShopUserCoupon> userCoupon) {
        this.userCoupon = userCoupon;
    }

    public List<ShopLogistic> getShopLogistics() {
        return shopLogistics;
    }

    public void setShopLogistics(List<ShopLogistic> shopLogistics) {
        this.shopLogistics = shopLogistics;
    }
}
