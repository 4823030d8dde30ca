/*
 * Exposes LoadingDialog2 in this package without adding behaviour.
 */
package com.ht.shop.ui;

import android.content.Context;

import com.ht.frcircal.ui.loading.LoadingDialog2;

public class LoadingDialog extends LoadingDialog2 {
	public LoadingDialog(Context context) {
		super(context);
	}
}
