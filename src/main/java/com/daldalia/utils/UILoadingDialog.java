/*
 * A ProgressDialog with a fixed message that a touch outside does not close. Back can still cancel
 * it.
 */
package com.daldalia.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 带文字的等待框（扫描、开门时显示）
 */
public class UILoadingDialog extends ProgressDialog {

	public UILoadingDialog(Context context, String message) {
		super(context);
		setMessage(message);
		setCanceledOnTouchOutside(false);
	}
}
