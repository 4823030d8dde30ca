/*
 * Static checks for phone numbers, passwords and plain strings that show Android toasts on some
 * failures, plus helpers that split a comma list and format a BigDecimal to two decimals.
 */
package com.ht.frcircal.util;

import android.content.Context;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringJudgeUtil {

    /**
     * 判断手机号是否规范
     *
     * @param str
     * @return true 代表 手机号格式正常
     */
    public static boolean isPhoneOk(String str, Context mContext) {
        boolean isOk = true;
        if (str == null || str.length() == 0) {
            isOk = false;
            Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_LONG).show();
        }
        // matches() needs the whole string to be digits, and the length must be exactly 11. A
        // 10-digit number fails without any toast.
        Pattern p = Pattern.compile("[0-9]*");
        Matcher m = p.matcher(str);
        if (!(m.matches() && str.length() == 11)) {
            isOk = false;
        }
        return isOk;

    }

    /**
     * 密码长度判断
     *
     * @param str
     */
    public static boolean isPwdOk(String str, Context mContext) {
        if(str==null||str.length()==0){
            Toast.makeText(mContext, "请输入密码", Toast.LENGTH_LONG).show();
            return false;
        }
        // Six characters pass and five fail, each failure with a toast.
        if (str.length() < 6) {
            Toast.makeText(mContext, "密码长度应大于6位", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * 判断两次输入的密码是否相同
     *
     * @param str
     * @param str1
     */
    public static boolean isEqualsPwdOk(String str, String str1, Context mContext) {
        // The comparison is exact and case-sensitive, and str must not be null.
        if (!str.equals(str1)) {
            Toast.makeText(mContext, "前后密码不一致", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }



    /**
     * 是否存在数据长度
     * @param string
     */
    public static boolean isStrOk(String string){
        boolean isOk = true;
        if(string==null||string.length()==0){
            isOk = false;
        }
        return isOk;
    }
    /**
     * 截取字符串，根据'，'
     * @param str
     */
    public static List<String> getPicList(String str){
        List<String> picList = new ArrayList<String>();
        if(isStrOk(str)){
            // String.split drops trailing empty pieces: "a,b," gives [a, b], and ",,," gives no
            // pieces, so the list is empty.
            String[] strs = str.split(",");
            if(strs.length>0){
                // If the first piece is empty, the whole list is skipped: ",a" returns an empty
                // list.
                if(strs[0].length()>0){
                    for (int i = 0; i < strs.length; i++) {
                        picList.add(strs[i]);
                    }
                }
            }
        }
        return picList;
    }

    /**
     * 保留两位小数（向下取整），null 按 0 处理
     */
    public static String getStringFromBig(BigDecimal bigDecimal){
        if(bigDecimal ==null){
            bigDecimal = new BigDecimal(0);
        }
        // DOWN truncates toward zero: 3.149 gives "3.14", -3.149 gives "-3.14", and null gives
        // "0.00".
        bigDecimal = bigDecimal.setScale(2, RoundingMode.DOWN);
        return bigDecimal+"";
    }

}
