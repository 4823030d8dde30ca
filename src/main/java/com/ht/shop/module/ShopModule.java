/*
 * Exposes script-callable methods that let the hosting web view open the native shop screens and
 * drive the WX payment flow. Most start methods follow one sequence. They refresh the two site
 * address constants through setConstants, copy userId, lat and lng from the call's parameters into
 * the shared Constants fields, and start one activity with any extras it needs. The order and
 * address screens also require CheckLogin.isLogin to pass first. The listener methods hand the
 * caller's context to the WXPayHelper and GoLoginHelper singletons, which later use it to report
 * back, while setWXPayResult and closeLoading feed script-side results back into the pay flow.
 */
package com.ht.shop.module;

import android.content.Intent;

import com.ht.shop.activity.search.activity.SearchMainActivity;
import com.ht.shop.activity.shop.activity.ShopDetailActivity2;
import com.ht.shop.activity.shop.activity.ShopListActivity;
import com.ht.shop.activity.user.activity.HomeSelectAddressActivity;
import com.ht.shop.activity.user.activity.UserAddressActivity;
import com.ht.shop.activity.user.activity.UserOrderDetailActivity;
import com.ht.shop.activity.user.activity.UserOrderListActivity;
import com.ht.shop.activity.user.util.CheckLogin;
import com.ht.shop.comm.Constants;
import com.ht.shop.module.acionhelper.GoLoginHelper;
import com.ht.shop.paysdk.helper.WXPayHelper;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.annotation.UzJavascriptMethod;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

/**
 * Each jsmethod_ method gets its arguments through the UZModuleContext the framework passes in and
 * returns nothing itself; any reply goes back later through a stored context.
 */
public class ShopModule extends UZModule {
    public ShopModule(UZWebView uzWebView){
        super(uzWebView);
    }

    /**
     * Context of the latest startMainUserAddr call, kept statically so code outside this instance
     * can reach that caller after the address screen opens; each call replaces it and nothing here
     * clears it.
     */
    public static UZModuleContext moduleContextSelectUserAddr;

    @UzJavascriptMethod
    public void jsmethod_setWXPayListener(UZModuleContext moduleContext){
        // Stores the caller's context in the pay helper singleton, replacing any earlier one, so
        // the pay flow has a script callback to use later.
        WXPayHelper.getWXPayHelper().setModuleContext(moduleContext);
    }

    @UzJavascriptMethod
    public void jsmethod_clearUserLogin(UZModuleContext moduleContext){
        // Emptying userId sticks: later start calls that omit userId leave it empty, because they
        // only overwrite it with a non-empty value.
        Constants.userId = "";
    }

    @UzJavascriptMethod
    public void jsmethod_setUserLoginListener(UZModuleContext moduleContext){
        // Only the most recent registration is kept; GoLoginHelper sends its login and shop
        // signals to this context.
        GoLoginHelper.getGoLoginHelper().setModuleContext(moduleContext);
    }

    @UzJavascriptMethod
    public void jsmethod_setWXPayResult(UZModuleContext moduleContext){
        // Only success equal to 1 counts as success; any other value, or none, reports false.
        // Without a registered pay listener the call does nothing.
        if(moduleContext.optInt("success")==1){
            if(WXPayHelper.getWXPayHelper().getPayListener()!=null){
                WXPayHelper.getWXPayHelper().getPayListener().success(true);
            }
        }else if(WXPayHelper.getWXPayHelper().getPayListener()!=null){
            WXPayHelper.getWXPayHelper().getPayListener().success(false);
        }
    }

    @UzJavascriptMethod
    public void jsmethod_closeLoading(UZModuleContext moduleContext){
        // If the pay helper holds no loading dialog, nothing happens.
        if(WXPayHelper.getWXPayHelper().getLoadingDialog()!=null){
            WXPayHelper.getWXPayHelper().getLoadingDialog().dismiss();
        }
    }

