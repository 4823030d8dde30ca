/*
 * Gates features on login by checking whether the stored user id is empty, optionally showing a
 * login dialog with the caller's tag.
 */
package com.ht.frcircal.util;

import android.content.Context;

import com.ht.frcircal.comm.Constants;
import com.ht.frcircal.ui.ToUserLoginDialog;

/**
 * 判断是否登陆过，之后的都判断都走这里
 */
public class CheckLogin {
    /**
     * 未登录时弹出登录对话框
     * @param context
     * @param tag 传给登录对话框的类型
     */
    public static boolean isLogin(Context context,int tag){
        String userId = Constants.sqUserId;
        // A null or empty id counts as logged out. The dialog is shown before returning false, so
        // callers only need to stop on false.
        if(userId==null||userId.length()==0){
            ToUserLoginDialog loginDialog = new ToUserLoginDialog(context,tag);
            loginDialog.show();
            return false;
        }
        return true;
    }


    /**
     * 判断是否登录
     */
    public static boolean isLogin(){
        String userId = Constants.sqUserId;
        // Unlike the other overload, this shows no dialog and reports only whether the id has any
        // characters.
        if(userId.length()==0){
            return false;
        }else{
            return true;
        }
    }



}
