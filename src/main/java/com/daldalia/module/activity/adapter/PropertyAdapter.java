/*
 * Shows a list of Property items in a ListView, one row per item with the community name and
 * address. The row layout and both text views are found by resource name through
 * UZResourcesIDFinder. The caller's list is kept by reference, so the rows reflect that list as it
 * is whenever they are drawn.
 */
package com.daldalia.module.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldalia.module.activity.entity.Property;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.List;

/**
 * 已绑定小区列表（每行 50dp 高）
 */
public class PropertyAdapter extends BaseAdapter {

	private Context mContext;
	private List<Property> list;

	public PropertyAdapter(Context mContext, List<Property> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so an id does not stay with an item when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled row is reused as is, and both text views are rewritten on every call, so no
		// text from an earlier item is left behind.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(UZResourcesIDFinder.getResLayoutID("region_property_item"), parent, false);
		}
		((TextView) view.findViewById(UZResourcesIDFinder.getResIdID("propertyNameItem"))).setText(list.get(position).getCommunityName());
		((TextView) view.findViewById(UZResourcesIDFinder.getResIdID("propertyAddrItem"))).setText(list.get(position).getAddr());
		return view;
	}
}
