/*
 * Sets a GridView's or ListView's layout height to the summed height of all its rows, so it
 * doesn't scroll inside a scrolling parent. The grid version measures one item per row without
 * constraints and adds vertical spacing between rows. The list version measures every item at the
 * list's width and adds dividers. Both return without change when no adapter is set.
 */
package com.ht.shop.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Sets a grid (or a list) inside a scrolling parent to the full height of its rows.
 */
public class GridHelper {

	public static void setListViewHeightBasedOnChildren(GridView gridView) {
		// A column count below 1 is treated as 1, so the row arithmetic never divides by zero.
		setListViewHeightBasedOnChildren(gridView, Math.max(1, gridView.getNumColumns()));
	}

	public static void setListViewHeightBasedOnChildren(GridView gridView, int numColumns) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null) return;
		int total = 0;
		// Ceiling division: 7 items in 3 columns gives 3 rows.
		int rows = (adapter.getCount() + numColumns - 1) / numColumns;
		for (int r = 0; r < rows; r++) {
			// Only the first item of each row is measured, so its height stands for the whole row.
			View item = adapter.getView(r * numColumns, null, gridView);
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			// Spacing is counted only between rows. For example, 3 rows of 100 px with 10 px
			// spacing give 320.
			total += item.getMeasuredHeight() + (r > 0 ? gridView.getVerticalSpacing() : 0);
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		// Needs existing layout params, i.e. the grid already sits in a parent layout.
		params.height = total;
		gridView.setLayoutParams(params);
	}

	/** Measures each row at the list's real width, so wrapped text gets its full height. */
	public static void setListViewHeightBasedOnChildren(Context context, ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) return;
		// Before layout the list's width is 0, so the screen width is used instead.
		int width = listView.getWidth() > 0 ? listView.getWidth() : context.getResources().getDisplayMetrics().widthPixels;
		int total = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			total += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// There is one divider fewer than rows: 4 rows give 3 dividers, and an empty list adds
		// none.
		params.height = total + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
