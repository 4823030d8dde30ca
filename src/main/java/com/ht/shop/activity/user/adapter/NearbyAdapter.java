package com.ht.shop.activity.user.adapter;

import android.content.Context;

import com.baidu.mapapi.search.core.PoiInfo;
import com.ht.shop.utils.location.locservice.BaiduMapLocationService;

import java.util.List;

/**
 * 附近地址列表 适配器: the rows of PoiInCityAdapter, distances from the last location fix.
 */
public class NearbyAdapter extends PoiInCityAdapter {
	public NearbyAdapter(Context context, List<PoiInfo> poiList) {
		// Each adapter gets its own new BaiduMapLocationService; all row binding comes from
		// PoiInCityAdapter.
		super(context, poiList, new BaiduMapLocationService());
	}
}
