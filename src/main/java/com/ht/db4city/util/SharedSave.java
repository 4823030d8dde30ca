/*
 * Returns the city that LocationShare has stored for the given context.
 */
package com.ht.db4city.util;

import android.content.Context;

import com.ht.shop.utils.location.util.LocationShare;

/**
 * 读取保存的定位城市（商城定位保存的城市），没有时为 ""
 */
public class SharedSave {

	public static String getShareData(Context context) {
		return LocationShare.getLocationShare(context).getCity();
	}
}
