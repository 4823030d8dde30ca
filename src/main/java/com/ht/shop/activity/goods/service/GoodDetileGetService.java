/*
 * Builds form parameters for goods-detail, review, coupon, spec and shopping-cart requests and
 * posts them to paths under Constants.SiteInfo.COMMON_ADDRESS. Each request method returns the
 * string that the static HtOkhttpUtils.HtHttpPost gives back. A shared instance is created lazily
 * by getGoodDetileGetService. Every request method calls HtHttpPost statically, so none of them
 * reads the ht field or any other instance state.
 */
package com.ht.shop.activity.goods.service;

import com.ht.shop.comm.Constants;
import com.ht.shop.httpUtils.HtOkhttpUtils;
import com.ht.shop.httpUtils.OkHttpClientManager;
import com.ht.shop.httpUtils.OkHttpClientManager.Param;

import java.math.BigDecimal;

public class GoodDetileGetService {
	private static GoodDetileGetService userPageService;

	public GoodDetileGetService() {
		// Each new instance replaces the static ht, so the field holds whichever HtOkhttpUtils was
		// built last.
		ht = new HtOkhttpUtils();
	}

	private static HtOkhttpUtils ht = null;

	/**
	 * Double-checked creation: the first null check skips the lock once the instance exists, and
	 * the second check inside the lock keeps two racing callers from both constructing it.
	 */
	public static GoodDetileGetService getGoodDetileGetService() {
		if (userPageService == null) {
			synchronized (OkHttpClientManager.class) {
				if (userPageService == null) {
					userPageService = new GoodDetileGetService();
				}
			}
		}
		return userPageService;
	}

	public String sendGetGoodDetile(String shopGoodsId,String userId){
		Param pa1 = new Param("userId", userId);
		Param pa2 = new Param("shopGoodsId", shopGoodsId);
		return HtOkhttpUtils.HtHttpPost(Constants.SiteInfo.COMMON_ADDRESS
				+ "/shop/goods/findShopGoodsDetails", pa1,pa2);
	}
	/**
	 * Posts to the same details path as the two-argument overload, but it sends sqUserId instead
	 * of userId and also sends shopId.
	 */
	public String sendGetGoodDetile(String shopGoodsId,String sqUserId,String shopId){
		Param pa1 = new Param("sqUserId", sqUserId);
		Param pa2 = new Param("shopGoodsId", shopGoodsId);
		Param pa3 = new Param("shopId", shopId);
		return HtOkhttpUtils.HtHttpPost(Constants.SiteInfo.COMMON_ADDRESS
				+ "/shop/goods/findShopGoodsDetails", pa1,pa2,pa3);
	}
	
	
	public String sendGetGoodEvaluate(String shopGoodsId,String shopId,int page,int limit,int type){
		Param pa1 = new Param("shopGoodsId", shopGoodsId);
		Param pa2 = new Param("shopId", shopId);
		// The int arguments become decimal strings by concatenation; for example, page 2 and limit
		// 10 are sent as "2" and "10".
		Param pa3 = new Param("page", page+"");
		Param pa4 = new Param("limit", limit+"");
		Param pa5 = new Param("type", type+"");
		return HtOkhttpUtils.HtHttpPost(Constants.SiteInfo.COMMON_ADDRESS
				+ "/shop/goods/findShopGoodsDetailsEvaluate", pa1,pa2,pa3,pa4,pa5);
	}
	
	public String sendGetGoodDetileHtml(String shopGoodsId){
		Param pa1 = new Param("shopGoodsId", shopGoodsId);
		return HtOkhttpUtils.HtHttpPost(Constants.SiteInfo.COMMON_ADDRESS
				+ "/shop/goods/findShopGoodsPhotoDetails", pa1);
	}
	
	public String sendGetShopCoupons(String shopId){
		Param pa1 = new Param("shopId", shopId);
		// The page is fixed at "1", so this request only ever asks for the first page of coupons.
		Param pa2 = new Param("page", "1");
		return HtOkhttpUtils.HtHttpPost(Constants.SiteInfo.COMMON_ADDRESS
				+ "/shop/coupon/findShopCoupon", pa1,pa2);
		
	}
	public String sendGetShopCouponsNow(String shopCouponId,int limitNumber,String userId){
		Param pa1 = new Param("shopCouponId", shopCouponId);
		Param pa2 = new Param("limitNumber", limitNumber+"");
		Param pa3 = new Param("userId", userId);
		return HtOkhttpUtils.HtHttpPost(Constants.SiteInfo.COMMON_ADDRESS
				+ "/shop/user/coupon/addShopUserCoupon", pa1,pa2,pa3);
		
	}
	public String sendGetGoodsSpec(String shopGoodsId){
		Param pa1 = new Param("shopGoodsId", shopGoodsId);
		// sqUserId is read from the static Constants.userId when the call is made, not taken from
		// the caller.
		Param pa2 = new Param("sqUserId", Constants.userId);
		return HtOkhttpUtils.HtHttpPost(Constants.SiteInfo.COMMON_ADDRESS
				+ "/shop/goods/spec/findShopGoodsSpec", pa1,pa2);
		
	}
	/**
	 * 获取商品基本参数
	 * @param shopGoodsId
	 * @param shopId
	 * @return
	 */
	public String sendGetGoodsSpec(String shopGoodsId,String shopId){
		Param pa1 = new Param("shopGoodsId", shopGoodsId);
		// As in the one-argument overload, sqUserId comes from Constants.userId; this overload
		// adds shopId.
		Param pa2 = new Param("sqUserId", Constants.userId);
		Param pa3 = new Param("shopId", shopId);
		return HtOkhttpUtils.HtHttpPost(Constants.SiteInfo.COMMON_ADDRESS
				+ "/shop/goods/spec/findShopGoodsSpec", pa1,pa2,pa3);
		
	}
	public String sendAddGoodToShopCar(String shopId,String userId,String shopGoodsId,String shopGoodsName,String specCodes,String specNames,BigDecimal joinPrice,BigDecimal number){
		Param pa1 = new Param("shopId", shopId);
		Param pa2 = new Param("userId", userId);
		Param pa3 = new Param("shopGoodsId", shopGoodsId);
		Param pa4 = new Param("shopGoodsName", shopGoodsName);
		Param pa5 = new Param("specCodes", specCodes);
		Param pa6 = new Param("specNames", specNames);
		// Rounds to two decimals with half-even rounding: 12.345 becomes "12.34" and 12.355
		// becomes "12.36". A null joinPrice throws NullPointerException before any request is
		// sent.
		Param pa7 = new Param("joinPrice", joinPrice.setScale(2,BigDecimal.ROUND_HALF_EVEN).toString());
		// setScale(0) has no rounding mode, so number must be whole: 3.00 is sent as "3", while
		// 2.5 throws ArithmeticException.
		Param pa8 = new Param("number", number.setScale(0).toString());
		return HtOkhttpUtils.HtHttpPost(Constants.SiteInfo.COMMON_ADDRESS
				+ "/shop/user/shoppingCart/addShoppingCart", pa1,pa2,pa3,pa4,pa5,pa6,pa7,pa8);
		
	}
    
    
}
