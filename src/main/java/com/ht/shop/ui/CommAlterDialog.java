/*
 * Shows a confirm/cancel dialog sized to the screen. When confirm is pressed, it looks up a public
 * no-argument method named onDialogSubListener on the object given to the constructor and calls it
 * by reflection. Cancel only closes the dialog. Confirm calls back first and then closes, whether
 * or not the call worked.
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

public class CommAlterDialog extends AlertDialog {

	private Context context;
	private Button btnSure, btnCancel;
	/**
	 * Receives the confirm callback. No interface is needed, only a public parameterless
	 * onDialogSubListener, which may be inherited.
	 */
	private Object detegeObj;

	public CommAlterDialog(Context context, Object detegeObj) {
		super(context);
		this.detegeObj = detegeObj;
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int comm_alert_dialog = UZResourcesIDFinder.getResLayoutID("comm_alert_dialog");
		setContentView(comm_alert_dialog);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 1.0f;
		lp.dimAmount = 0.5f;
		// The context passed to the constructor must be an Activity, or this cast throws when the
		// dialog is created.
		android.view.WindowManager wm = ((Activity) context).getWindowManager();
		// Width tracks the screen: the display width less Dip2px.dip2px(context, 100). Height is
		// fixed from 170.
		lp.width = wm.getDefaultDisplay().getWidth() - Dip2px.dip2px(context, 100);
		lp.height = Dip2px.dip2px(context, 170);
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
					// A missing method, a null holder or an exception thrown inside the callback
					// all end in the catch and are printed. The dialog is still dismissed.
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
