/*
 * Lists Baidu map POI search results, showing each place's name, its address and its distance from
 * the device's current position. The current search text is passed to the TextViewPriceUtil
 * helpers that build the name and address text. The distance is filled in only once the location
 * service reports both latitude and longitude.
 */
package com.ht.shop.activity.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;
import com.ht.shop.utils.TextViewPriceUtil;
import com.ht.shop.utils.location.locservice.BaiduMapLocationService;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 百度地图搜索城市内地址 列表适配器
 */
public class PoiInCityAdapter extends BaseAdapter {
	private Context context;
	private List<PoiInfo> poiList;
	private BaiduMapLocationService bdLocationService;
	/**
	 * getView reads this on each bind, so a new value from setSearchText affects only rows bound
	 * after the change.
	 */
	private String searchText = "";

	public PoiInCityAdapter(Context context, List<PoiInfo> poiList, BaiduMapLocationService bdLocationService) {
		this.context = context;
		this.poiList = poiList;
		this.bdLocationService = bdLocationService;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	@Override
	public int getCount() {
		return poiList.size();
	}

	@Override
	public Object getItem(int position) {
		return poiList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			// The layout and view ids are resolved by name through UZResourcesIDFinder, and the
			// holder is cached in the tag for recycled rows.
			view = LayoutInflater.from(context).inflate(UZResourcesIDFinder.getResLayoutID("adapter_poi_in_city"), null);
			viewHolder.poi_name = (TextView) view.findViewById(UZResourcesIDFinder.getResIdID("poi_name"));
			viewHolder.poi_distance = (TextView) view.findViewById(UZResourcesIDFinder.getResIdID("poi_distance"));
			viewHolder.poi_addr = (TextView) view.findViewById(UZResourcesIDFinder.getResIdID("poi_addr"));
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		PoiInfo poi = poiList.get(position);
		viewHolder.poi_name.setText(TextViewPriceUtil.getNameStr(context, poi.name, searchText));
		viewHolder.poi_addr.setText(TextViewPriceUtil.getNameStr2(context, poi.address, searchText));
		// 在获取到定位信息时加载
		if (bdLocationService.getLatitude() != null && bdLocationService.getLongitude() != null) {
			viewHolder.poi_distance.setText(getDistance(position));
		}
		return view;
	}

	/**
	 * 通过两个地址的经纬度计算之间距离
	 * 
	 * @param position
	 * @return
	 */
	private String getDistance(int position) {
		// This needs non-null coordinates, which getView checks before calling it. DistanceUtil
		// returns metres: 1534.2 becomes "1.53千米" and 820 becomes "820.00米".
		LatLng glatLng = new LatLng(bdLocationService.getLatitude(), bdLocationService.getLongitude());
		double dbDistance = DistanceUtil.getDistance(poiList.get(position).location, glatLng);
		// The pattern always keeps at least one integer digit and exactly two decimals.
		DecimalFormat df = new DecimalFormat("######0.00");
		if (dbDistance / 1000 >= 1) {
			return df.format(dbDistance / 1000) + "千米";
		} else {
			return df.format(dbDistance) + "米";
		}
	}

	class ViewHolder {
		TextView poi_name; // 地址标题
		TextView poi_distance; // 距离
		TextView poi_addr; // 具体地址
	}

}
