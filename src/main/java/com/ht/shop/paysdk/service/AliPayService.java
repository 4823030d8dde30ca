/*
 * Drives an Alipay payment in three steps. payAli asks the server to sign the order details, and
 * payAliSDK runs the Alipay SDK with the signed order string on a worker thread. The SDK's result
 * comes back to a Handler, which hands it as JSON, or an empty string if the payment did not
 * succeed, to the calling PayActivity for server-side signature checking through payAliCheckSign.
 * The caller's Context is kept in a static field between the SDK call and the Handler callback.
 */
package com.ht.shop.paysdk.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.ht.shop.comm.Constants;
import com.ht.shop.httpUtils.HtGson;
import com.ht.shop.httpUtils.HtOkhttpUtils;
import com.ht.shop.httpUtils.OkHttpClientManager;
import com.ht.shop.paysdk.PayActivity;

import java.util.Map;

/**
 * 阿里支付
 */
public class AliPayService {
    /**
     * Written by payAliSDK and read later in the Handler, where it is cast to PayActivity, so
     * payAliSDK must be called with a PayActivity.
     */
    private static Context context;
    private static HtOkhttpUtils ht = null;
    private static AliPayService payService;

    public AliPayService() {
        ht = new HtOkhttpUtils();
    }

    /**
     * Double-checked lazy creation; the lock is the OkHttpClientManager class object, which
     * WXPayService also locks on.
     */
    public static AliPayService getPayService() {
        if (payService == null) {
            synchronized (OkHttpClientManager.class) {
                if (payService == null) {
                    payService = new AliPayService();
                }
            }
        }
        return payService;
    }

    /**
     * @param totalAmount 支付总金额
     * @param subject     应用名+商品名称
     * @param body        商品名称
     * @param timestamp   时间戳
     * @param outTradeNo  订单号
     * @return 签名
     */
    public String payAli(String totalAmount, String subject, String body, String timestamp, String outTradeNo) {
        OkHttpClientManager.Param pa1 = new OkHttpClientManager.Param("totalAmount", totalAmount);
        OkHttpClientManager.Param pa2 = new OkHttpClientManager.Param("subject", subject);
        OkHttpClientManager.Param pa3 = new OkHttpClientManager.Param("body", body);
        OkHttpClientManager.Param pa4 = new OkHttpClientManager.Param("timestamp", timestamp);
        OkHttpClientManager.Param pa5 = new OkHttpClientManager.Param("outTradeNo", outTradeNo);
        // Posts the five order fields as form parameters and returns the server's reply, which is
        // the signed order string for the SDK.
        return HtOkhttpUtils.HtHttpPost(Constants.SiteInfo.COMMON_ADDRESS + "/order/pay/autographOrderInfo", pa1, pa2, pa3, pa4, pa5);
    }

    public String payAliCheckSign(String dataJson) {
        OkHttpClientManager.Param pa1 = new OkHttpClientManager.Param("dataJson", dataJson);
        // Sends the JSON form of the SDK result back to the server to check its signature.
        return HtOkhttpUtils.HtHttpPost(Constants.SiteInfo.COMMON_ADDRESS + "/order/pay/verifySignature", pa1);
    }
    public void payAliSDK(Context context, String orderInfo) {
        AliPayService.context=context;
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask needs an Activity, and payV2 blocks until the user finishes paying,
                // which is why this runs on a separate thread; true asks the SDK to show its own
                // loading UI.
                PayTask alipay = new PayTask((Activity) context);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                // Tags the message so that handleMessage runs case 1; any other value is ignored.
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    Map<String, String> result = (Map<String, String>) msg.obj;
                    // The whole result map is turned into a JSON object so that every field the
                    // SDK returned can be passed on as one string.
                    JsonObject obj= HtGson.getGson().toJsonTree(result).getAsJsonObject();
                    String resultStatus = result.get("resultStatus");
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ((PayActivity) context).checkAliSign(obj.toString());
                    } else {
                        ((PayActivity) context).checkAliSign("");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
