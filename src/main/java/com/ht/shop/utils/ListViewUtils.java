/*
 * Sizes a ListView to the summed height of its items plus dividers, sends grids to GridHelper, or
 * sets a fixed row-count height, so the view doesn't scroll inside a scrolling parent.
 */
package com.ht.shop.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Sets a list or grid inside a scrolling parent to the full height of its rows.
 */
public class ListViewUtils {

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) return;
		int total = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// Once the list has a width, items are measured with at most that width. Before layout
			// they are measured unconstrained, so wrapped text may come out shorter than it will
			// be.
			item.measure(View.MeasureSpec.makeMeasureSpec(listView.getWidth(), listView.getWidth() > 0
					? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.UNSPECIFIED);
			total += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = total + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	public static void setListViewHeightBasedOnChildren(GridView gridView) {
		// Grids share GridHelper's row-by-row measurement.
		GridHelper.setListViewHeightBasedOnChildren(gridView, Math.max(1, gridView.getNumColumns()));
	}

	public static void setListViewHeight(ListView listView, int rowCount, int rowHeight) {
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// For example, 5 rows of 120 px with a 2 px divider give 600 + 8 = 608.
		params.height = rowCount * rowHeight + listView.getDividerHeight() * Math.max(0, rowCount - 1);
		listView.setLayoutParams(params);
	}
}
