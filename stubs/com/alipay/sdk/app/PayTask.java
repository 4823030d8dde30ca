// Stand-in for the Alipay SDK's PayTask (a billing service): it answers "not paid" (resultStatus
// 6001, the user left the cashier) unless a test itself has called answerPaid(true), in which case
// it answers 9000 with the order's out_trade_no.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {
    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /** For tests only: whether the next payments are answered as paid. */
    public static void answerPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    /**
     * Returns at once and shows nothing, while the real payV2 blocks until the cashier closes.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (paid) {
            Matcher m = Pattern.compile("out_trade_no\\\\?\"?\\s*[:=]\\s*\\\\?\"?([^\"\\\\&,}]+)").matcher(String.valueOf(orderInfo));
            String tradeNo = m.find() ? m.group(1) : "";
            result.put("resultStatus", "9000");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\",\"out_trade_no\":\""
                    + tradeNo + "\"}}");
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户取消");
        }
        return result;
    }
}
