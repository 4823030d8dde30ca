/*
 * Feeds a city-picker list from a caller-supplied list of City rows that is expected to be grouped
 * by regionInitial. Each row shows the city name, and the initial-letter header appears only on
 * the first row of each initial group; later rows in the group show a divider line instead. Rows
 * are recycled through a ViewHolder kept in the view tag. The SectionIndexer lookup maps an
 * uppercase letter from an index bar to a row position.
 */
package com.ht.shop.activity.user.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ht.shop.model.temmodel.City;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.List;

/**
 * 城市选择列表 适配器
 */
public class CityAdapter extends BaseAdapter implements SectionIndexer {
	/**
	 * The caller's list is kept by reference, so changes made to it by the caller show up here
	 * without a copy.
	 */
	private List<City> list = null;

	private Context mContext;

	public CityAdapter(List<City> list, Context mContext) {
		this.mContext = mContext;
		this.list = list;
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * The header is chosen by comparing each row with the row before it. For initials A, A, B: row
	 * 0 shows "A", row 1 hides the letter and shows the line, and row 2 shows "B".
	 */
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			// The layout and view ids are looked up by name at runtime through UZResourcesIDFinder
			// instead of generated R constants.
			int itemID = UZResourcesIDFinder.getResLayoutID("mo_sel_city_item");
			view = LayoutInflater.from(mContext).inflate(itemID, null);
			viewHolder.tvLetter = (TextView) view.findViewById(UZResourcesIDFinder.getResIdID("sel_city_letter"));
			viewHolder.tvName = (TextView) view.findViewById(UZResourcesIDFinder.getResIdID("sel_city_name"));
			viewHolder.lineView = (View) view.findViewById(UZResourcesIDFinder.getResIdID("sel_city_line"));
			viewHolder.client_action_rel = (RelativeLayout) view.findViewById(UZResourcesIDFinder.getResIdID("associates_action_rel"));
			// Storing the holder in the tag lets recycled rows skip the findViewById calls.
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		City mContent = list.get(position);
		if (position == 0) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.lineView.setVisibility(View.GONE);
		} else {
			String lastCatalog = list.get(position - 1).regionInitial;
			if (mContent.regionInitial.equals(lastCatalog)) {
				viewHolder.tvLetter.setVisibility(View.GONE);
				viewHolder.lineView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.tvLetter.setVisibility(View.VISIBLE);
				viewHolder.lineView.setVisibility(View.GONE);
			}
		}
		// Both texts are set on every bind, because a recycled row still carries the previous
		// row's values.
		viewHolder.tvName.setText(this.list.get(position).regionName);
		viewHolder.tvLetter.setText(mContent.regionInitial);
		return view;

	}

	final static class ViewHolder {
		TextView tvLetter;
		TextView tvName;
		View lineView;
		RelativeLayout client_action_rel;
	}

	public Object[] getSections() {
		return null;
	}

	@SuppressLint("DefaultLocale")
	public int getPositionForSection(int section) {
		if (section == '!') {
			return 0;
		}
		for (int i = 0; i < getCount(); i++) {
			City mContent = (City) list.get(i);
			String catalog = mContent.regionInitial;
			char firstChar = catalog.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i + 1;
			}
		}
		return -1;
	}

	public int getSectionForPosition(int pos) {
		// Every position reports section 0.
		return 0;
	}

}
