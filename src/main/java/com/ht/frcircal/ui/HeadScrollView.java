/*
 * Passes every scroll change to one optional listener after the ScrollView has handled it.
 */
package com.ht.frcircal.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scrolling, so the screen can fade its header.
 */
public class HeadScrollView extends ScrollView {
	private ScrollViewListener scrollViewListener;

	public HeadScrollView(Context context) {
		super(context);
	}

	public HeadScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		// The base handling runs first, and the listener is told afterwards.
		super.onScrollChanged(x, y, oldx, oldy);
		// With no listener set, the view scrolls like a plain ScrollView.
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}

	/**
	 * Gets the new and previous offsets. For example, y minus oldy gives the size of the last
	 * scroll step.
	 */
	public interface ScrollViewListener {
		void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);
	}
}
