/*
 * Shows a dialog with a date picker and a 24-hour time picker. Cancel only dismisses it. Confirm
 * builds one Date from both pickers, dismisses the dialog, then passes the Date and the
 * constructor's index to the listener. Each startDialog call inflates and shows a fresh dialog, so
 * it can be called again.
 */
package com.ht.shop.ui.datepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.Calendar;
import java.util.Date;

/**
 * 选择日期和时间的弹窗（上门服务时间），选好后把时间和调用方给的 index 一起返回
 */
public class DiteilCalenderChoice {
	private Context context;
	private TimePickListener listener;
	/**
	 * Handed back unchanged with the picked time, so one listener can tell which caller's slot the
	 * time belongs to.
	 */
	private int index;

	public DiteilCalenderChoice(Context context, TimePickListener listener, int index) {
		this.context = context;
		this.listener = listener;
		this.index = index;
	}

	public void startDialog() {
		View view = LayoutInflater.from(context).inflate(UZResourcesIDFinder.getResLayoutID("dialog_diteil_calender"), null);
		final DatePicker datePicker = (DatePicker) view.findViewById(UZResourcesIDFinder.getResIdID("date_picker"));
		final TimePicker timePicker = (TimePicker) view.findViewById(UZResourcesIDFinder.getResIdID("time_picker"));
		// With the 24-hour view, getCurrentHour is 0–23 and goes straight into Calendar's
		// hour-of-day field without any AM/PM step.
		timePicker.setIs24HourView(true);
		final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
		((Button) view.findViewById(UZResourcesIDFinder.getResIdID("cancel_btn"))).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		((Button) view.findViewById(UZResourcesIDFinder.getResIdID("sure_btn"))).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The six-argument set overwrites year through second, but the milliseconds stay
				// from the moment of the tap. DatePicker's month is 0-based like Calendar's, so no
				// offset is needed.
				Calendar calendar = Calendar.getInstance();
				calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
						timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
				// The dialog is dismissed before the listener runs, so the listener can open
				// another dialog without this one still showing.
				dialog.dismiss();
				listener.onResultTime(calendar.getTime(), index);
			}
		});
		dialog.show();
	}

	public interface TimePickListener {
		void onResultTime(Date date, int index);
	}
}