    @UzJavascriptMethod
    public void jsmethod_startMainUserAddr(UZModuleContext moduleContext){
        // setConstants runs first so the activity started below reads the current base URLs.
        setConstants();
        moduleContextSelectUserAddr = moduleContext;
        // userId is only overwritten when a non-empty value is passed, so an earlier id survives
        // calls that omit it.
        if(moduleContext.optString("userId")!=null && !moduleContext.optString("userId").toString().equals("")){
            Constants.userId = moduleContext.optString("userId");
        }
        // Unlike userId, lat and lng are reset to empty when absent, so a location from an earlier
        // call never carries over; e.g. lat "31.2" followed by a call without lat leaves
        // Constants.lat as "".
        if(moduleContext.optString("lat")!=null && !moduleContext.optString("lat").toString().equals("")){
            Constants.lat = moduleContext.optString("lat");
        }else{
            Constants.lat = "";
        }
        if(moduleContext.optString("lng")!=null && !moduleContext.optString("lng").toString().equals("")){
            Constants.lng = moduleContext.optString("lng");
        }else{
            Constants.lng = "";
        }
        // Started with no extras; the address screen relies on the shared Constants values set
        // above.
        Intent intentActivity = new Intent(moduleContext.getContext(), HomeSelectAddressActivity.class);
        moduleContext.getContext().startActivity(intentActivity);
    }

    @UzJavascriptMethod
    public void jsmethod_startShopList(UZModuleContext moduleContext){
        setConstants();
        if(moduleContext.optString("userId")!=null && !moduleContext.optString("userId").toString().equals("")){
            Constants.userId = moduleContext.optString("userId");
        }
        if(moduleContext.optString("lat")!=null && !moduleContext.optString("lat").toString().equals("")){
            Constants.lat = moduleContext.optString("lat");
        }else{
            Constants.lat = "";
        }
        if(moduleContext.optString("lng")!=null && !moduleContext.optString("lng").toString().equals("")){
            Constants.lng = moduleContext.optString("lng");
        }else{
            Constants.lng = "";
        }
        Intent intentActivity = new Intent(moduleContext.getContext(), ShopListActivity.class);
        // classCode and className are put unchecked, so an absent value arrives as whatever
        // optString returns for it.
        intentActivity.putExtra("classCode",moduleContext.optString("classCode"));
        intentActivity.putExtra("title",moduleContext.optString("className"));
        moduleContext.getContext().startActivity(intentActivity);
    }

    @UzJavascriptMethod
    public void jsmethod_startShopDetail(UZModuleContext moduleContext){
        setConstants();
        if(moduleContext.optString("userId")!=null && !moduleContext.optString("userId").toString().equals("")){
            Constants.userId = moduleContext.optString("userId");
        }
        if(moduleContext.optString("lat")!=null && !moduleContext.optString("lat").toString().equals("")){
            Constants.lat = moduleContext.optString("lat");
        }else{
            Constants.lat = "";
        }
        if(moduleContext.optString("lng")!=null && !moduleContext.optString("lng").toString().equals("")){
            Constants.lng = moduleContext.optString("lng");
        }else{
            Constants.lng = "";
        }
        Intent intentActivity = new Intent(moduleContext.getContext(), ShopDetailActivity2.class);
        // shopId is always put, but shopGoodsId only when it has at least one character, so the
        // detail screen can tell a missing goods id by the extra being absent.
        intentActivity.putExtra("shopId",moduleContext.optString("shopId"));
        if(moduleContext.optString("shopGoodsId")!=null && moduleContext.optString("shopGoodsId").length()>0){
            intentActivity.putExtra("shopGoodsId",moduleContext.optString("shopGoodsId"));
        }
        moduleContext.getContext().startActivity(intentActivity);
    }

    @UzJavascriptMethod
    public void jsmethod_startSearch(UZModuleContext moduleContext){
        setConstants();
        if(moduleContext.optString("userId")!=null && !moduleContext.optString("userId").toString().equals("")){
            Constants.userId = moduleContext.optString("userId");
        }
        if(moduleContext.optString("lat")!=null && !moduleContext.optString("lat").toString().equals("")){
            Constants.lat = moduleContext.optString("lat");
        }else{
            Constants.lat = "";
        }
        if(moduleContext.optString("lng")!=null && !moduleContext.optString("lng").toString().equals("")){
            Constants.lng = moduleContext.optString("lng");
        }else{
            Constants.lng = "";
        }
        // Search takes no extras, only the shared Constants set above.
        Intent intentActivity = new Intent(moduleContext.getContext(), SearchMainActivity.class);
        moduleContext.getContext().startActivity(intentActivity);
    }

