/*
 * Sends goods-list, sub-class-list and hot-search queries to paths under
 * Constants.SiteInfo.COMMON_ADDRESS through the static HtOkhttpUtils.HtHttpPost and returns its
 * string result. The three query methods are static, so callers need no instance. getGoodsService
 * still hands out a lazily created shared instance and locks on OkHttpClientManager.class.
 */
package com.ht.shop.activity.goods.service;

import com.ht.shop.comm.Constants;
import com.ht.shop.httpUtils.HtOkhttpUtils;
import com.ht.shop.httpUtils.OkHttpClientManager;
import com.ht.shop.httpUtils.OkHttpClientManager.Param;

public class GoodsService {
    private static GoodsService goodsService;

    public GoodsService() {
        ht = new HtOkhttpUtils();
    }

    private static HtOkhttpUtils ht = null;

    /**
     * The null check is repeated inside the lock so that two threads that both saw null create
     * only one instance.
     */
    public static GoodsService getGoodsService() {
        if (goodsService == null) {
            synchronized (OkHttpClientManager.class) {
                if (goodsService == null) {
                    goodsService = new GoodsService();
                }
            }
        }
        return goodsService;
    }


public static String getGoodsList(int page,String classCode,String regionCode,String selectFlag,String priceFlag,String floorPrice,String ceilingPrice,String writeName){
    // page is sent as its decimal string, for example 3 becomes "3"; the other filters are passed
    // through unchanged.
    Param pa1 = new Param("page", page+"");
    Param pa2 = new Param("classCode", classCode);
    Param pa3 = new Param("regionCode", regionCode);
    Param pa4 = new Param("selectFlag", selectFlag);
    Param pa5 = new Param("priceFlag", priceFlag);
    Param pa6 = new Param("floorPrice", floorPrice);
    Param pa7 = new Param("ceilingPrice", ceilingPrice);
    // Only writeName is trimmed, so "  tea " is sent as "tea", and a null writeName throws
    // NullPointerException before the post.
    Param pa8 = new Param("writeName", writeName.trim());
    String url =Constants.SiteInfo.COMMON_ADDRESS +"/shop/goods/findShopGoodsPage";
    String resultStr = HtOkhttpUtils.HtHttpPost(url,pa1,pa2,pa3,pa4,pa5,pa6,pa7,pa8);

    return resultStr;

}
    public static String findShopClassListTwo(String classCode){
        Param pa1 = new Param("classCode", classCode);
        String resultStr = HtOkhttpUtils.HtHttpPost(Constants.SiteInfo.COMMON_ADDRESS +"/shop/class/findShopClassListTwo",pa1);
        return resultStr;
    }

    public static String findHotSearch(){
        String url =Constants.SiteInfo.COMMON_ADDRESS +"/hot/search/findHotSearch";
        // The post carries no form parameters.
        String resultStr = HtOkhttpUtils.HtHttpPost(url);
        return resultStr;
    }
}
