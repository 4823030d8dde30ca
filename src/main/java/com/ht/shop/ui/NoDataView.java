/*
 * Shows or hides a single placeholder view inside a RelativeLayout, found again later by its tag.
 * The first request to show it inflates and adds the view, hidden. Later calls only change its
 * text and visibility, so repeated calls do not stack copies.
 */
package com.ht.shop.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

public class NoDataView {

	
	public static void noDataViewShow(Activity context,RelativeLayout onview,boolean show,String showText){
		View tagView = onview.findViewWithTag("nodataview");
		if(show){
			// A new view is inflated and added only when none exists yet; otherwise its text is updated.
			// The lookups by tag return the first match.
			if(tagView == null){
				addNoDataView(context,onview,showText);
				// Looked up again so tagView refers to the newly added view before it is made
				// visible below.
				tagView = onview.findViewWithTag("nodataview");
			}else{
				TextView tv = (TextView)tagView.findViewById(UZResourcesIDFinder.getResIdID("tv_show"));
				tv.setText(showText);
			}
			tagView.setVisibility(View.VISIBLE);
		}else{
			// Hiding when no placeholder was ever added does nothing.
			if(tagView != null){
				tagView.setVisibility(View.GONE);
			}
		}
	}

	@SuppressLint("NewApi")
	private static void addNoDataView(Activity context,RelativeLayout onview,String showText) {
		View addView = null;
		int view_no_data_view = UZResourcesIDFinder.getResLayoutID("view_no_data_view");
		// Inflated with no parent, so its layout params are set by hand before it is added.
		addView = LayoutInflater.from(context).inflate(view_no_data_view, null);
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		addView.setLayoutParams(params);
		addView.setTag("nodataview");
		TextView tv = (TextView)addView.findViewById(UZResourcesIDFinder.getResIdID("tv_show"));
		tv.setText(showText);
		// Added as GONE; noDataViewShow turns it visible right after, so this method alone never
		// shows it.
		addView.setVisibility(View.GONE);
		onview.addView(addView);
	}
}
