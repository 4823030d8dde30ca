/*
 * Asks the user to confirm an order before submitting it, in a screen-sized dialog. Pressing
 * confirm calls a public no-argument onDialogSubListener on the holder object, looked up by
 * reflection at click time, and then closes the dialog. Cancel only closes it and calls nothing.
 * The holder needs no interface, only that method name.
 */
package com.ht.shop.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.ht.shop.utils.Dip2px;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.lang.reflect.Method;

//提交前确认的弹窗
public class ConfirmOrderAlterDialog extends AlertDialog {

	private Context context;
	private Button btnSure, btnCancel;
	/**
	 * Callback target for confirm. It is only read when confirm is clicked, so it may be any
	 * object that has onDialogSubListener.
	 */
	private Object detegeObj;

	public ConfirmOrderAlterDialog(Context context, Object detegeObj) {
		super(context);
		this.detegeObj = detegeObj;
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int confirm_order_alert_dialog = UZResourcesIDFinder.getResLayoutID("confirm_order_alert_dialog");
		setContentView(confirm_order_alert_dialog);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 1.0f;
		lp.dimAmount = 0.5f;
		// Casting the context means this dialog can only be built with an Activity; any other
		// Context throws here.
		android.view.WindowManager wm = ((Activity) context).getWindowManager();
		lp.width = wm.getDefaultDisplay().getWidth() - Dip2px.dip2px(context, 100);
		// Same sizing rule as the general confirm dialog, but the fixed height comes from 160
		// instead of 170.
		lp.height = Dip2px.dip2px(context, 160);
		window.setAttributes(lp);

		btnCancel = (Button) findViewById(UZResourcesIDFinder.getResIdID("cancel_btn"));
		btnSure = (Button) findViewById(UZResourcesIDFinder.getResIdID("sure_btn"));

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		btnSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// 通过反射回调持有者的 onDialogSubListener 方法
				try {
					// Only public methods are found by getMethod. A private handler, a null holder
					// or a failing callback is caught and printed, and the dialog still closes.
					Method cMethod = detegeObj.getClass().getMethod("onDialogSubListener");
					cMethod.invoke(detegeObj);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dismiss();
			}
		});

	}

}
