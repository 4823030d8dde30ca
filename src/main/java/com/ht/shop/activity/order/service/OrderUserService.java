/*
 * Wraps the order-confirmation, coupon, delivery-type and order-submission endpoints of the shop
 * server as blocking calls. A single shared instance comes from getOrderUserService. Each method
 * packs its arguments into named form parameters, posts them with the shared HtOkhttpUtils client
 * to Constants.SiteInfo.COMMON_ADDRESS plus a fixed path, and returns the response body string
 * without parsing it. Apart from the client, no state is kept between calls, so the methods can be
 * called in any order.
 */
package com.ht.shop.activity.order.service;

import com.ht.shop.comm.Constants;
import com.ht.shop.httpUtils.HtOkhttpUtils;
import com.ht.shop.httpUtils.OkHttpClientManager;

import java.math.BigDecimal;

public class OrderUserService {
	private static OrderUserService orderService;
	/**
	 * Static, so every instance shares it. Each run of the constructor, including the one inside
	 * getOrderUserService, replaces it with a new client.
	 */
	private static HtOkhttpUtils ht = null;

	public OrderUserService() {
		ht = new HtOkhttpUtils();
	}

	/**
	 * Creates the single instance lazily with double-checked locking on the OkHttpClientManager
	 * class object. The second null check inside the lock stops two threads that both saw null
	 * from each building an instance.
	 */
	public static OrderUserService getOrderUserService() {
		if (orderService == null) {
			synchronized (OkHttpClientManager.class) {
				if (orderService == null) {
					orderService = new OrderUserService();
				}
			}
		}
		return orderService;
	}

	/**
	 * 根据shop来获取确认订单信息
	 * 
	 * @param jsonString
	 * @param userId
	 */
	public String sendGetSureOrderData(String jsonString, String userId) {
		// This overload sends the JSON under the name jsonString, while the three-argument
		// overload sends it as jsonStr to the same path.
		OkHttpClientManager.Param pa1 = new OkHttpClientManager.Param(
				"jsonString", jsonString);
		OkHttpClientManager.Param pa2 = new OkHttpClientManager.Param("userId",
				userId);
		String string = ht
				.HtHttpPost(Constants.SiteInfo.COMMON_ADDRESS
						+ "/order/confirm/OkOrderHtml", pa1, pa2);
		return string;
	}

	/**
	 * 根据shop来获取确认订单信息
	 * 
	 * @param jsonString
	 * @param userId
	 * @param userAddrId
	 */
	public String sendGetSureOrderData(String jsonString, String userId,
			String userAddrId) {
		OkHttpClientManager.Param pa1 = new OkHttpClientManager.Param(
				"jsonStr", jsonString);
		OkHttpClientManager.Param pa2 = new OkHttpClientManager.Param("userId",
				userId);
		OkHttpClientManager.Param pa3 = new OkHttpClientManager.Param(
				"userAddrId", userAddrId);
		String string = ht
				.HtHttpPost(Constants.SiteInfo.COMMON_ADDRESS
						+ "/order/confirm/OkOrderHtml", pa1, pa2, pa3);
		return string;
	}

	/**
	 * 获取店铺优惠券列表
	 * 
	 * @param userId
	 * @param shopId
	 * @param total
	 */
	public String sendFindUserCoupons(String userId, String shopId,
			BigDecimal total) {
		OkHttpClientManager.Param pa1 = new OkHttpClientManager.Param("userId",
				userId);
		OkHttpClientManager.Param pa2 = new OkHttpClientManager.Param("shopId",
				shopId);
		// The total is sent with exactly two decimals using half-even rounding, so 12.345 becomes
		// "12.34", 12.355 becomes "12.36" and 5 becomes "5.00".
		OkHttpClientManager.Param pa3 = new OkHttpClientManager.Param("total",
				total.setScale(2, BigDecimal.ROUND_HALF_EVEN).toString());

		String string = ht
				.HtHttpPost(Constants.SiteInfo.COMMON_ADDRESS
						+ "/shop/user/coupon/findByShopIdAndUserId", pa1, pa2,
						pa3);
		return string;
	}

	/**
	 * 获取配送方式
	 */
	public String sendFindUserSendType(String shopLogisticsId, String regionCode, BigDecimal shopGoodsBuyTotalNumber) {
		OkHttpClientManager.Param pa1 = new OkHttpClientManager.Param(
				"shopLogisticsId", shopLogisticsId);
		OkHttpClientManager.Param pa2 = new OkHttpClientManager.Param(
				"regionCode", regionCode);
		// setScale(0) with no rounding mode needs a whole number: 3.00 becomes "3", while 3.5
		// throws ArithmeticException before any request is made.
		OkHttpClientManager.Param pa3 = new OkHttpClientManager.Param(
				"shopGoodsBuyTotalNumber", shopGoodsBuyTotalNumber.setScale(0).toString());
		// Only the first page of delivery types is ever requested.
		OkHttpClientManager.Param pa4 = new OkHttpClientManager.Param("page", "1");

		String string = ht
				.HtHttpPost(Constants.SiteInfo.COMMON_ADDRESS
						+ "/shop/logistics/item/findLogisticsType", pa1, pa2,
						pa3, pa4);
		return string;
	}

	/*
	 * 提交订单
	 * 
	 * @param jsonString
	 */
	public String commitOrder(String jsonString, String shoppingCartIds, String serveTime, String lat, String lng) {
		OkHttpClientManager.Param pa1 = new OkHttpClientManager.Param(
				"jsonStr", jsonString);
		OkHttpClientManager.Param pa2 = new OkHttpClientManager.Param(
				"shoppingCartIds", shoppingCartIds);
		OkHttpClientManager.Param pa3 = new OkHttpClientManager.Param(
				"serveTime", serveTime);
		OkHttpClientManager.Param pa4 = new OkHttpClientManager.Param(
				"lat", lat);
		OkHttpClientManager.Param pa5 = new OkHttpClientManager.Param(
				"lng", lng);

		String res = ht.HtHttpPost(Constants.SiteInfo.COMMON_ADDRESS
				+ "/order/confirm/submitOrder", pa1, pa2, pa3, pa4, pa5);
		return res;
	}

	/**
	 * 订单数据更新
	 * 
	 * @param jsonString
	 */
	public String suerOrderUpdate(String jsonString) {
		OkHttpClientManager.Param pa1 = new OkHttpClientManager.Param(
				"jsonStr", jsonString);

		String res = ht.HtHttpPost(Constants.SiteInfo.COMMON_ADDRESS
				+ "/order/confirm/priceChangeByCoupon", pa1);
		return res;
	}


}
