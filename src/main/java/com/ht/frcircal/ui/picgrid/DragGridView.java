/*
 * Adds long-press drag reordering to a GridView whose adapter must be a GridViewAdapter. A long
 * press draws the pressed cell into a bitmap and asks the adapter to hide that cell. Each move
 * over another cell calls swapView, and the drag continues from that cell. Lifting the finger or a
 * cancel ends the drag and shows the hidden cell again. dispatchDraw paints the bitmap under the
 * finger on top of the grid.
 */
package com.ht.frcircal.ui.picgrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * The picture grid of a new post: a long press picks a picture up, dragging moves it over the
 * others (GridViewAdapter.swapView), letting go puts it down. The last cell (the add tile) is
 * never moved and nothing is dropped on it.
 */
public class DragGridView extends GridView {
	/**
	 * INVALID_POSITION means no drag is active, and onTouchEvent branches on it.
	 */
	private int dragPosition = INVALID_POSITION;
	private Bitmap dragBitmap;
	/**
	 * touch holds the latest touch point. offset is where the finger sits inside the picked cell,
	 * so the floating picture does not jump to the finger.
	 */
	private float touchX, touchY, offsetX, offsetY;

	public DragGridView(Context context) {
		super(context);
		init();
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return startDrag(view, position);
			}
		});
	}

	/**
	 * Any other adapter type fails here with ClassCastException.
	 */
	private GridViewAdapter adapter() {
		return (GridViewAdapter) getAdapter();
	}

	private boolean startDrag(View view, int position) {
		// The last cell is never picked, and a cell that has not been laid out is skipped because
		// createBitmap needs a positive width and height.
		if (position == getCount() - 1 || view.getWidth() <= 0 || view.getHeight() <= 0) {
			return false;
		}
		dragBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(dragBitmap));
		// touchX and touchY come from the event that led to the long press, since onTouchEvent
		// records every event. For example, a touch at (150,220) on a cell at (100,200) gives an
		// offset of (50,20).
		offsetX = touchX - view.getLeft();
		offsetY = touchY - view.getTop();
		dragPosition = position;
		// Stops a scrolling parent from taking over the gesture while the drag is active.
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		adapter().hideView(position);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		touchX = ev.getX();
		touchY = ev.getY();
		if (dragPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			int to = pointToPosition((int) touchX, (int) touchY);
			// For example, dragging from position 2 over position 4 calls swapView(2, 4), and the
			// drag continues from 4. Moves over the last cell are ignored.
			if (to != INVALID_POSITION && to != dragPosition && to != getCount() - 1) {
				adapter().swapView(dragPosition, to);
				dragPosition = to;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragPosition = INVALID_POSITION;
			dragBitmap = null;
			adapter().showHideView();
			break;
		}
		// Redrawn on every event so the floating picture follows the finger.
		invalidate();
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (dragBitmap != null) {
			canvas.drawBitmap(dragBitmap, touchX - offsetX, touchY - offsetY, null);
		}
	}
}
