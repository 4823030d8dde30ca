/*
 * Finds RadioButtons at any depth by walking the view tree recursively, hooks each to one shared
 * listener, and keeps checkedId as the record of the selection. A user check goes through
 * childListener to setChecked, which sets every button's state and then notifies the outer
 * listener once if the id changed.
 */
package com.ht.shop.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * A radio group whose RadioButtons may sit inside nested layouts: one checked at a time, and the
 * listener told when the checked one changes.
 */
public class UINestRadioGroup extends LinearLayout {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(UINestRadioGroup group, int checkedId);
	}

	private OnCheckedChangeListener listener;
	private int checkedId = View.NO_ID;
	/**
	 * True while setChecked toggles buttons itself, so their resulting callbacks are ignored
	 * instead of re-entering setChecked.
	 */
	private boolean updating;

	private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			// Unchecked events are dropped; only the newly checked button drives the update.
			if (updating || !isChecked) return;
			setChecked(button.getId());
		}
	};

	public UINestRadioGroup(Context context) {
		super(context);
	}

	public UINestRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (RadioButton rb : buttons(this, new ArrayList<RadioButton>())) {
			rb.setOnCheckedChangeListener(childListener);
			if (rb.isChecked()) checkedId = rb.getId();
		}
	}

	private static List<RadioButton> buttons(ViewGroup group, List<RadioButton> out) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			if (v instanceof RadioButton) out.add((RadioButton) v);
			else if (v instanceof ViewGroup) buttons((ViewGroup) v, out);
		}
		return out;
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	public int getCheckedRadioButtonId() {
		return checkedId;
	}

	public void check(int id) {
		if (id == checkedId) return;
		setChecked(id);
	}

	private void setChecked(int id) {
		updating = true;
		for (RadioButton rb : buttons(this, new ArrayList<RadioButton>())) {
			// Reattached on each pass, so buttons added after inflation join the group on the next
			// change.
			rb.setOnCheckedChangeListener(childListener);
			rb.setChecked(rb.getId() == id);
		}
		updating = false;
		// Compared before checkedId is overwritten; an id matching no button unchecks them all and
		// still counts as a change.
		boolean changed = id != checkedId;
		checkedId = id;
		if (changed && listener != null) listener.onCheckedChanged(this, id);
	}
}
