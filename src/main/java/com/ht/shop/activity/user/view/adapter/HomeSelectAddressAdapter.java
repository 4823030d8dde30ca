/*
 * Lists a user's saved addresses for HomeSelectAddressActivity using the home_user_address_item
 * layout. getView inflates a row once, keeps its four child views in a ViewHolder tag and sets the
 * separator's visibility by position. setData then fills in the name with an honorific, the phone
 * number and the full address. No click handling is set up in this adapter.
 */
package com.ht.shop.activity.user.view.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ht.shop.activity.user.activity.HomeSelectAddressActivity;
import com.ht.shop.model.temmodel.UserAddr;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.List;

public class HomeSelectAddressAdapter extends BaseAdapter {

	private List<UserAddr> list;
	/**
	 * The activity serves as the Context for inflation and resource lookups.
	 */
	private HomeSelectAddressActivity context;

	public HomeSelectAddressAdapter(List<UserAddr> list,
			HomeSelectAddressActivity context) {
		this.list = list;
		this.context = context;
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
		// The position doubles as the item ID.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		// Only a new row is inflated and resolved; a recycled row reuses the holder stored in its
		// tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			int user_address_item = UZResourcesIDFinder
					.getResLayoutID("home_user_address_item");
			convertView = LayoutInflater.from(context).inflate(
					user_address_item, null);
			viewHolder.user_name = (TextView) convertView
					.findViewById(UZResourcesIDFinder
							.getResIdID("user_name"));
			viewHolder.user_phone = (TextView) convertView
					.findViewById(UZResourcesIDFinder
							.getResIdID("user_phone"));
			viewHolder.user_addr = (TextView) convertView
					.findViewById(UZResourcesIDFinder
							.getResIdID("user_addr"));
			viewHolder.slide_line = (ImageView) convertView
					.findViewById(UZResourcesIDFinder
							.getResIdID("slide_line"));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The top row hides its separator line. The else branch must restore it, because a row
		// hidden at position 0 can be reused further down.
		if (position == 0){
			viewHolder.slide_line.setVisibility(View.GONE);
		}else{
			viewHolder.slide_line.setVisibility(View.VISIBLE);
		}
		setData(convertView, viewHolder, position);
		return convertView;
	}

	@SuppressLint("NewApi")
	private void setData(View convertView, ViewHolder viewHolder,
			final int position) {
		// getSqUserCall() must be non-null: "1" appends 先生 (Mr.), and any other value appends 女士
		// (Ms.).
		if (list.get(position).getSqUserCall().equals("1")) {
			viewHolder.user_name.setText(list.get(position).getName() + "  先生");
		} else {
			viewHolder.user_name.setText(list.get(position).getName() + "  女士");
		}
		viewHolder.user_phone.setText(list.get(position).getPhone());
		// The area range and street address are joined with no separator between them.
		viewHolder.user_addr.setText(list.get(position).getAreaRange()
				+ list.get(position).getAddr());
		int id = View.generateViewId();
		Drawable drw = null;
		if (list.get(position).getIsDefault()) {
			drw = context.getResources().getDrawable(
					UZResourcesIDFinder.getResDrawableID("redio_checked"));
		} else {
			drw = context.getResources().getDrawable(
					UZResourcesIDFinder.getResDrawableID("redio_unchecked"));
		}
	}

	/**
	 * Holds the row's child views between binds.
	 */
	private class ViewHolder {
		TextView user_name;
		TextView user_phone;
		TextView user_addr;
		ImageView slide_line;
	}
}
