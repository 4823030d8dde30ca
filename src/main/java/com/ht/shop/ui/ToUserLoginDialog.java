/*
 * Tells the user to log in, with two buttons. Cancel only closes the dialog. Confirm closes it,
 * then starts the login flow through GoLoginHelper, then calls exitSubActivity on SystemControl,
 * in that order. The constructor's type only changes the width.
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

import com.ht.shop.comm.SystemControl;
import com.ht.shop.module.acionhelper.GoLoginHelper;
import com.ht.shop.utils.Dip2px;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

/**
 * 描述:到登录页面的弹窗
 */

public class ToUserLoginDialog extends AlertDialog {

	private Context context;
	private Button btnSure, btnCancel;
	private int type;   //1时弹窗更宽

	public ToUserLoginDialog(Context context, int type) {
		super(context);
		this.context = context;
		this.type = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int alert_move_to_login = UZResourcesIDFinder.getResLayoutID("alert_move_to_login_shop");
		setContentView(alert_move_to_login);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 1.0f;
		lp.dimAmount = 0.5f;
		// The context must be an Activity, since the display size is read from its window manager.
		android.view.WindowManager wm = ((Activity) context).getWindowManager();
		// Type 1 subtracts Dip2px.dip2px(context, 20) from the display width. Every other value
		// subtracts the value for 50.
		if(type == 1){
			lp.width = wm.getDefaultDisplay().getWidth() - Dip2px.dip2px(context, 20);
		}else{
			lp.width = wm.getDefaultDisplay().getWidth() - Dip2px.dip2px(context, 50);
		}
		window.setAttributes(lp);

		btnCancel = (Button) findViewById(UZResourcesIDFinder.getResIdID("cancel_btn"));
		btnSure = (Button) findViewById(UZResourcesIDFinder.getResIdID("sure_btn"));

		// The message text is not set here, so the layout's own text is shown.
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		btnSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The dialog is dismissed before the login and exit calls run.
				dismiss();
				GoLoginHelper.getGoLoginHelper().goLogin();
				SystemControl.getControl().exitSubActivity();

			}
		});

	}

}
