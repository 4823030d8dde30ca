/*
 * Asks whether to submit an order when no home-service time has been chosen, with a fixed message.
 * The two buttons report the choice to the listener given to the constructor and then close the
 * dialog. Only the width is fitted to the screen; the height is left as the window already has it.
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
import android.widget.TextView;

import com.ht.shop.utils.Dip2px;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

/**
 * 描述:是否提交dialog
 */

public class IsSubmmitDialog extends AlertDialog {

	private Context context;
	private Button btnSure, btnCancel;
	/**
	 * Must not be null: both click handlers call it without a check.
	 */
	private SubmmitDialogListener submmitDialogListener;
	private TextView message_tv;

	public IsSubmmitDialog(Context context,SubmmitDialogListener submmitDialogListener) {
		super(context);
		this.context = context;
		this.submmitDialogListener = submmitDialogListener;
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
		// The context must be an Activity for this cast.
		android.view.WindowManager wm = ((Activity) context).getWindowManager();
		// The dialog spans the display width less Dip2px.dip2px(context, 50). No height is set
		// here.
		lp.width = wm.getDefaultDisplay().getWidth() - Dip2px.dip2px(context, 50);
		window.setAttributes(lp);

		btnCancel = (Button) findViewById(UZResourcesIDFinder.getResIdID("cancel_btn"));
		btnSure = (Button) findViewById(UZResourcesIDFinder.getResIdID("sure_btn"));
		message_tv = (TextView) findViewById(UZResourcesIDFinder.getResIdID("message_tv"));

		// The message is set in code, overriding whatever text the shared layout holds.
		message_tv.setText("你还未选择上门服务时间,是否提交订单");
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The listener is told first, then the dialog is dismissed, so the listener runs
				// while the dialog is still showing.
				submmitDialogListener.cancel();
				dismiss();
			}
		});

		btnSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				submmitDialogListener.sure();
				dismiss();
			}
		});
	}

	/**
	 * Exactly one method runs per button press. Closing with the back key calls neither, because
	 * no cancel listener is set.
	 */
	public interface SubmmitDialogListener {
		void cancel();
		void sure();
	}
}
