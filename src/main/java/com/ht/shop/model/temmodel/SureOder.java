/*
 * Carries the data for submitting an order: delivery address, one ShopGoodInfo per shop, the
 * user's points, the amount after points, the total discount and the order total.
 */
package com.ht.shop.model.temmodel;

import java.math.BigDecimal;
import java.util.List;

public class SureOder {

    //提交订单数据


    private UserAddr userAddr;
    /**
     * Null until set; the getter returns the stored list itself.
     */
    private List<ShopGoodInfo> shopGoodsInfo;
    /**
     * Points are BigDecimal here, unlike VipUser's String pointNum.
     */
    private BigDecimal pointNum;            //用户还有多少的积分
    private BigDecimal money;               //积分抵扣后的金额
    private BigDecimal buyDiscount;         //优惠总金额
    /**
     * orderTotal is stored, not summed from shopGoodsInfo, money or buyDiscount, so the caller
     * keeps them consistent.
     */
    private BigDecimal orderTotal;


    public BigDecimal getOrderTotal() {
        return orderTotal;
    }

    public void setOrderTotal(BigDecimal orderTotal) {
        this.orderTotal = orderTotal;
    }

    public UserAddr getUserAddr() {
        return userAddr;
    }

    public void setUserAddr(UserAddr userAddr) {
        this.userAddr = userAddr;
    }

    public List<ShopGoodInfo> getShopGoodsInfo() {
        return shopGoodsInfo;
    }

    public void setShopGoodsInfo(List<ShopGoodInfo> shopGoodsInfo) {
        this.shopGoodsInfo = shopGoodsInfo;
    }

    public BigDecimal getPointNum() {
        return pointNum;
    }

    public void setPointNum(BigDecimal pointNum) {
        this.pointNum = pointNum;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public void setMoney(BigDecimal money) {
        this.money = money;
    }

    public BigDecimal getBuyDiscount() {
        return buyDiscount;
    }

    public void setBuyDiscount(BigDecimal buyDiscount) {
        this.buyDiscount = buyDiscount;
    }
}
