package com.ht.shop.activity.goods.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.ht.shop.ui.SearchViewGroup;

/**
 * Flow layout of chips (specs, friend-circle tags): the same as SearchViewGroup.
 */
public class MyViewGroup extends SearchViewGroup {

	/**
	 * Both constructors only pass through; all layout comes from SearchViewGroup.
	 */
	public MyViewGroup(Context context) {
		super(context);
	}

	public MyViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
