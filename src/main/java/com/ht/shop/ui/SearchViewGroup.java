/*
 * onMeasure and onLayout run the same line-breaking walk over visible children, so any change to
 * the wrap rule must be made in both, or children are placed where they were not measured. An 8dp
 * gap separates chips on a line and successive lines.
 */
package com.ht.shop.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ht.shop.utils.Dip2px;

/**
 * Flow layout of word chips: children side by side, wrapping onto new lines, with spacing between.
 */
public class SearchViewGroup extends ViewGroup {

	private final int spacing;

	public SearchViewGroup(Context context) {
		this(context, null);
	}

	public SearchViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		spacing = Dip2px.dip2px(context, 8);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
		// With no width limit, every chip fits on one line.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) maxWidth = Integer.MAX_VALUE;
		int avail = maxWidth - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, lineHeight = 0, widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) continue;
			// Capping each child at the inner width narrows an oversized chip instead of letting
			// it overflow.
			child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, avail), MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// x > 0 keeps a too-wide chip on an empty line instead of wrapping first; with avail
			// 300, chips of 120 and 150 share a line (x becomes 286) and a third of 40 wraps since
			// 326 > 300.
			if (x > 0 && x + child.getMeasuredWidth() > avail) {
				x = 0;
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			x += child.getMeasuredWidth() + spacing;
			// Subtracting the trailing gap makes a line's width end at its last chip.
			widest = Math.max(widest, x - spacing);
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? maxWidth
				: widest + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(width, resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int avail = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) continue;
			if (x > 0 && x + child.getMeasuredWidth() > avail) {
				x = 0;
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + child.getMeasuredWidth(),
					getPaddingTop() + y + child.getMeasuredHeight());
			x += child.getMeasuredWidth() + spacing;
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
	}
}
