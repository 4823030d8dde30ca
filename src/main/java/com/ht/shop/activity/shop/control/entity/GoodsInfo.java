/*
 * Data for one ordered goods line: goods, shop, spec codes, join price and quantity.
 */
package com.ht.shop.activity.shop.control.entity;

import java.math.BigDecimal;

/**
 * 提交订单的商品信息
 */
public class GoodsInfo {
	private String shopGoodsId;
	private String shopId;
	private String specCodes;
	private BigDecimal joinPrice;
	private int number;
}
