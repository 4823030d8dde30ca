/*
 * Wraps the shop, cart and order endpoints of the backend. Each method packs its arguments into
 * form parameters and posts them with HtOkhttpUtils.HtHttpPost to a path under the common address.
 * It returns the response body unparsed for the caller to decode. Most methods are static;
 * batchAddShoppingCart and findShopPage are instance methods reached through the lazily created
 * shared instance from getShopService. Structured inputs such as id lists, order lines and cart
 * items go as one JSON string parameter built with HtGson.
 */
package com.ht.shop.activity.shop.service;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ht.shop.activity.shop.control.entity.GoodsInfo;
import com.ht.shop.comm.Constants;
import com.ht.shop.httpUtils.HtGson;
import com.ht.shop.httpUtils.HtOkhttpUtils;
import com.ht.shop.httpUtils.OkHttpClientManager;
import com.ht.shop.model.temmodel.ShopGoodsCart;

import java.util.List;

public class ShopService {
	/**
	 * Static and shared by all instances; each constructor call replaces it.
	 */
	private static HtOkhttpUtils ht = null;

	private static ShopService shopService;

	public ShopService() {
		// The constructor is public, so building an instance directly also replaces ht.
		ht = new HtOkhttpUtils();
	}
    
	public static ShopService getShopService() {
		// The unlocked check skips locking once the instance exists; the second check, inside the
		// lock on OkHttpClientManager.class, stops two threads that both saw null from each
		// creating one.
		if (shopService == null) {
			// 同步锁
			synchronized (OkHttpClientManager.class) {
				if (shopService == null) {
					shopService = new ShopService();
				}
			}
		}
		return shopService;
	}
	/**
	 * 查询店铺详情
	 * 
	 * @param shopId
	 * @return
	 */
	public static String getShopDetail(String shopId) {
		OkHttpClientManager.Param pa1 = new OkHttpClientManager.Param("shopId", shopId);
		String resultStr = HtOkhttpUtils.HtHttpPost(Constants.SiteInfo.COMMON_ADDRESS
				+ "/shop/findShopDetails",pa1);
		return resultStr;
	}
	
	/**
	 * 查询店铺所有商品
	 * 
	 * @param page
	 * @return
	 */
	public static String getShopGoods(int page,String shopId) {
		// Numbers travel as text, e.g. page 2 becomes "2".
		OkHttpClientManager.Param pa1 = new OkHttpClientManager.Param("page", page + "");
		OkHttpClientManager.Param pa2 = new OkHttpClientManager.Param("shopId", shopId);
		String resultStr = HtOkhttpUtils.HtHttpPost(Constants.SiteInfo.COMMON_ADDRESS
				+ "/shop/goods/findSomeShopGoodsDetails",pa1,pa2);
		return resultStr;
	}
	
	/**
	 * 查询客户购物车商品列表
	 * 
	 * @param userId
	 * @return
	 */
	public static String getShopCartList(String userId) {
		OkHttpClientManager.Param pa1 = new OkHttpClientManager.Param("userId", userId);
		String resultStr = HtOkhttpUtils.HtHttpPost(Constants.SiteInfo.COMMON_ADDRESS
				+ "/shop/user/shoppingCart/findUserShoppingCart",pa1);
		return resultStr;
	}
	
	/**
	 * 修改商品数量
	 * @param shoppingCartId 
	 * @param num	
	 * @return
	 */
	 public static String updateShopGoodNum(String shoppingCartId,Integer num ){
		 	OkHttpClientManager.Param pa1 = new OkHttpClientManager.Param("shoppingCartId", shoppingCartId);
			// Concatenation turns a null num into the text "null".
			OkHttpClientManager.Param pa2 = new OkHttpClientManager.Param("num", num + "");
			String resultStr=HtOkhttpUtils.HtHttpPost(Constants.SiteInfo.COMMON_ADDRESS
					+ "/shop/user/shoppingCart/updateShopGoodNum",pa1,pa2);
			return resultStr;
	 }
		
	/**
	 * 删除购物车商品
	 * @param goodsId
	 * @return
	 */
	 public static String deleteShoppingCarts( List<String> goodsId){
		 	// The ids are sent as one JSON array string, e.g. ["a1","b2"], not as repeated
		 	// parameters.
		 	OkHttpClientManager.Param pa1 = new OkHttpClientManager.Param("shoppingCartIds", HtGson.toJson(goodsId,new TypeToken<List<String>>() {
			}));
			String resultStr=HtOkhttpUtils.HtHttpPost(Constants.SiteInfo.COMMON_ADDRESS
					+ "/shop/user/shoppingCart/deleteShoppingCarts",pa1);

			return resultStr;
	 }
	 
