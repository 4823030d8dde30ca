/*
 * Holds process-wide state for a WeChat payment started through a module callback. One lazily
 * created instance keeps the module context that receives the request, the listener that is later
 * given the result, and the loading dialog shown while the payment runs. sendToWxPay shows the
 * dialog and passes the order number to the module context as JSON.
 */
package com.ht.shop.paysdk.helper;

import android.content.Context;

import com.ht.shop.ui.LoadingDialog;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;

public class WXPayHelper {
    private static WXPayHelper wxPayHelper;
    private UZModuleContext moduleContext;
    private PayResult payListener;
    public static WXPayHelper getWXPayHelper() {
        if (wxPayHelper == null) {
            wxPayHelper = new WXPayHelper();
        }
        return wxPayHelper;
    }

    private LoadingDialog loadingDialog;

    /**
     * This class only stores the listener; the code that receives the payment result fetches it
     * with getPayListener and calls it.
     */
    public interface PayResult {
        void success(boolean success);
    }

    /**
     * 微信支付
     * @param orderNo 订单号
     * @param context Context
     */
    public void sendToWxPay(String orderNo, Context context) {
        // A new dialog replaces the previous one on each call, and getLoadingDialog returns the
        // latest one so that the result handler can dismiss it.
        loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
        try {
            JSONObject jso = new JSONObject();
            jso.put("orderNo", orderNo);
            JSONObject sendObj = new JSONObject();
            // The payload sent looks like {"data":{"orderNo":"123"},"success":true} for the order
            // number "123".
            sendObj.put("data", jso);
            sendObj.put("success", true);
            // If setModuleContext has not been called yet, nothing is sent, but the dialog is
            // still shown.
            if (moduleContext != null) {
                moduleContext.success(sendObj, false);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 配置微信模块回信对象
     * @param moduleContext UZModuleContext
     */
    public void setModuleContext(UZModuleContext moduleContext) {
        this.moduleContext = moduleContext;
    }

    /**
     * 微信支付结果返回
     * @param payListener PayResult
     */
    public void setPayListener(PayResult payListener) {
        this.payListener = payListener;
    }

    public PayResult getPayListener() {
        return payListener;
    }

    public LoadingDialog getLoadingDialog() {
        return loadingDialog;
    }
}
