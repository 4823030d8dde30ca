/*
 * A ListView that, while dragged, moves a header layout up or down by changing its top margin. It
 * passes the gesture to normal list scrolling once the header is fully collapsed, or once the list
 * is scrolled away from its top. Scroll callbacks decide whether the list is at its top, through
 * canClick. Touch handling reads that flag to choose between moving the header and scrolling.
 * setmRel must be called before the first drag.
 */
package com.ht.shop.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

public class ScrollListview extends ListView {

	/**
	 * Raw Y of the last handled touch. It is reset after each move step, so each step measures
	 * only the change since the previous event.
	 */
	private float startY = 0;
	private LinearLayout mRel;
	private boolean canClick;
	private float mY = 0 , mX = 0 ;
	/**
	 * How far, in pixels, the header may slide up. At topMargin == -mRelHeight the header is fully
	 * collapsed.
	 */
	public int mRelHeight = 360;

	public ScrollListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Field initializers run before this body, so mOnScrollListener is already set when it is
		// registered.
		setOnScrollListener(mOnScrollListener);
	}
	
	private OnScrollListener mOnScrollListener = new OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		} 

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// canClick becomes false only when the first row sits exactly at the top. It becomes
			// true once row 0 is off screen. A partly scrolled first row leaves the flag as it
			// was.
			if (firstVisibleItem == 0) {
                final View firstVisibleItemView = view.getChildAt(0);
                if (firstVisibleItemView != null && firstVisibleItemView.getTop() == 0) {
                    setCanClick(false);
                }
            }else{
                setCanClick( true);
            }
			if (listener != null) {
				listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		}
	};
	
	public interface ListviewScrollListener{
		 void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount);
	}

	private ListviewScrollListener listener;


	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result ;
		// ACTION_DOWN has no break, so after recording the start points it also runs the ACTION_UP
		// branch and passes the event to the list.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getRawY();
			mY = ev.getY();
			mX = ev.getX();
		case MotionEvent.ACTION_UP:
			// 判断手指滑动幅度是否超过10
			if (Math.abs(ev.getY() - mY) <= 10 && Math.abs(ev.getX() - mX) <= 10) {
				// 满足点击的的条件
				result = super.onTouchEvent(ev);
			} else {
				result = super.onTouchEvent(ev);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			result = dealTouch(ev);
			break;
		default:
			result = super.onTouchEvent(ev);
			break;
		}
		return result;
	}

	private boolean dealTouch(MotionEvent ev) {
		// A downward drag scrolls the list itself while it is away from its top. Otherwise the
		// drag expands the header. An upward drag always tries to collapse the header first.
		if (ev.getRawY() > startY) { //向下移动
			if(isCanClick()){
				startY = ev.getRawY();
				return super.onTouchEvent(ev);
			}else{
				return scrollDown(ev);
			}
		} else {   //往上滑
			return scrollUp(ev);
		}
	}

	private boolean scrollUp(MotionEvent ev) {
		// mRel's layout params must be RelativeLayout.LayoutParams, and mRel must be set, or this
		// throws.
		RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) mRel.getLayoutParams();
		if (layoutparams.topMargin == -1 * mRelHeight) {
			startY = ev.getRawY();
			return super.onTouchEvent(ev);
		} else {
			// Example with mRelHeight 360 and topMargin -340: a move of -40 gives -380, which is
			// clamped to -360. The next upward move then scrolls the list.
			int move = (int) (ev.getRawY() - startY);
			int marginTop = layoutparams.topMargin + move;
			if (marginTop <= -1 * mRelHeight) {
				marginTop = -1 * mRelHeight;
			}
			layoutparams.setMargins(0, marginTop, 0, 0);
			mRel.requestLayout();
			startY = ev.getRawY();
			return true;
		}
	}

	private boolean scrollDown(MotionEvent ev) {
		RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) mRel.getLayoutParams();
		if (layoutparams.topMargin >= 0) {
			startY = ev.getRawY();
			return super.onTouchEvent(ev);
		} else {
			// Example: topMargin -360 and a move of +100 give -260. Once the sum passes 0 it is
			// clamped, and later moves go back to the list.
			int move = (int) (ev.getRawY() - startY);
			int marginTop = layoutparams.topMargin + move;
			if (marginTop >= 0) {
				marginTop = 0;
			}
			layoutparams.setMargins(0, marginTop, 0, 0);
			mRel.requestLayout();
			startY = ev.getRawY();
			return true;
		}
	}

	public void setmRel(LinearLayout mRel) {
		this.mRel = mRel;
	}

	public boolean isCanClick() {
		return canClick;
	}

	public void setCanClick(boolean b) {
		this.canClick = b;
	}

	public void setListListener(ListviewScrollListener listener) {
		this.listener = listener;
		
	}


}
