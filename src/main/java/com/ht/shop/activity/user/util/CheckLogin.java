/*
 * Reports whether Constants.userId holds a non-empty user id; the Context overload also shows a
 * login dialog when it does not.
 */
package com.ht.shop.activity.user.util;

import android.content.Context;

import com.ht.shop.comm.Constants;
import com.ht.shop.ui.ToUserLoginDialog;

public class CheckLogin {

	/**
	 * 判断用户是否登录
	 */
	public static boolean isLogin(Context context){
		boolean isLogin= false;
		// 检查用户登录
		if(Constants.userId == null || Constants.userId.length() == 0){
			ToUserLoginDialog login= new ToUserLoginDialog(context,2);
			login.show();		
			return isLogin;
		}else{
			isLogin= true;
		}
		return isLogin;
	}
	public static boolean isLogin(){
		boolean isLogin= false;
		// Needs Constants.userId to be non-null, and shows no dialog.
		if(Constants.userId.length() != 0 ){
			isLogin= true;
		}
		return isLogin;
	}
}
