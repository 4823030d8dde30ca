/*
 * Sends the search feature's server requests through a lazily created shared instance.
 * findSearchShopPage posts a shop search of ten results per page with keyword, type, coordinates
 * and the current user id, and returns the raw response string for the caller to parse.
 */
package com.ht.shop.activity.search.service;

import com.ht.shop.comm.Constants;
import com.ht.shop.httpUtils.HtOkhttpUtils;
import com.ht.shop.httpUtils.OkHttpClientManager;

public class SearchService {

	private static SearchService userPageService;
	private static HtOkhttpUtils ht = null;

	public SearchService() {
		ht = new HtOkhttpUtils();
	}

	// 使用双重锁
	public static SearchService getSearchService() {
		if (userPageService == null) {
			synchronized (OkHttpClientManager.class) {
				if (userPageService == null)
					userPageService = new SearchService();
			}
		}
		return userPageService;
	}
	
	// 查询搜索店铺
	public String findSearchShopPage(int page, String keyword,int type,String lat,String lng) {
		// Numbers become strings by concatenation, so page 2 is sent as "2".
		OkHttpClientManager.Param pa1 = new OkHttpClientManager.Param("page", page + "");
		OkHttpClientManager.Param pa2 = new OkHttpClientManager.Param("limit", "10");
		OkHttpClientManager.Param pa3 = new OkHttpClientManager.Param("keyword", keyword);
		OkHttpClientManager.Param pa4 = new OkHttpClientManager.Param("type", type + "");
		OkHttpClientManager.Param pa5 = new OkHttpClientManager.Param("lat", lat);
		OkHttpClientManager.Param pa6 = new OkHttpClientManager.Param("lng", lng);
		OkHttpClientManager.Param pa7 = new OkHttpClientManager.Param("sqUserId", Constants.userId);
		String resultStr = HtOkhttpUtils.HtHttpPost(Constants.SiteInfo.COMMON_ADDRESS + "/shop/findSearchShopPage", pa1,
				pa2, pa3, pa4,pa5,pa6, pa7);
		return resultStr;
	}
}
