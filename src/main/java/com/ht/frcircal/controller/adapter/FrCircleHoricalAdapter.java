/*
 * Shows a list of FrCircleType tags in a horizontal list, with each tag's name in an inflated chip
 * layout. The list is used by reference and must not be null, because getCount reads its size.
 */
package com.ht.frcircal.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ht.frcircal.model.FrCircleType;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.List;

/**
 * The tag chips of the feed's horizontal list, one per type, in list order.
 */
public class FrCircleHoricalAdapter extends BaseAdapter {
	private List<FrCircleType> typeList;
	private Context context;

	public FrCircleHoricalAdapter(List<FrCircleType> typeList, Context context) {
		this.typeList = typeList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return typeList.size();
	}

	@Override
	public Object getItem(int position) {
		return typeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids follow positions, not tags.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled chip is reused and only its text is rewritten, so any other per-tag look,
		// such as a selected state, would also have to be set here.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(UZResourcesIDFinder.getResLayoutID("adapter_fr_circle_horical"), parent, false);
		}
		((TextView) convertView.findViewById(UZResourcesIDFinder.getResIdID("type_name_tv"))).setText(typeList.get(position).getTypeName());
		return convertView;
	}
}
