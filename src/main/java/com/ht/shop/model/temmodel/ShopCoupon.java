/*
 * Holds one shop coupon in public fields read and written directly, with counts as int, amounts as
 * BigDecimal and a Date validity window whose order is not checked.
 */
package com.ht.shop.model.temmodel;

import java.math.BigDecimal;
import java.util.Date;

public class ShopCoupon {

    public String shopCouponId;

    public Date createTime;

    public int limitNumber;

    public BigDecimal orderMoney;

    public int number;

    public Date validEtime;

    public Date validStime;

    public BigDecimal price;

    public String shopId;

    public int seqNum;

    public boolean isDelete;

    public boolean isPutaway;

    public String title;

    public String description;


}
