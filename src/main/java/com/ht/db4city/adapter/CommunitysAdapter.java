/*
 * Fills a ListView with Communitys entries, one row per item showing its name and address. The row
 * layout and view ids are found by name through UZResourcesIDFinder rather than through R. The
 * list is used by reference.
 */
package com.ht.db4city.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ht.db4city.entity.Communitys;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.List;

/**
 * 小区列表：名称和地址
 */
public class CommunitysAdapter extends BaseAdapter {

	private Context mContext;
	private List<Communitys> list;

	public CommunitysAdapter(Context mContext, List<Communitys> list) {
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
		// A recycled row is rebound in full, so no text from an earlier item is left.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(UZResourcesIDFinder.getResLayoutID("region_community_item"), parent, false);
		}
		// Read once and used for both text fields.
		Communitys community = list.get(position);
		((TextView) view.findViewById(UZResourcesIDFinder.getResIdID("communityNameItem"))).setText(community.getName());
		((TextView) view.findViewById(UZResourcesIDFinder.getResIdID("communityAddrItem"))).setText(community.getAddr());
		return view;
	}
}
