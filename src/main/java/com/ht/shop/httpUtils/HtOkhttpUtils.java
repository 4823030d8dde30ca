/*
 * Makes blocking HTTP calls through OkHttpClientManager's static methods and returns the response
 * text, or null on failure. HtHttpPost adds a token built from the parameters and a sign from
 * DesUtil.encrypt before posting, while HtHttpGet only puts its parameters into the URL query.
 */
package com.ht.shop.httpUtils;

import com.squareup.okhttp.Response;

/**
 * 使用默认的okhttp类中方法；
 * HttpGet不生成Sign。
 */
public class HtOkhttpUtils {


    static OkHttpClientManager okHttpClientManager;

    public HtOkhttpUtils() {
        super();
        okHttpClientManager = OkHttpClientManager.getInstance();
    }

    /**
     * 自定义传参;
     * 自动生成Token,Sign。
     */
    public static String HtHttpPost(String url, OkHttpClientManager.Param... params) {
        String str = null;
        try {
            // Token text starts as "1" and takes each key then value, so (a,x),(b,y) gives "1axby"
            // and the array [a, b, token, sign].
            String encyStr = "1";
            // The last two slots always hold token and sign; with no params the array holds only
            // those two.
            OkHttpClientManager.Param[] newParas = new OkHttpClientManager.Param[2];
            if (params != null && params.length > 0) {
                newParas = new OkHttpClientManager.Param[params.length + 2];
                int index = 0;
                for (OkHttpClientManager.Param p : params) {
                    encyStr += p.key + p.value;
                    newParas[index++] = p;
                }
            }

            // Only the first 100 characters are sent as the token and signed.
            if (encyStr.length() > 100)
                encyStr = encyStr.substring(0, 100);
            String sign = DesUtil.encrypt(encyStr, "YOUR_KEY");
            newParas[newParas.length - 2] = new OkHttpClientManager.Param("token", encyStr);
            newParas[newParas.length - 1] = new OkHttpClientManager.Param("sign", sign);

            Response response = OkHttpClientManager.post(url, newParas);
            // Only status 200 returns the body; other codes and any exception return null.
            if (response.code() == 200) {
                str = response.body().string();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return str;
    }

    /**
     * 自定义传参，拼接到url的查询串中。
     */
    public static String HtHttpGet(String url, OkHttpClientManager.Param... params) {
        String str = null;
        try {
            if (params != null && params.length > 0) {
                // Pairs join as key=value with "&" after one "?", so "/list" with (id,3),(page,2)
                // becomes "/list?id=3&page=2"; nothing is escaped, and url must not already carry
                // a query.
                url += "?";
                for (int i = 0; i < params.length; i++) {
                    url += params[i].key + "=" + params[i].value;
                    if (i != params.length - 1)
                        url += "&";
                }
            }
            str = OkHttpClientManager.getAsString(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

}