     /**
      * 提交订单商品
      * @param goodsList
      * @param userId
      * @return
      */
	 public static String subOkOrder( List<GoodsInfo> goodsList,String userId) {
		// Produces {"data":[...]} with one element per GoodsInfo; a null list yields JsonNull, on
		// which getAsJsonArray throws.
		JsonArray jsonArray = HtGson.getGson().toJsonTree(goodsList).getAsJsonArray();
		JsonObject on = new JsonObject();
		on.add("data", jsonArray);
		String data =on.toString();
        OkHttpClientManager.Param pa1 = new OkHttpClientManager.Param("jsonString", data);
		OkHttpClientManager.Param pa2 = new OkHttpClientManager.Param("userId", userId);
		String resultStr=HtOkhttpUtils.HtHttpPost(Constants.SiteInfo.COMMON_ADDRESS
				+ "/order/form/OkOrderHtml",pa1,pa2);
		return resultStr;
	}
	 
	/**
	 * 查询店铺详情 new
	 * 
	 * @param shopId
	 * @return
	 */
	public static String getShopDetailNew(String shopId , String sqUserId,String lat,String lng) {
		OkHttpClientManager.Param pa1 = new OkHttpClientManager.Param("shopId", shopId);
		OkHttpClientManager.Param pa2 = new OkHttpClientManager.Param("sqUserId", sqUserId);
		String resultStr;
		// Location is added only when both lat and lng are non-empty; otherwise the same endpoint
		// gets just shopId and sqUserId. A null lat or lng throws NullPointerException here.
		if(!lat.equals("") && !lng.equals("") ) {
			OkHttpClientManager.Param pa3 = new OkHttpClientManager.Param("lat", lat);
			OkHttpClientManager.Param pa4 = new OkHttpClientManager.Param("lng", lng);
			resultStr= HtOkhttpUtils.HtHttpPost(Constants.SiteInfo.COMMON_ADDRESS
					+ "/shop/findServiceClassShopDetails",pa1,pa2,pa3,pa4);
		} else { 
			resultStr= HtOkhttpUtils.HtHttpPost(Constants.SiteInfo.COMMON_ADDRESS
					+ "/shop/findServiceClassShopDetails",pa1,pa2);
		}
		
		return resultStr;
	}
	
	/**
	 * 批量加入购物车
	 * @param info
	 * @return
	 */
	 public String batchAddShoppingCart(List<ShopGoodsCart> info,String shopId){
		 	String resultStr = null;
		 	try {
		 		// Body shape: {"shopId":..., "sqUserId": the user id from Constants, "info":[cart
		 		// items]}.
		 		JsonObject jso = new JsonObject();
		 		jso.addProperty("shopId", shopId);
		 		jso.addProperty("sqUserId", Constants.userId);
		 		jso.add("info", HtGson.getGson().toJsonTree(info));
			 	OkHttpClientManager.Param pa1 = new OkHttpClientManager.Param("jsonString", jso.toString());
				resultStr=HtOkhttpUtils.HtHttpPost(Constants.SiteInfo.COMMON_ADDRESS
						+ "/shop/user/shoppingCart/batchAddShoppingCart",pa1);
				return resultStr;
		 	} catch(Exception e) {
		 		// Any exception while building or posting yields null, because resultStr is
		 		// assigned only after the post returns.
		 		return resultStr;
		 	}
	 }
	 
	 public String findShopPage(int page,String classCode,int type,String lat,String lng) {
		 	OkHttpClientManager.Param pa1 = new OkHttpClientManager.Param("page", String.valueOf(page));
		 	// Page size is fixed at 10 rows per request.
		 	OkHttpClientManager.Param pa2 = new OkHttpClientManager.Param("limit", "10");
		 	OkHttpClientManager.Param pa3 = new OkHttpClientManager.Param("classCode", classCode);
		 	OkHttpClientManager.Param pa4 = new OkHttpClientManager.Param("type", type+"");
		 	OkHttpClientManager.Param pa5 = new OkHttpClientManager.Param("lat", lat);
		 	OkHttpClientManager.Param pa6 = new OkHttpClientManager.Param("lng", lng);
			String resultStr=HtOkhttpUtils.HtHttpPost(Constants.SiteInfo.COMMON_ADDRESS
					+ "/shop/findShopPage",pa1,pa2,pa3,pa4,pa5,pa6);
			return resultStr;
			 
	 }
	 
}
