/*
 * Makes the two server calls for a WeChat payment through one lazily created instance. payWX asks
 * the server to sign the order, and checkResult asks it for the actual payment result; both send
 * only the order number as a form parameter and return the server's reply as a string.
 */
package com.ht.shop.paysdk.service;

import android.content.Context;

import com.ht.shop.comm.Constants;
import com.ht.shop.httpUtils.HtOkhttpUtils;
import com.ht.shop.httpUtils.OkHttpClientManager;

public class WXPayService {
    private static Context context;
    private static HtOkhttpUtils ht = null;
    private static WXPayService payService;

    public WXPayService() {
        ht = new HtOkhttpUtils();
    }

    public static WXPayService getPayService() {
        if (payService == null) {
            // Shares the OkHttpClientManager class lock with AliPayService, so their first
            // creations wait on each other.
            synchronized (OkHttpClientManager.class) {
                if (payService == null) {
                    payService = new WXPayService();
                }
            }
        }
        return payService;
    }

    public String payWX(String outTradeNo){
        OkHttpClientManager.Param pa1 = new OkHttpClientManager.Param("outTradeNo", outTradeNo);
       // Returns the signed order data that the WeChat payment request needs.
       return HtOkhttpUtils.HtHttpPost(Constants.SiteInfo.COMMON_ADDRESS + "/order/pay/wxAutographOrderInfo", pa1);
    }
    public String checkResult(String outTradeNo){
        OkHttpClientManager.Param pa1 = new OkHttpClientManager.Param("outTradeNo", outTradeNo);
        // Queries the server rather than trusting the client-side callback, so the returned string
        // reflects the recorded payment state.
        return HtOkhttpUtils.HtHttpPost(Constants.SiteInfo.COMMON_ADDRESS + "/order/pay/wxActualPaymentResult", pa1);
    }
}
