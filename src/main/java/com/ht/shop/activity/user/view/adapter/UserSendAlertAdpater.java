/*
 * Shows one row per SendCompany with its dictItemName and a radio icon that is checked when
 * isSelect() is true. The selection lives in the beans, not in the adapter. The owner flips select
 * on the list items and refreshes to move the check mark.
 */
package com.ht.shop.activity.user.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ht.shop.model.temmodel.SendCompany;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.List;

/**
 * 物流公司选择列表: the company's name and whether it is the chosen one.
 */
public class UserSendAlertAdpater extends BaseAdapter {
	private List<SendCompany> mList;
	private Context context;

	public UserSendAlertAdpater(List<SendCompany> mList, Context context) {
		this.mList = mList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// The layout and view ids are looked up by name at run time through
			// UZResourcesIDFinder.
			view = LayoutInflater.from(context).inflate(UZResourcesIDFinder.getResLayoutID("adapter_user_send_alert"), null);
		}
		((TextView) view.findViewById(UZResourcesIDFinder.getResIdID("tv_name"))).setText(mList.get(position).getDictItemName());
		((ImageView) view.findViewById(UZResourcesIDFinder.getResIdID("iv_select"))).setImageResource(
				UZResourcesIDFinder.getResDrawableID(mList.get(position).isSelect() ? "redio_checked" : "redio_unchecked"));
		// Both the text and the icon are rewritten on every bind, so no state from a recycled row
		// shows through.
		return view;
	}
}
