/*
 * Lists the user's saved addresses in UserAddressActivity and lets each row be deleted, edited or
 * made the default. getView inflates user_address_item once per row view and caches its six child
 * views in a ViewHolder tag. setData then fills in the texts and wires three click listeners for
 * the current position. Deleting and setting the default are handed back to the activity through
 * deleteUserAddr and setDefault, while editing starts ModifyUserAddressActivity with the address
 * passed as a Serializable extra.
 */
package com.ht.shop.activity.user.view.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ht.shop.activity.user.activity.ModifyUserAddressActivity;
import com.ht.shop.activity.user.activity.UserAddressActivity;
import com.ht.shop.activity.user.service.UserPageService;
import com.ht.shop.model.temmodel.UserAddr;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.io.Serializable;
import java.util.List;

public class UserAddressAdapter extends BaseAdapter {

	private List<UserAddr> list;
	/**
	 * Typed as the activity rather than a plain Context because the row handlers call its
	 * deleteUserAddr and setDefault.
	 */
	private UserAddressActivity context;
	private UserPageService userPageService;
	private String result = null;

	public UserAddressAdapter(List<UserAddr> list, UserAddressActivity context) {
		this.list = list;
		this.context = context;
		userPageService = UserPageService.getUserPageService();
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
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		// Views are inflated and looked up only for a new row; a recycled row brings its holder
		// back in the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			int user_address_item = UZResourcesIDFinder
					.getResLayoutID("user_address_item");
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
			viewHolder.te_default = (TextView) convertView
					.findViewById(UZResourcesIDFinder
							.getResIdID("te_default"));
			viewHolder.delete = (TextView) convertView
					.findViewById(UZResourcesIDFinder
							.getResIdID("delete"));
			viewHolder.setting = (TextView) convertView
					.findViewById(UZResourcesIDFinder
							.getResIdID("setting"));

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Binding runs on every call, so each field and listener is rewritten for this position.
		setData(convertView, viewHolder, position);
		return convertView;
	}

	@SuppressLint("NewApi")
	private void setData(View convertView, ViewHolder viewHolder,
			final int position) {
		// getSqUserCall() must be non-null: "1" appends 先生 (Mr.), and anything else appends 女士
		// (Ms.).
		if (list.get(position).getSqUserCall().equals("1")) {
			viewHolder.user_name.setText(list.get(position).getName() + "  先生");
		} else {
			viewHolder.user_name.setText(list.get(position).getName() + "  女士");
		}
		viewHolder.user_phone.setText(list.get(position).getPhone());
		viewHolder.user_addr.setText(list.get(position).getAreaRange()
				+ list.get(position).getAddr());
		// generateViewId needs API 17 or later. It gives this bind a fresh unique ID, which is
		// applied to te_default and captured for changeDefault.
		final int id = View.generateViewId();
		Drawable drw = null;
		// The default flag picks both the radio-style drawable and the label: 默认地址 (default
		// address) when set, and 设为默认 (set as default) otherwise.
		if (list.get(position).getIsDefault()) {
			drw = context.getResources().getDrawable(
					UZResourcesIDFinder.getResDrawableID("redio_checked"));
		} else {
			drw = context.getResources().getDrawable(
					UZResourcesIDFinder.getResDrawableID("redio_unchecked"));
		}
		if (list.get(position).getIsDefault()) {
			viewHolder.te_default.setText("默认地址");
		}else{
			viewHolder.te_default.setText("设为默认");
		}
		// The drawable goes to the left of the text with 10 pixels of padding.
		viewHolder.te_default.setCompoundDrawablesWithIntrinsicBounds(drw, null,
				null, null);
		viewHolder.te_default.setCompoundDrawablePadding(10);
		viewHolder.te_default.setId(id);
		// A default address can't be deleted, so tapping it only shows a short toast; any other
		// address is deleted by the activity using getSqUserAddrId().
		viewHolder.delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					if(list.get(position).getIsDefault()){
						Toast.makeText(context, "默认地址不能删除", Toast.LENGTH_SHORT).show();
					}else{
						context.deleteUserAddr(list.get(position).getSqUserAddrId());
					}
			}
		});
		// Edit passes the whole UserAddr under the key userAddr. The cast requires UserAddr to be
		// Serializable, otherwise it throws ClassCastException at click time.
		viewHolder.setting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ModifyUserAddressActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("userAddr", (Serializable) list.get(position));
				intent.putExtras(bundle);
				context.startActivity(intent);

			}
		});
		viewHolder.te_default.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any exception from setting the default is printed and swallowed so the tap does
				// not crash the list.
				try {
					changeDefault(id, position);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Hands the row position to UserAddressActivity.setDefault.
	 */
	private void changeDefault(int id, int position) {
		context.setDefault(position);
	}

	/**
	 * Holds the six child views resolved in getView.
	 */
	private class ViewHolder {
		TextView user_name;
		TextView user_phone;
		TextView user_addr;
		TextView te_default;
		TextView delete;
		TextView setting;	
	}
}
