/*
 * onDraw splits the height into 27 equal bands, one per LETTERS entry, and onTouchEvent maps the
 * touch Y to the same band index, so drawing and hit-testing stay aligned. Only moving onto a new
 * band scrolls the list; lifting or cancelling clears the highlight. Nothing jumps until
 * setListView has been called.
 */
package com.ht.shop.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.ht.shop.model.temmodel.City;

import java.util.List;

/**
 * 列表右侧的字母索引条：按下字母时列表跳到该字母的第一行。
 * 设置了 dataList 时按城市的 regionInitial 找；否则问列表的 SectionIndexer 适配器
 * （它返回的位置比所在行多 1）。
 */
public class SideBar extends View {

	private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
	private ListView listView;
	private List<City> dataList;
	/**
	 * Index of the highlighted letter, or -1; comparing against it stops repeated move events on
	 * one band from re-scrolling.
	 */
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void setDataList(List<City> dataList) {
		this.dataList = dataList;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float each = getHeight() / (float) LETTERS.length;
		paint.setTextSize(Math.min(each * 0.8f, getWidth() * 0.8f));
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3fa2fe") : Color.parseColor("#666666"));
			// The baseline sits a fifth of a band above its bottom: a 540-pixel bar gives bands of
			// 20, so A is drawn at 16.
			canvas.drawText(LETTERS[i], getWidth() / 2f, each * (i + 1) - each * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches past the bottom give 27 or more and touches a full band above the top go
		// negative; the range check ignores both.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			choose = -1;
		} else if (index >= 0 && index < LETTERS.length && index != choose) {
			choose = index;
			int position = positionOf(LETTERS[index]);
			if (position >= 0 && listView != null) {
				listView.setSelection(position);
			}
		}
		invalidate();
		return true;
	}

	/** 该字母第一行的位置，没有时 -1 */
	int positionOf(String letter) {
		if (dataList != null) {
			for (int i = 0; i < dataList.size(); i++) {
				String initial = dataList.get(i).regionInitial;
				// Matches case-insensitively on the start of regionInitial; returns the first
				// matching row.
				if (initial != null && initial.toUpperCase().startsWith(letter)) {
					return i;
				}
			}
			return -1;
		}
		ListAdapter adapter = listView == null ? null : listView.getAdapter();
		if (adapter instanceof SectionIndexer) {
			// The letter's char is passed as the section, and 1 is taken off the answer; anything
			// below 0 leads to no jump.
			return ((SectionIndexer) adapter).getPositionForSection(letter.charAt(0)) - 1;
		}
		return -1;
	}
}