    @UzJavascriptMethod
    public void jsmethod_startOrderList(UZModuleContext moduleContext){
        setConstants();
        if(moduleContext.optString("userId")!=null && !moduleContext.optString("userId").toString().equals("")){
            Constants.userId = moduleContext.optString("userId");
        }
        // userId is stored before the login check, while lat and lng are only updated when the
        // check passes; when it fails no screen opens and the previous location stays in
        // Constants.
        if(CheckLogin.isLogin(moduleContext.getContext())) {
            if (moduleContext.optString("lat") != null && !moduleContext.optString("lat").toString().equals("")) {
                Constants.lat = moduleContext.optString("lat");
            } else {
                Constants.lat = "";
            }
            if (moduleContext.optString("lng") != null && !moduleContext.optString("lng").toString().equals("")) {
                Constants.lng = moduleContext.optString("lng");
            } else {
                Constants.lng = "";
            }
            Intent intentActivity = new Intent(moduleContext.getContext(), UserOrderListActivity.class);
            // orderType is read as an int and passed through unchanged.
            intentActivity.putExtra("orderType",moduleContext.optInt("orderType"));
            moduleContext.getContext().startActivity(intentActivity);
        }
    }

    @UzJavascriptMethod
    public void jsmethod_startUserAddr(UZModuleContext moduleContext){
        setConstants();
        if(moduleContext.optString("userId")!=null && !moduleContext.optString("userId").toString().equals("")){
            Constants.userId = moduleContext.optString("userId");
        }
        // Same login gate as startOrderList.
        if(CheckLogin.isLogin(moduleContext.getContext())) {
            if (moduleContext.optString("lat") != null && !moduleContext.optString("lat").toString().equals("")) {
                Constants.lat = moduleContext.optString("lat");
            } else {
                Constants.lat = "";
            }
            if (moduleContext.optString("lng") != null && !moduleContext.optString("lng").toString().equals("")) {
                Constants.lng = moduleContext.optString("lng");
            } else {
                Constants.lng = "";
            }
            Intent intentActivity = new Intent(moduleContext.getContext(), UserAddressActivity.class);
            moduleContext.getContext().startActivity(intentActivity);
        }
    }

    @UzJavascriptMethod
    public void jsmethod_startOrderDetail(UZModuleContext moduleContext){
        setConstants();
        if(moduleContext.optString("userId")!=null && !moduleContext.optString("userId").toString().equals("")){
            Constants.userId = moduleContext.optString("userId");
        }
        // Same login gate as startOrderList.
        if(CheckLogin.isLogin(moduleContext.getContext())) {
            if (moduleContext.optString("lat") != null && !moduleContext.optString("lat").toString().equals("")) {
                Constants.lat = moduleContext.optString("lat");
            } else {
                Constants.lat = "";
            }
            if (moduleContext.optString("lng") != null && !moduleContext.optString("lng").toString().equals("")) {
                Constants.lng = moduleContext.optString("lng");
            } else {
                Constants.lng = "";
            }
            Intent intentActivity = new Intent(moduleContext.getContext(), UserOrderDetailActivity.class);
            // orderId is put unchecked, even when empty.
            intentActivity.putExtra("orderId",moduleContext.optString("orderId"));
            moduleContext.getContext().startActivity(intentActivity);
        }
    }

    /**
     * Fills the shop and image base addresses from getFeatureValue under the baseUrl key (entries
     * shop_url and image_url); every start method calls it so these shared fields follow the
     * current module configuration.
     */
    public void setConstants(){
        Constants.SiteInfo.COMMON_ADDRESS = getFeatureValue("baseUrl","shop_url");
        Constants.SiteInfo.COMMON_PIC_ADDRESS = getFeatureValue("baseUrl","image_url");
    }
}
